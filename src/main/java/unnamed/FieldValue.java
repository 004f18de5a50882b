package unnamed;

/**
 * A personal field as a list row shows it (PersonalAdapter.getFieldValue): its type (0 none, 1
 * text, 2 number, 3 date, 4 choice, 5 yes/no) and its name.
 */
public class FieldValue {
	public int type;
	public String name = "";
}
