package unnamed;

/** One line of an ActionCategoryList: a category and its amount, or a person and its percentage. */
public class ActionCategoryEntry {
	public long categoryId;
	public double amount;
	public long personId;
	public double percentage;
}
