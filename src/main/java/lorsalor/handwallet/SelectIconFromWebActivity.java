package lorsalor.handwallet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;

import unnamed.ActionMenu;
import unnamed.ActionRowTag;
import unnamed.ActionsItemListener;
import unnamed.AppGlobals;
import unnamed.ImageLoader;
import unnamed.Strings;

/**
 * Picks an icon from a web image search: the text ("searchText" when started) is searched with
 * the engine of the panel's button (50..55), the results show in the page; a long press on a
 * picture picks it. The page is kept as a web archive, the picture is fetched (its address: web,
 * file or data), made icon-sized and returned as PNG bytes ("userIcon"), the result of the screen.
 * A long press on the preview offers to use the picture shown there or to drop it.
 */
public class SelectIconFromWebActivity extends Activity {

	/** The icons' size, pixels. */
	private static final int ICON_SIZE = 96;
	private static final int[] ENGINES = { 50, 51, 52, 53, 54, 55, 41 };
	private static final String[] ENGINE_NAMES = { "Google", "Bing", "Yandex", "Baidu", "Sogou", "Shenma", "Language" };

	private Toast toast;
	private EditText searchEdit;
	private WebView webView;
	private ImageView preview;
	private byte[] icon;
	private boolean hintPending = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Strings.load(false, this);
		toast = GeneralFunctions.makeToast(this);
		setContentView(R.layout.select_icon);
		searchEdit = (EditText) findViewById(R.id.select_icon_text);
		webView = (WebView) findViewById(R.id.select_icon_web);
		preview = (ImageView) findViewById(R.id.select_icon_preview);
		searchEdit.setText(getIntent().getStringExtra("searchText"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setOnLongClickListener(new SelectIconLongClickListener2(this));
		LinearLayout panel = (LinearLayout) findViewById(R.id.select_icon_panel);
		SelectIconFromWebClickListener click = new SelectIconFromWebClickListener(this);
		for (int i = 0; i < ENGINES.length; i++) {
			Button button = new Button(this);
			button.setText(ENGINE_NAMES[i]);
			button.setTag(new ActionRowTag(ENGINES[i], i));
			button.setOnClickListener(click);
			panel.addView(button);
		}
		TextView title = (TextView) findViewById(R.id.select_icon_title);
		title.setText(Strings.get(443));
		title.setOnLongClickListener(new SelectIconLongClickListener(this));
		preview.setOnTouchListener(new SelectIconTouchListener(this, new GestureDetector(this, new SelectIconGestureListener(this))));
	}

	static String getSearchText(SelectIconFromWebActivity a) {
		return a.searchEdit.getText().toString().trim();
	}

	/** Loads the search engine's results page for the text (engine: the address before the query). */
	static void searchImages(SelectIconFromWebActivity a, String text, String engine) {
		if (text.length() == 0) {
			a.searchEdit.requestFocus();
			return;
		}
		try {
			a.webView.loadUrl(engine + URLEncoder.encode(text, "UTF-8"));
		} catch (Throwable t) {
			GeneralFunctions.logError2("SelectIconFromWebActivity.searchImages", t.toString());
		}
	}

	static WebView getWebView(SelectIconFromWebActivity a) {
		return a.webView;
	}

	/** A long press on a picture of the page: it becomes the icon once the page is kept. */
	static void onImageSelected(SelectIconFromWebActivity a, String url) {
		if (url == null || url.length() == 0 || AppGlobals.webIconSelection.length() > 0)
			return;
		AppGlobals.webIconSelection = url;
		new SelectIconHandler(a).save();
	}

	/**
	 * Fetches the picked picture (AppGlobals.webIconSelection) into iconPath, away from the
	 * screen's thread, and shows it icon-sized in the preview; archivePath is the kept page.
	 */
	static void saveIcon(final SelectIconFromWebActivity a, final String iconPath, String archivePath) {
		final String url = AppGlobals.webIconSelection;
		GeneralFunctions.logInfo("SelectIconFromWebActivity.saveIcon", "url=" + url + ", archive=" + archivePath);
		new Thread() {
			@Override
			public void run() {
				final byte[] png = fetchIcon(url, new File(iconPath));
				a.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AppGlobals.webIconSelection = "";
						if (png == null) {
							GeneralFunctions.showSafeToast(3723, a.toast);
							return;
						}
						a.icon = png;
						a.preview.setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.length));
						useIcon(a);
					}
				});
			}
		}.start();
	}

	/** The picture at url stored in file, then as PNG bytes at most ICON_SIZE square; null when it can't be had. */
	static byte[] fetchIcon(String url, File file) {
		try {
			if (url.startsWith("data:")) {
				byte[] data = Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT);
				OutputStream out = new FileOutputStream(file);
				try {
					out.write(data);
				} finally {
					out.close();
				}
			} else {
				InputStream in = new URL(url).openStream();
				try {
					OutputStream out = new FileOutputStream(file);
					try {
						ImageLoader.copyStream(in, out);
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
			}
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap == null)
				return null;
			float scale = Math.min(1f, (float) ICON_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
			if (scale < 1f)
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
						Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
			return png.toByteArray();
		} catch (Throwable t) {
			GeneralFunctions.logError2("SelectIconFromWebActivity.fetchIcon", t.toString());
			return null;
		}
	}

	/** The screen's result: the icon's PNG bytes ("userIcon"). */
	static void useIcon(SelectIconFromWebActivity a) {
		if (a.icon == null)
			return;
		a.setResult(RESULT_OK, new Intent().putExtra("userIcon", a.icon));
		a.finish();
	}

	static boolean isHintPending(SelectIconFromWebActivity a) {
		return a.hintPending;
	}

	/** Once: a picture is picked by a long press on it. */
	static void showHint(SelectIconFromWebActivity a) {
		a.hintPending = false;
		GeneralFunctions.safeToastShowText("Long-press a picture to pick it", a.toast);
	}

	static View getIconView(SelectIconFromWebActivity a) {
		return a.preview;
	}

	/** The preview's menu: 1 use the picture shown, 2 drop it. */
	static void handleLongPress(final SelectIconFromWebActivity a, View view, int x, int y) {
		if (a.icon == null)
			return;
		ActionMenu menu = new ActionMenu(a, 0);
		menu.addItem(1, Strings.get(453), R.drawable.menu_edit);
		menu.addItem(2, Strings.get(463), R.drawable.menu_delete);
		menu.setOnItemClickListener(new ActionsItemListener() {
			@Override
			public void onItemClick(ActionMenu m, int position, int actionId) {
				if (actionId == 1) {
					useIcon(a);
				} else if (actionId == 2) {
					a.icon = null;
					a.preview.setImageDrawable(null);
				}
			}
		});
		menu.showAt(view, x, y);
	}

	static ActionRowTag getQuickActions(SelectIconFromWebActivity a) {
		return new ActionRowTag(0, 0L);
	}

	/** A quick action leaves the search: the page stops loading. */
	static void prepareQuickActions(SelectIconFromWebActivity a) {
		a.webView.stopLoading();
	}

	static ActionsItemListener getMenuListener(final SelectIconFromWebActivity a) {
		return new ActionsItemListener() {
			@Override
			public void onItemClick(ActionMenu m, int position, int actionId) {
				GeneralFunctions.openNewAction(a, actionId);
			}
		};
	}
}
