/*
 * Click handler that reads the TagItem stored as the clicked view's tag and, when present, passes
 * its type and value to PersonDetailsActivity.openTag.
 */
package lorsalor.handwallet.info;

import android.view.View;

class PersonDetailsClickListener implements View.OnClickListener {
    final PersonDetailsActivity activity;

    PersonDetailsClickListener(PersonDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View vieew) {
        TagItem item = (TagItem) vieew.getTag();
        if (item != null) {
            PersonDetailsActivity.openTag(this.activity, item.getType(), item.getValue());
        }

    }
}
