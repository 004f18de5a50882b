package lorsalor.handwallet;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCanvas;

/**
 * Test stand-in for the framework's PDF writer, whose native part Robolectric lacks: each page is a
 * canvas that records what is drawn, and the document is written as "%PDF" followed by each page's
 * texts, one a line, so a test can read what the app laid out.
 */
@Implements(PdfDocument.class)
public class PdfDocumentShadow {
	private final List<Canvas> pages = new ArrayList<Canvas>();

	@Implementation
	protected PdfDocument.Page startPage(PdfDocument.PageInfo info) throws Exception {
		Canvas canvas = new Canvas(Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888));
		pages.add(canvas);
		java.lang.reflect.Constructor<PdfDocument.Page> page = PdfDocument.Page.class.getDeclaredConstructor(Canvas.class, PdfDocument.PageInfo.class);
		page.setAccessible(true);
		return page.newInstance(canvas, info);
	}

	@Implementation
	protected void finishPage(PdfDocument.Page page) {
	}

	@Implementation
	protected void writeTo(OutputStream out) throws IOException {
		StringBuilder text = new StringBuilder("%PDF-1.4\n");
		for (int p = 0; p < pages.size(); p++) {
			text.append("% page ").append(p + 1).append('\n');
			ShadowCanvas canvas = shadowOf(pages.get(p));
			for (int i = 0; i < canvas.getTextHistoryCount(); i++)
				text.append(canvas.getDrawnTextEvent(i).text).append('\n');
		}
		out.write(text.toString().getBytes(StandardCharsets.UTF_8));
	}

	@Implementation
	protected void close() {
	}
}
