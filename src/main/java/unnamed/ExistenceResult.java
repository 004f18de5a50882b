package unnamed;

/** The row of a date in a rates table (existingId -1 if none) and its rate. */
public class ExistenceResult {
	public long existingId;
	public double existingRate;
}
