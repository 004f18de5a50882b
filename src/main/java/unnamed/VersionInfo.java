package unnamed;

/** A version's name as shown to the user. */
public class VersionInfo {
	public String name = "";
}
