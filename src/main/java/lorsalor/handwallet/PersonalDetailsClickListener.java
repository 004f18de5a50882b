package lorsalor.handwallet;

import android.view.View;

class PersonalDetailsClickListener implements View.OnClickListener {
    private final PersonalDetailsActivity activity;
    PersonalDetailsClickListener(final PersonalDetailsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // Every click, whatever the view, goes to PersonalDetailsActivity.handleClick.
        PersonalDetailsActivity.handleClick(activity);
    }
}
