package unnamed;

/** A personal field of an action as a list shows it: its type (0 or less: not shown; 3 rich text; 5 yes/no) and label. */
public class CategoryInfo {
	public int fieldType;
	public String label = "";
}
