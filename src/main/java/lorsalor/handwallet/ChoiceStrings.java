package lorsalor.handwallet;

/**
 * Choice lists of the option screens: the string ids of the entries and the values saved for
 * them.
 */
class ChoiceStrings {
    /** Voice recognition: which service is asked first (states 1-3, key voiceRecognitationEnabled). */
    static final short[] languageNames = {281, 282, 1742};
    static final String[] languageValues = {"1", "2", "3"};
    /** Voice method (key voiceRecognitationMethod). */
    static final short[] methodNames = {1747, 1748, 1749};
    static final String[] methodValues = {"0", "1", "2"};
}
