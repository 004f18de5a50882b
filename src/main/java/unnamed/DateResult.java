package unnamed;

import java.util.Calendar;

/**
 * A date read from a bank page (SyncWeb.parseDateWithPattern and the short/slash parsers):
 * errorCode 0 when it was read, its day, month (0-11) and year, its time after normalize(), and
 * how likely it is right (1 today, falling to 0 ten years away).
 */
public class DateResult {
	public long timeMillis;
	public int errorCode;
	public int year;
	public int month;
	public int day;
	public float confidence;

	/** Sets timeMillis to midnight of day/month/year. */
	public void normalize() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, day, 0, 0, 0);
		timeMillis = c.getTimeInMillis();
	}
}
