package unnamed;

/** The address of a bank's logo on the app's server, the key of the image cache (type 1208). */
public class BankIcons {
	public static String keyFor(long bankId) {
		return "https://www.appmaker.example/banks/" + bankId + ".png";
	}
}
