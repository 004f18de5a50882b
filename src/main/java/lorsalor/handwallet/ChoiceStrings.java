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
    /** What happens when a web sync ends (key closeSync): the labels and values of the chooser (ComboBox 1163). */
    static final int[] closeSyncChoices = asInts(unnamed.Constants.labels1163);
    static final int[] closeSyncValues = unnamed.Constants.ids1163;

    private static int[] asInts(short[] ids) {
        int[] out = new int[ids.length];
        for (int i = 0; i < ids.length; i++)
            out[i] = ids[i];
        return out;
    }
}
