package unnamed;

/**
 * An account of the export list (types 1179, 1180, 1238): its id, whether it is chosen, the user and
 * wallet it belongs to, and the date and time it was read, as texts.
 */
public class AccountInfo {
	public String id = "";
	public boolean selected;
	public String userId = "";
	public String walletId = "";
	public String day = "";
	public String month = "";
	public String year = "";
	public String hour = "";
	public String minute = "";
}
