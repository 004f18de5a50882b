package unnamed;

/**
 * The categories of an action as a list row shows them: their names, and whether the action
 * passes the category filter.
 */
public class ActionCategoryResult {
	public String text = "";
	public double value;
	public boolean flagged;
	public boolean matched = true;
}
