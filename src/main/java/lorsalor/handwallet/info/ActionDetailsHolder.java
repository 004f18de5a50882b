/*
 * Holds a selected id and a label for the action details activity, starting at -1 and the empty
 * string.
 */
package lorsalor.handwallet.info;

class ActionDetailsHolder {
    final ActionDetailsActivity activity;
    public long selectedId;
    public String label;

    ActionDetailsHolder(ActionDetailsActivity activity) {
        this.activity = activity;
        this.selectedId = -1L;
        this.label = "";
    }
}
