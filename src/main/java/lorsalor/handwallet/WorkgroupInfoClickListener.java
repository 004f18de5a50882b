/*
 * On click, opens InfoMessage with messageType 81 under the channel screen's info request code. If
 * starting fails, a toast is shown. Returning true marks the click as handled.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

class WorkgroupInfoClickListener implements Preference.OnPreferenceClickListener {
    private final PreferencesSyncWorkgroupChannel channel;

    WorkgroupInfoClickListener(PreferencesSyncWorkgroupChannel channel) {
        this.channel = channel;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            Intent intent = new Intent(this.channel, InfoMessage.class);
            // The value is put as a short extra, so the receiver must read it as a short; reading
            // it as an int gives the default value.
            intent.putExtra("messageType", (short) 81);
            this.channel.startActivityForResult(intent, PreferencesSyncWorkgroupChannel.getInfoRequestCode(this.channel));
        } catch (Throwable e) {
            GeneralFunctions.showToastSafe(PreferencesSyncWorkgroupChannel.getToast(this.channel));
        }
        return true;
    }

}
