package lorsalor.handwallet;

/**
 * One choice of a data list's options or filters dialog (DataActivity.showOptions, showFilters):
 * the value it stands for, its text, and whether it is checked.
 */
class ActionItem {
	final int id;
	final String title;
	boolean checked;

	ActionItem(int id, String title, boolean checked) {
		this.id = id;
		this.title = title;
		this.checked = checked;
	}
}
