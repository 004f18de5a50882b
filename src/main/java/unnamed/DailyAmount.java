package unnamed;

/** An amount spent on one day (date yyyyMMdd), as AccountHelper spreads an action over its period. */
public class DailyAmount {
	public int date;
	public double amount;
}
