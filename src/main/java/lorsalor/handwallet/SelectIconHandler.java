package lorsalor.handwallet;

import java.io.File;

/**
 * Saves the picture picked on the icon search screen: the page is kept as a web archive first
 * (its script stopped meanwhile), then IconSaveCallback has the picture stored as the icon.
 */
class SelectIconHandler {
	final SelectIconFromWebActivity activity;

	SelectIconHandler(SelectIconFromWebActivity activity) {
		this.activity = activity;
	}

	void save() {
		File folder = activity.getCacheDir();
		File iconFile = new File(folder, "web_icon.png");
		File archiveFile = new File(folder, "web_icon_page.mht");
		SelectIconFromWebActivity.getWebView(activity).getSettings().setJavaScriptEnabled(false);
		SelectIconFromWebActivity.getWebView(activity).saveWebArchive(archiveFile.getAbsolutePath(), false,
				new IconSaveCallback(this, iconFile, archiveFile));
	}
}
