package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

/**
 * "Delete world" asks first (InfoMessage type 41); the answer returns to the details screen as
 * request 1, which deletes the world's database file.
 */
class DeleteWorldClickListener implements Preference.OnPreferenceClickListener {
    final WorldDetails owner;

    DeleteWorldClickListener(WorldDetails owner) {
        this.owner = owner;
    }

    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(owner, InfoMessage.class);
        intent.putExtra("messageType", (short) 41);
        owner.startActivityForResult(intent, 1);
        return true;
    }
}
