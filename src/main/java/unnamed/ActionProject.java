package unnamed;

/** One project's share of an action, in percent. */
public class ActionProject {
	public long sortOrder;
	public long projectId;
	public double percentage;

	public ActionProject(long sortOrder, long projectId, double percentage) {
		this.sortOrder = sortOrder;
		this.projectId = projectId;
		this.percentage = percentage;
	}
}
