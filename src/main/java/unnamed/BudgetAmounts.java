package unnamed;

/** A budget over a period (AccountHelper.getCategoryBudget): its total and its amount on each day. */
public class BudgetAmounts {
	public double total;
	public double[] daily;

	public BudgetAmounts(int periodDays) {
		daily = new double[periodDays > 0 ? periodDays : 0];
	}
}
