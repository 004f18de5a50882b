package unnamed;

import android.content.Context;
import android.os.Build;

/**
 * The device's print service, as the print history names it (type 1229): prints to target 0 went to
 * this device's printer.
 */
public class Printers {
	public String name = "";

	public static Printers getDefault(Context context) {
		Printers p = new Printers();
		p.name = Build.MODEL == null ? "" : Build.MODEL;
		return p;
	}
}
