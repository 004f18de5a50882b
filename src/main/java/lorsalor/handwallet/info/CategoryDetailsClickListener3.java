/*
 * Forwards every click on its view to the category details activity's onButtonClicked, ignoring
 * which view was clicked.
 */
package lorsalor.handwallet.info;

import android.view.View;

class CategoryDetailsClickListener3 implements View.OnClickListener
{
    final CategoryDetailsActivity activity;

    CategoryDetailsClickListener3(CategoryDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onButtonClicked();
    }
}
