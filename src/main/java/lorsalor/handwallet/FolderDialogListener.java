/*
 * Dialog button listener that keeps an AndroidExplorerFolder host; its click handler has an empty
 * body.
 */
package lorsalor.handwallet;

class FolderDialogListener implements android.content.DialogInterface.OnClickListener {
	final AndroidExplorerFolder host;
	
	FolderDialogListener(AndroidExplorerFolder host) {
		this.host = host;
	}
	
	/**
	 * The AndroidExplorer argument is not stored, so host stays null.
	 */
	FolderDialogListener(AndroidExplorer explorer) {
		this.host = null;
	}
	
	public void onClick(android.content.DialogInterface dialog, int which) {
	}
	
}
