/*
 * Switches the Analyst graph type from a quick-action menu. The family argument selects type 0 to
 * 3; any other value only shows a toast. Switching from type 2 to type 0 or 1 first turns
 * graphGrouping into a graphInterval. Types 0 to 2 rebuild the analyst items when the graph data
 * is marked dirty. Every valid choice then reapplies the period, updates the action button's
 * period text, and reloads content and totals, all through shared AppGlobals state.
 */
package lorsalor.handwallet;

import unnamed.ActionMenu;
import unnamed.ActionsItemListener;
import unnamed.AppGlobals;

class GraphTypeQuickActionListener implements ActionsItemListener {
    final Analyst activity;

    GraphTypeQuickActionListener(Analyst analyst) {
        this.activity = analyst;
    }

    @Override
    public void onItemClick(ActionMenu menu, int neighborInPanel, int family) {
        GeneralFunctions.storeCurrentTime();
        GeneralFunctions.logInfo("Analyst.quickActionGraphType.onItemClick", "actionId=" + family);
        if (family == 0) {
            // Groupings 1 to 3 map to interval 1, 4 to 2, 5 to 3 and 6 to 4; any other grouping
            // leaves graphInterval as it was. For example, with grouping 5 on type 2, choosing
            // type 0 sets interval 3.
            if (AppGlobals.graphType == 2) {
                if (AppGlobals.graphGrouping == 1 ||
                        AppGlobals.graphGrouping == 2 ||
                        AppGlobals.graphGrouping == 3) {
                    AppGlobals.graphInterval = 1;
                } else if (AppGlobals.graphGrouping == 4) {
                    AppGlobals.graphInterval = 2;
                } else if (AppGlobals.graphGrouping == 5) {
                    AppGlobals.graphInterval = 3;
                } else if (AppGlobals.graphGrouping == 6) {
                    AppGlobals.graphInterval = 4;
                }
            }
            AppGlobals.graphType = 0;
        } else if (family == 1) {
            // Same grouping-to-interval conversion as for type 0.
            if (AppGlobals.graphType == 2) {
                if (AppGlobals.graphGrouping == 1 ||
                        AppGlobals.graphGrouping == 2 ||
                        AppGlobals.graphGrouping == 3) {
                    AppGlobals.graphInterval = 1;
                } else if (AppGlobals.graphGrouping == 4) {
                    AppGlobals.graphInterval = 2;
                } else if (AppGlobals.graphGrouping == 5) {
                    AppGlobals.graphInterval = 3;
                } else if (AppGlobals.graphGrouping == 6) {
                    AppGlobals.graphInterval = 4;
                }
            }
            AppGlobals.graphType = 1;
        } else if (family == 2) {
            AppGlobals.graphType = 2;
        } else if (family == 3) {
            AppGlobals.graphType = 3;
        } else {
            // An unknown family returns here, before any rebuild or refresh.
            GeneralFunctions.showSafeToast(287, Analyst.getToast(this.activity));
            return;
        }

        // Type 3 never rebuilds here, so graphDataDirty stays set until a later switch to type 0,
        // 1 or 2.
        if ((AppGlobals.graphType == 0 || AppGlobals.graphType == 1 || AppGlobals.graphType == 2) && AppGlobals.graphDataDirty) {
            // The items are rebuilt from the current period id, start, end and the activity's
            // header text. The dirty flag is cleared only after the build returns, so a build that
            // throws leaves the flag set.
            AppGlobals.analystItems = AccountHelper.buildActionChildListDefault(AppGlobals.periodId,
                    this.activity, Analyst.getHeaderText(this.activity), null, null, AppGlobals.periodStart, AppGlobals.periodEnd);
            AppGlobals.graphDataDirty = false;
        }
        // Runs for every valid family, so even choosing the type already shown reapplies the
        // period and reloads the screen.
        Analyst.invokeApplyPeriod(this.activity, AppGlobals.graphGrouping);
        Analyst.getActionButton(this.activity).setText(AccountHelper.getPeriodDescription(Analyst.getDatabase(this.activity)));
        Analyst.reloadContent(this.activity);
        Analyst.callRefreshTotals(this.activity);
    }
}
