package lorsalor.handwallet;

/**
 * Parallel code and label arrays of a list after some entries were left out.
 */
class SelectionState {
	final ComboBox host;
	int[] codes;
	String[] labels;

	SelectionState(ComboBox host) {
		this.host = host;
	}
}
