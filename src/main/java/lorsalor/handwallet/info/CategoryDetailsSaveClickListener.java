/*
 * Calls save on the category details activity whenever its view is clicked, whichever view that
 * is.
 */
package lorsalor.handwallet.info;

import android.view.View;

class CategoryDetailsSaveClickListener implements View.OnClickListener {
    final CategoryDetailsActivity activity;

    CategoryDetailsSaveClickListener(CategoryDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.save();
    }
}
