package lorsalor.handwallet;

import android.content.DialogInterface;

/** The checked file is taken: it goes back to the caller. */
class FileInfoPositiveListener implements DialogInterface.OnClickListener {
    private final AndroidExplorer explorer;

    FileInfoPositiveListener(AndroidExplorer explorer) {
        this.explorer = explorer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AndroidExplorer.returnSelectedFile(explorer);
    }
}
