/*
 * Passes the ColorPicker's currently selected value to the picker's listener through
 * onColorSelected, whichever dialog button was pressed; with no listener set, the click does
 * nothing.
 */
package lorsalor.handwallet;

import android.content.DialogInterface;
import unnamed.ListSelectionListener;

class DialogConfirmListener implements DialogInterface.OnClickListener {

    final ColorPicker colorPicker;

    DialogConfirmListener(ColorPicker colorPicker) {
        this.colorPicker = colorPicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ColorPicker picker = this.colorPicker;
        ListSelectionListener listener = picker.listener;
        if (listener != null) {
            listener.onColorSelected(picker, ColorPicker.getSelectedValue(picker));
        }
    }
}
