/*
 * Filters a ComboBox list as the user types. After each text change it counts the search and
 * measures the time since the previous change. It sets the action button icon to search or cancel
 * and enables each store entry whose name or description contains the text, ignoring case. It then
 * calls refreshFromM, asks the store and list view to redraw, and logs which of those redraw steps
 * threw. All state lives in the ComboBox and is reached through its static accessors.
 */
package lorsalor.handwallet;

import android.text.Editable;
import android.text.TextWatcher;

import unnamed.NamedEntry;

class ComboBoxSearchWatcher implements TextWatcher {
    private final ComboBox box;

    ComboBoxSearchWatcher(ComboBox box) {
        this.box = box;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The counter and timestamp feed only the final log line. The gap is measured against the
        // previous change before the stored time is overwritten.
        ComboBox.setSuggestionCount(this.box, ComboBox.suggestionCountOf(this.box) + 1);
        long gap = GeneralFunctions.getCurrentTimeMillis() - ComboBox.currentTimeOf(this.box);
        ComboBox.setCurrentTime(this.box, GeneralFunctions.getCurrentTimeMillis());
        // Starts empty, so a failed or null read of the search field counts as an empty search.
        // Since every string contains "", an empty search enables every entry.
        String searchText = "";
        try {
            searchText = ComboBox.searchEditOf(this.box).getText().toString();
        } catch (Throwable e) {
        }
        if (searchText == null) {
            searchText = "";
        }
        if (ComboBox.getActionButton(this.box) != null) {
            // Empty text shows the search icon and any other text shows the cancel icon. Nothing
            // changes when the combo box has no action button.
            if (searchText.length() == 0) {
                ComboBox.getActionButton(this.box).setIcon(R.drawable.menu_search_big);
            } else {
                ComboBox.getActionButton(this.box).setIcon(R.drawable.menu_cancel);
            }
        }
        // The search text is lowercased once here, and each name and description is lowercased as
        // it is checked. For example, search "Fo" becomes "fo" and matches the name "Food" through
        // "food".
        String searchTextLower = searchText.toLowerCase();
        if (ComboBox.getStore(this.box) != null) {
            if (ComboBox.getStore(this.box).items != null) {
                // Show only entries whose name or description contains the search text
                int intIndex = 0;
                while (intIndex < ComboBox.getStore(this.box).items.length) {
                    NamedEntry entry = ComboBox.getStore(this.box).items[intIndex];
                    // Null entries are skipped and keep their old enabled state. If one entry
                    // throws, the error is logged and the loop goes on to the next entry.
                    if (entry != null) {
                        try {
                            String name = entry.name;
                            // A null name or description is treated as "", so it matches only an
                            // empty search.
                            if (name == null) {
                                name = "";
                            }
                            if (name.toLowerCase().contains(searchTextLower)) {
                                entry.enabled = true;
                            } else {
                                String description = entry.description;
                                if (description == null) {
                                    description = "";
                                }
                                if (description.toLowerCase().contains(searchTextLower)) {
                                    entry.enabled = true;
                                } else {
                                    entry.enabled = false;
                                }
                            }
                        } catch (Throwable e) {
                            GeneralFunctions.logError2("ComboBox.search", e.toString());
                        }
                    }
                    intIndex++;
                }
            }
            // Runs whenever the store exists, even if its items array is null.
            ComboBox.refreshFromM(this.box);
            // Each redraw step appends "T" on success or "E" on failure, so "TET" in the log means
            // only invalidateViews threw.
            String notifyStatus = "";
            try {
                ComboBox.getStore(this.box).notifyDataSetChanged();
                notifyStatus = notifyStatus + "T";
            } catch (Throwable e) {
                notifyStatus = notifyStatus + "E";
            }
            try {
                this.box.getListView().invalidateViews();
                notifyStatus = notifyStatus + "T";
            } catch (Throwable e) {
                notifyStatus = notifyStatus + "E";
            }
            try {
                this.box.getListView().refreshDrawableState();
                notifyStatus = notifyStatus + "T";
            } catch (Throwable e) {
                notifyStatus = notifyStatus + "E";
            }
            GeneralFunctions.logInfo("ComboBox.search", "comboBoxType=" + ComboBox.getLanguageId(this.box) + ", notifyStatus=" + notifyStatus + ", searchCount=" + ComboBox.suggestionCountOf(this.box) + ", lastSearchTime=" + ComboBox.currentTimeOf(this.box) + ", gap=" + gap);
            return;
        }
        // Reached only when the store is null. Nothing is filtered or redrawn.
        GeneralFunctions.logInfo("ComboBox.search", "adapter is null");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
