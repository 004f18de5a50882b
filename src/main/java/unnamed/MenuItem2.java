package unnamed;

import android.graphics.drawable.Drawable;

/** An item of an ActionMenu filled by addItem(MenuItem2): its id, its text and its icon. */
public class MenuItem2 {
	final int id;
	final String title;
	final Drawable icon;

	public MenuItem2(int id, String title, Drawable icon) {
		this.id = id;
		this.title = title;
		this.icon = icon;
	}
}
