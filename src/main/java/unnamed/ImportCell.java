package unnamed;

/** One row of an ImportTable: the values of its columns. */
public class ImportCell {
	public String[] values;
}
