package unnamed;

/** Told of the item picked in an ActionMenu run by run(): the menu's mode and the item's id. */
public interface OnMenuItemClickListener {
	void onMenuItemClick(int type, int itemId);
}
