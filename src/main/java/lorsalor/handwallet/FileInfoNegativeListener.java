package lorsalor.handwallet;

import android.content.DialogInterface;

/** The checked file is not taken: the list stays for another choice. */
class FileInfoNegativeListener implements DialogInterface.OnClickListener {
    private final AndroidExplorer explorer;

    FileInfoNegativeListener(AndroidExplorer explorer) {
        this.explorer = explorer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
