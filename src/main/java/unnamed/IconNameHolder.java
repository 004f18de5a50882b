package unnamed;

/** A category's, person's, project's or payee's own icon (null if none) and its name. */
public class IconNameHolder {
	public byte[] icon;
	public String name = "";
}
