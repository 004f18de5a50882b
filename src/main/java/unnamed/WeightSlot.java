package unnamed;

/** A day (index from the first day) whose rate FinanceDataAdapter.fillRates reports back. */
public class WeightSlot {
	public int dayIndex;
	public double rate;
}
