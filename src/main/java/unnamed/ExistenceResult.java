package unnamed;

/**
 * Out-parameter of FinanceDataAdapter.findExistingInDate: the row of a date (id -1 when there is
 * none) and its value.
 */
public class ExistenceResult {
	public long id = -1;
	public double value;
}
