package unnamed;

/** One element in the Analyst's charts: its id (0 the marked element itself), name, total and colour. */
public class ChartEntry {
	public long id;
	public String name;
	public double value;
	public int color;

	public ChartEntry(long id, String name, double value, int color) {
		this.id = id;
		this.name = name;
		this.value = value;
		this.color = color;
	}
}
