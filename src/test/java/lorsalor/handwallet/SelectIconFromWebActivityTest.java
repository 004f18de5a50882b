/*
 * Follows a category icon from the category details screen through the web search screen and back.
 * The test opens the web search from the icon menu, checks the search URL, simulates a long press
 * on an image, and feeds the saved page to IconSaveCallback. The scaled icon bytes returned in the
 * result are then passed back to the category screen, and the saved row is checked.
 */
package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;

import lorsalor.handwallet.info.CategoryDetailsActivity;
import unnamed.ActionRowTag;
import unnamed.AppGlobals;

/** A category's icon from the web: the search request goes out, a picture picked on the page becomes the icon. */
@RunWith(RobolectricTestRunner.class)
public class SelectIconFromWebActivityTest {

	@Test
	public void searchIsRequestedAndAPickedPictureBecomesTheCategoryIcon() throws Exception {
		// Starts from reset data so the category is added to a known state.
		unnamed.DataReset.reset();
		android.app.Application context = RuntimeEnvironment.getApplication();
		// Opens a new category under parent id 998, and gives it the name Pets so the search has
		// text to send.
		CategoryDetailsActivity category = Robolectric.buildActivity(CategoryDetailsActivity.class,
				new Intent(context, CategoryDetailsActivity.class).putExtra("fatherID", 998L)).setup().get();
		((EditText) category.findViewById(R.id.category_name)).setText("Pets");
		// Clicking the icon opens a popup menu. Every row tagged as an ActionRowTag of type 4 is
		// clicked, and the screen that click starts is built next.
		category.findViewById(R.id.category_icon).performClick();
		ViewGroup menu = (ViewGroup) shadowOf(context).getLatestPopupWindow().getContentView();
		for (int i = 0; i < menu.getChildCount(); i++)
			if (menu.getChildAt(i).getTag() instanceof ActionRowTag && ((ActionRowTag) menu.getChildAt(i).getTag()).type == 4)
				menu.getChildAt(i).performClick();
		Intent started = shadowOf(category).getNextStartedActivity();
		SelectIconFromWebActivity a = Robolectric.buildActivity(SelectIconFromWebActivity.class, started).setup().get();

		LinearLayout panel = (LinearLayout) a.findViewById(R.id.select_icon_panel);
		// The panel's second child starts the search, with the category name as the q parameter.
		panel.getChildAt(1).performClick();
		WebView web = (WebView) a.findViewById(R.id.select_icon_web);
		assertEquals("https://www.bing.com/images/search?q=Pets", shadowOf(web).getLastLoadedUrl());

		File picture = new File(context.getCacheDir(), "found.png");
		FileOutputStream out = new FileOutputStream(picture);
		// A 200 by 100 PNG in the cache serves as the picture found on the page.
		Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		String url = "file://" + picture.getAbsolutePath();
		// A long press on an image hit stores the image URL as the selection.
		shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));
		shadowOf(web).getOnLongClickListener().onLongClick(web);
		assertEquals(url, AppGlobals.webIconSelection);

		// The page is kept: the WebView's answer to saveWebArchive.
		File archive = new File(context.getCacheDir(), "web_icon_page.mht");
		// The callback is called directly with the archive path, which is the value it receives
		// when the page has been saved. It finishes the screen on its own, so the loop waits up to
		// 200 rounds of 10 ms.
		new IconSaveCallback(new SelectIconHandler(a), new File(context.getCacheDir(), "web_icon.png"), archive).onReceiveValue(archive.getPath());
		for (int i = 0; i < 200 && !a.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		byte[] icon = shadowOf(a).getResultIntent().getByteArrayExtra("userIcon");
		Bitmap bitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
		// Both sides are scaled by 0.48, so 200 by 100 becomes 96 by 48 and keeps the 2:1 shape.
		assertEquals(96, bitmap.getWidth());
		assertEquals(48, bitmap.getHeight());

		// The icon result is handed back to the category screen before confirming, so the saved
		// row includes it. Column 9 of the row read back must be a non-empty blob.
		shadowOf(category).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		category.findViewById(R.id.details_button_confirm).performClick();
		long id = shadowOf(category).getResultIntent().getLongExtra("mRowId", 0);
		Cursor c = AppGlobals.categoriesAdapter.fetchElement(id);
		assertTrue(c.getBlob(9).length > 0);
		c.close();
	}
}
