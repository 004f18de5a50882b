/*
 * One button drives both import steps: it starts the import when the host reports ready, and
 * otherwise calls selectImportFile.
 */
package lorsalor.handwallet;

import android.view.View;

class ImportClickListener implements android.view.View.OnClickListener {
	final ImportActivity host;
	
	ImportClickListener(ImportActivity host) {
		this.host = host;
	}
	
	public void onClick(View v) {		
		if (ImportActivity.isImportReady(host)) {
			ImportActivity.startImport(host);
		} else {
			ImportActivity.selectImportFile(host);
		}
	}
}
