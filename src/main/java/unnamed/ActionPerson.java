package unnamed;

/** One person's share of an action, in percent. */
public class ActionPerson {
	public long sortOrder;
	public long personId;
	public double percentage;

	public ActionPerson(long sortOrder, long personId, double percentage) {
		this.sortOrder = sortOrder;
		this.personId = personId;
		this.percentage = percentage;
	}
}
