package lorsalor.handwallet;

import java.util.Calendar;

/**
 * A time read from a statement cell by SyncWeb.parseCellTime: status 0 when it was read, else the
 * error code of the date parser.
 */
class CellTimeResult {
	public int status = 0;
	public long time = 0L;

	/** Moves the time one day later. */
	public void advance() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		cal.add(Calendar.DAY_OF_MONTH, 1);
		time = cal.getTimeInMillis();
	}
}
