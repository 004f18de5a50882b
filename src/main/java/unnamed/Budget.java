package unnamed;

/**
 * One budget of an element (a row of categories_budget, persons_budget, projects_budget or
 * vendors_budget), as BudgetManager keeps it in the tag of its row. budgetType: 1 a fixed amount
 * (budget) per period (linkedElementID: 1 daily, 2 weekly, 3 quarterly, 4 yearly, else monthly),
 * 2 the sum of the sub-elements', 3 the parent's, 4 the element's own amounts, 5 another
 * element's amounts, 6 another element's budget, each times linkageFactor. elementId is the
 * element type (GeneralFunctions.getBudgetTableName), groupId the element.
 */
public class Budget {
	public int elementId;
	public long groupId;
	public long startDate;
	public long legalStartDate;
	public short budgetType;
	public long linkedElementID;
	public double budget;
	public double linkageFactor;
	public String remark;

	public void copyFrom(Budget b) {
		elementId = b.elementId;
		groupId = b.groupId;
		startDate = b.startDate;
		legalStartDate = b.legalStartDate;
		budgetType = b.budgetType;
		linkedElementID = b.linkedElementID;
		budget = b.budget;
		linkageFactor = b.linkageFactor;
		remark = b.remark;
	}
}
