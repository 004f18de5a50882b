/*
 * Button listener for a PreferencesBackup dialog that reacts to any button, whatever its which
 * value, by showing a short toast through the host's application context.
 */
package lorsalor.handwallet;

class BackupDialogListener implements android.content.DialogInterface.OnClickListener {
	final PreferencesBackup host;
	
	BackupDialogListener(PreferencesBackup host) {
		this.host = host;
	}
	
	public void onClick(android.content.DialogInterface dialog, int which) {
		android.widget.Toast.makeText(host.getApplicationContext(), "You clicked on OK", android.widget.Toast.LENGTH_SHORT).show();
	}
	
}
