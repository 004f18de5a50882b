/*
 * Color picker callback that stores the chosen index in the activity. It then paints the color
 * view with the activity's selected color, cast to an int color. A cancel changes nothing.
 */
package lorsalor.handwallet.info;

import lorsalor.handwallet.ColorPicker;

import unnamed.ListSelectionListener;

class VendorDetailsColorListener implements ListSelectionListener {
    final VendorDetailsActivity activity;

    VendorDetailsColorListener(VendorDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(ColorPicker picker) {
    }

    @Override
    public void onColorSelected(ColorPicker picker, int colorIndex) {
        VendorDetailsActivity.setColorIndex(this.activity, colorIndex);
        VendorDetailsActivity.getColorView(this.activity).setBackgroundColor((int) VendorDetailsActivity.getSelectedColor(this.activity));
    }
}
