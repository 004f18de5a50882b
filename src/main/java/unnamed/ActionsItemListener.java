package unnamed;

/**
 * Called when an item of an ActionMenu is picked: position is the item's place in the menu,
 * actionId the id it was added with.
 */
public interface ActionsItemListener {
    void onItemClick(ActionMenu menu, int position, int actionId);
}
