/*
 * Passes every click on its view to the category details activity's subcategory opener, whichever
 * view was clicked.
 */
package lorsalor.handwallet.info;

import android.view.View;

class CategoryDetailsClickListener2 implements View.OnClickListener {
    final CategoryDetailsActivity activity;

    CategoryDetailsClickListener2(CategoryDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CategoryDetailsActivity.openSubcategories(activity);
    }
}
