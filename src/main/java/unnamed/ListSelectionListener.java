package unnamed;

import lorsalor.handwallet.ColorPicker;

/**
 * Result of the colour picker: the colour the user confirmed, or cancel.
 */
public interface ListSelectionListener {
	void onCancel(ColorPicker picker);

	void onColorSelected(ColorPicker picker, int color);
}
