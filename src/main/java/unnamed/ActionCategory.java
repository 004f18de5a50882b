package unnamed;

/** One category line of an action: its order, category, amount, quantity and unit price. */
public class ActionCategory {
	public long sortOrder;
	public long categoryId;
	public double amount;
	public double quantity;
	public double price;

	public ActionCategory(long sortOrder, long categoryId, double amount, double quantity, double price) {
		this.sortOrder = sortOrder;
		this.categoryId = categoryId;
		this.amount = amount;
		this.quantity = quantity;
		this.price = price;
	}
}
