package unnamed;

/**
 * How an account is shown in lists: its name and id, the icon of its kind, the user's own icon
 * (null if none) and, for cash, the currency's short name shown on the icon.
 */
public class IconEntry {
	public String name;
	public long id;
	public int iconResId;
	public byte[] iconBytes;
	public String iconText;

	public IconEntry(String name, long id, int iconResId, byte[] iconBytes, String iconText) {
		this.name = name;
		this.id = id;
		this.iconResId = iconResId;
		this.iconBytes = iconBytes;
		this.iconText = iconText;
	}
}
