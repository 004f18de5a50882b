/*
 * Turns touch gestures on the Analyst screen into selections, popup menus, opened entries and
 * scrolling. Each handler first branches on the shared screen mode, then on the chart type or list
 * mode held in AppGlobals. It maps the touch point to an entry in one of three ways: by screen
 * half for side-by-side panels, by row for chart type 2, or by distance from the view centre for
 * the inner and outer ring. A single tap stores a selected id on the Analyst and then shows a
 * popup menu, while a double tap opens an entry or its detail instead. Flings turn swipe distance
 * and speed into capped scroll steps, or into a day count in screen mode 3, and then redraw the
 * chart.
 */
package lorsalor.handwallet;

import android.view.GestureDetector;
import android.view.MotionEvent;
import unnamed.AppGlobals;
import unnamed.ChartEntry;

/**
 * Gesture listener for the Analyst view.
 */
class AnalystGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * The view whose state every handler reads and writes, always through Analyst's static
     * accessors with this instance as the first argument; the field is final, so the binding never
     * changes.
     */
    final Analyst analyst;

    /**
     * Divisor for fling steps: step = swipe distance × max(|velocityX|, 500) / velocityScale. For
     * example, a 200 px swipe at 1000 px/s gives 200 × 1000 / 2000 = 100.
     */
    private int velocityScale = 2000;

    AnalystGestureListener(Analyst analyst) {
        this.analyst = analyst;
    }

    /**
     * GestureDetector calls this only once a second tap has been ruled out, so it never runs for
     * the same touch as onDoubleTap. Each path stores the selected id before preparing a menu,
     * because the menu is built for that selection.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        long tapMonth;
        short screenMode = AppGlobals.screenMode;

        // In screen mode 3 taps do nothing and fall through to the final return.
        if (screenMode != 3) {
            if (screenMode == 2) {
                int chartType = AppGlobals.chartType;
                if (chartType == 1) {
                    int index;

                    // The right half is the secondary panel, and x is shifted by half the width so
                    // the hit test gets panel-local coordinates. In a 1000 px wide view, a tap at
                    // x 700 is tested as x 200 against the secondary points. The cell size is
                    // passed for both the width and the height arguments.
                    if (e.getX() > Analyst.getViewWidth(analyst) / 2) {
                        index = Analyst.findEntryIndex(analyst,
                                e.getX() - Analyst.getViewWidth(analyst) / 2,
                                e.getY(),
                                Analyst.getSecondaryEntries(analyst),
                                Analyst.getSecondaryPoints(analyst),
                                Analyst.getSecondaryCellSize(analyst),
                                Analyst.getSecondaryCellSize(analyst),
                                Analyst.getSecondaryBounds(analyst));
                    } else {
                        index = Analyst.findEntryIndex(analyst,
                                e.getX(),
                                e.getY(),
                                Analyst.getPrimaryEntries(analyst),
                                Analyst.getPrimaryPoints(analyst),
                                Analyst.getPrimaryCellSize(analyst),
                                Analyst.getPrimaryCellSize(analyst),
                                Analyst.getPrimaryBounds(analyst));
                    }
                    // A negative index means the tap hit no entry, so no menu is shown.
                    if (index >= 0) {
                        // This repeats the same half test used above, so the index is read from
                        // the same list it was found in.
                        if (e.getX() > Analyst.getViewWidth(analyst) / 2) {
                            tapMonth = ((ChartEntry) Analyst.getSecondaryEntries(analyst).get(index)).id;
                        } else {
                            tapMonth = ((ChartEntry) Analyst.getPrimaryEntries(analyst).get(index)).id;
                        }
                        // An id of 0 falls back to the globally marked id and opens the menu with
                        // selected set to false. A positive id is selected directly with selected
                        // set to true. A negative id shows nothing.
                        if (tapMonth >= 0L) {
                            boolean selected;
                            if (tapMonth == 0L) {
                                Analyst.setSelectedId(analyst, AppGlobals.markedId);
                                selected = false;
                            } else if (tapMonth > 0L) {
                                Analyst.setSelectedId(analyst, tapMonth);
                                selected = true;
                            } else {
                                selected = false;
                            }
                            // hasRange is true only when the count of entries since the marked id
                            // is above zero. The menu is prepared with hasRange and selected
                            // before it is shown, so its items match the tap.
                            boolean hasRange = Analyst.getEntryCountSince(analyst, AppGlobals.markedId) > 0L;
                            Analyst.prepareEntryMenu(analyst, hasRange, selected);
                            // The animation style is set again before every showAt. The menu is
                            // anchored to the anchor view at the tap coordinates, truncated to
                            // int.
                            Analyst.getEntryMenu(analyst).setAnimationStyle(5);
                            Analyst.getEntryMenu(analyst).showAt(Analyst.getAnchorView(analyst), (int) e.getX(), (int) e.getY());
                        }
                    }
                } else if (chartType == 2) {
                    // Chart type 2 finds the id from y alone, using the primary rows on the left
                    // half and the secondary rows otherwise. Here a tap at exactly half the width
                    // counts as secondary, while the strict > test used for chart type 1 sends it
                    // to primary.
                    if (e.getX() < Analyst.getViewWidth(analyst) / 2) {
                        tapMonth = Analyst.findIdAtY(analyst, e.getY(), Analyst.getPrimaryRows(analyst));
                    } else {
                        tapMonth = Analyst.findIdAtY(analyst, e.getY(), Analyst.getSecondaryRows(analyst));
                    }
                    if (tapMonth >= 0L) {
                        boolean selected;
                        if (tapMonth == 0L) {
                            Analyst.setSelectedId(analyst, AppGlobals.markedId);
                            selected = false;
                        } else if (tapMonth > 0L) {
                            Analyst.setSelectedId(analyst, tapMonth);
                            selected = true;
                        } else {
                            selected = false;
                        }
                        boolean hasRange = Analyst.getEntryCountSince(analyst, AppGlobals.markedId) > 0L;
                        Analyst.prepareEntryMenu(analyst, hasRange, selected);
                        Analyst.getEntryMenu(analyst).setAnimationStyle(5);
                        Analyst.getEntryMenu(analyst).showAt(Analyst.getAnchorView(analyst), (int) e.getX(), (int) e.getY());
                    }
                } else if (chartType == 3) {
                    // The distance from the view centre is compared with 0.7 of half the height.
                    // In a view 1000 px high the threshold is 350 px, so a tap 400 px from the
                    // centre counts as the outer ring.
                    double dy = e.getY() - Analyst.getViewHeight(analyst) / 2;
                    double dx = e.getX() - Analyst.getViewWidth(analyst) / 2;
                    double dist = Math.sqrt(dy * dy + dx * dx);
                    // Use the primary entries unless the secondary ones exist and the tap is on the outer ring.
                    boolean usePrimary;
                    // When the secondary list is null or empty, the primary list is used. When
                    // only the secondary list has entries, it is used wherever the tap lands. When
                    // both have entries, the distance decides.
                    if (Analyst.getSecondaryEntries(analyst) != null && !Analyst.getSecondaryEntries(analyst).isEmpty()) {
                        if (Analyst.getPrimaryEntries(analyst) != null && !Analyst.getPrimaryEntries(analyst).isEmpty()) {
                            usePrimary = !(dist > Analyst.getViewHeight(analyst) / 2 * 0.7);
                        } else {
                            usePrimary = false;
                        }
                    } else {
                        usePrimary = true;
                    }
                    int index;
                    if (usePrimary) {
                        // The ring hit test gets raw coordinates and the full view size, unlike
                        // the halved panels, for both lists.
                        index = Analyst.findEntryIndex(analyst,
                                e.getX(),
                                e.getY(),
                                Analyst.getPrimaryEntries(analyst),
                                Analyst.getPrimaryPoints(analyst),
                                Analyst.getViewWidth(analyst),
                                Analyst.getViewHeight(analyst),
                                Analyst.getPrimaryBounds(analyst));
                    } else {
                        index = Analyst.findEntryIndex(analyst,
                                e.getX(),
                                e.getY(),
                                Analyst.getSecondaryEntries(analyst),
                                Analyst.getSecondaryPoints(analyst),
                                Analyst.getViewWidth(analyst),
                                Analyst.getViewHeight(analyst),
                                Analyst.getSecondaryBounds(analyst));
                    }
                    if (index >= 0) {
                        if (usePrimary) {
                            tapMonth = ((ChartEntry) Analyst.getPrimaryEntries(analyst).get(index)).id;
                        } else {
                            tapMonth = ((ChartEntry) Analyst.getSecondaryEntries(analyst).get(index)).id;
                        }
                        if (tapMonth >= 0L) {
                            boolean selected;
                            if (tapMonth == 0L) {
                                Analyst.setSelectedId(analyst, AppGlobals.markedId);
                                selected = false;
                            } else if (tapMonth > 0L) {
                                Analyst.setSelectedId(analyst, tapMonth);
                                selected = true;
                            } else {
                                selected = false;
                            }
                            boolean hasRange = Analyst.getEntryCountSince(analyst, AppGlobals.markedId) > 0L;
                            Analyst.prepareEntryMenu(analyst, hasRange, selected);
                            Analyst.getEntryMenu(analyst).setAnimationStyle(5);
                            Analyst.getEntryMenu(analyst).showAt(Analyst.getAnchorView(analyst), (int) e.getX(), (int) e.getY());
                        }
                    }
                }
            } else if (AppGlobals.markedId == 0L) {
                int chartType = AppGlobals.chartType;
                if (chartType == 1 || chartType == 2) {
                    if (e.getX() > Analyst.getViewWidth(analyst) / 2) {
                        Analyst.setSelectedId(analyst, 999L);
                    } else {
                        Analyst.setSelectedId(analyst, 998L);
                    }
                    Analyst.prepareEntryMenu(analyst, false, true);
                    Analyst.getEntryMenu(analyst).setAnimationStyle(5);
                    Analyst.getEntryMenu(analyst).showAt(Analyst.getAnchorView(analyst), (int) e.getX(), (int) e.getY());
                } else if (chartType == 3) {
                    double dy = e.getY() - Analyst.getViewHeight(analyst) / 2;
                    double dx = e.getX() - Analyst.getViewWidth(analyst) / 2;
                    double dist = Math.sqrt(dy * dy + dx * dx);
                    if (dist > Analyst.getViewHeight(analyst) / 2 * 0.7) {
                        Analyst.setSelectedId(analyst, 999L);
                    } else {
                        Analyst.setSelectedId(analyst, 998L);
                    }
                    Analyst.prepareEntryMenu(analyst, false, true);
                    Analyst.getEntryMenu(analyst).setAnimationStyle(5);
                    Analyst.getEntryMenu(analyst).showAt(Analyst.getAnchorView(analyst), (int) e.getX(), (int) e.getY());
                }
            } else {
                // Otherwise the list mode decides. Mode 1 hit-tests a single chart. Modes 2, 3 and
                // 4 ignore the tap position and open the range menu for the marked id. Any other
                // mode shows nothing.
                int listMode = AppGlobals.analystListMode;
                if (listMode == 1) {
                    // The lookup and menu display are wrapped, so any exception is logged under
                    // the method's name and the tap shows no menu.
                    try {
                        int index = Analyst.findEntryIndex(analyst,
                                e.getX(),
                                e.getY(),
                                Analyst.getPrimaryEntries(analyst),
                                Analyst.getPrimaryPoints(analyst),
                                Analyst.getViewWidth(analyst),
                                Analyst.getViewHeight(analyst),
                                Analyst.getSingleBounds(analyst));
                        if (index >= 0) {
                            Analyst.setSelectedId(analyst, ((ChartEntry) Analyst.getPrimaryEntries(analyst).get(index)).id);
                            // An entry id of 0 is swapped for the marked id and opens the empty
                            // menu instead of the entry menu.
                            if (Analyst.getSelectedId(analyst) == 0L) {
                                Analyst.setSelectedId(analyst, AppGlobals.markedId);
                                Analyst.prepareEmptyMenu(analyst);
                                Analyst.getEmptyMenu(analyst).setAnimationStyle(5);
                                Analyst.getEmptyMenu(analyst).showAt(Analyst.getAnchorView(analyst), (int) e.getX(), (int) e.getY());
                            } else {
                                // Here hasRange only says whether a mark exists; it does not use
                                // the entry count that screen mode 2 uses.
                                boolean hasMark = AppGlobals.markedId > 0L;
                                Analyst.prepareEntryMenu(analyst, hasMark, true);
                                Analyst.getEntryMenu(analyst).setAnimationStyle(5);
                                Analyst.getEntryMenu(analyst).showAt(Analyst.getAnchorView(analyst), (int) e.getX(), (int) e.getY());
                            }
                        }
                    } catch (Exception ex) {
                        GeneralFunctions.logError2("Analyst.onSingleTapConfirmed", ex.toString());
                    }
                } else if (listMode == 2 || listMode == 3 || listMode == 4) {
                    Analyst.setSelectedId(analyst, AppGlobals.markedId);
                    Analyst.prepareRangeMenu(analyst);
                    Analyst.getRangeMenu(analyst).setAnimationStyle(5);
                    Analyst.getRangeMenu(analyst).showAt(Analyst.getAnchorView(analyst), (int) e.getX(), (int) e.getY());
                }
            }
        }
        // Always returns false, so the tap is not reported as consumed.
        return false;
    }

    /**
     * Uses the same location logic as the single tap but opens items instead of showing menus.
     * Only positive ids trigger an action; 0, negative ids and misses do nothing.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        long tapMonth;
        short screenMode = AppGlobals.screenMode;

        if (screenMode != 3) {
            if (screenMode == 2) {
                int chartType = AppGlobals.chartType;
                if (chartType == 1) {
                    int index;

                    if (e.getX() > Analyst.getViewWidth(analyst) / 2) {
                        index = Analyst.findEntryIndex(analyst,
                                e.getX() - Analyst.getViewWidth(analyst) / 2,
                                e.getY(),
                                Analyst.getSecondaryEntries(analyst),
                                Analyst.getSecondaryPoints(analyst),
                                Analyst.getSecondaryCellSize(analyst),
                                Analyst.getSecondaryCellSize(analyst),
                                Analyst.getSecondaryBounds(analyst));
                    } else {
                        index = Analyst.findEntryIndex(analyst,
                                e.getX(),
                                e.getY(),
                                Analyst.getPrimaryEntries(analyst),
                                Analyst.getPrimaryPoints(analyst),
                                Analyst.getPrimaryCellSize(analyst),
                                Analyst.getPrimaryCellSize(analyst),
                                Analyst.getPrimaryBounds(analyst));
                    }
                    if (index >= 0) {
                        if (e.getX() > Analyst.getViewWidth(analyst) / 2) {
                            tapMonth = ((ChartEntry) Analyst.getSecondaryEntries(analyst).get(index)).id;
                        } else {
                            tapMonth = ((ChartEntry) Analyst.getPrimaryEntries(analyst).get(index)).id;
                        }
                        // The id is stored first, and showDetail is then given the value read back
                        // from the Analyst.
                        if (tapMonth > 0L) {
                            Analyst.setSelectedId(analyst, tapMonth);
                            Analyst.showDetail(analyst, Analyst.getSelectedId(analyst));
                        }
                    }
                } else if (chartType == 2) {
                    // Screen mode 2 handles double taps only for chart types 1 and 2, so a double
                    // tap in ring mode does nothing.
                    if (e.getX() < Analyst.getViewWidth(analyst) / 2) {
                        tapMonth = Analyst.findIdAtY(analyst, e.getY(), Analyst.getPrimaryRows(analyst));
                    } else {
                        tapMonth = Analyst.findIdAtY(analyst, e.getY(), Analyst.getSecondaryRows(analyst));
                    }
                    if (tapMonth > 0L) {
                        Analyst.setSelectedId(analyst, tapMonth);
                        Analyst.showDetail(analyst, Analyst.getSelectedId(analyst));
                    }
                }
            } else if (AppGlobals.markedId == 0L) {
                int chartType = AppGlobals.chartType;
                if (chartType == 1 || chartType == 2) {
                    if (e.getX() > Analyst.getViewWidth(analyst) / 2) {
                        Analyst.openEntry(analyst, 999L);
                    } else {
                        Analyst.openEntry(analyst, 998L);
                    }
                } else if (chartType == 3) {
                    double dy = e.getY() - Analyst.getViewHeight(analyst) / 2;
                    double dx = e.getX() - Analyst.getViewWidth(analyst) / 2;
                    double dist = Math.sqrt(dy * dy + dx * dx);
                    if (dist > Analyst.getViewHeight(analyst) / 2 * 0.7) {
                        Analyst.openEntry(analyst, 999L);
                    } else {
                        Analyst.openEntry(analyst, 998L);
                    }
                }
            } else if (AppGlobals.analystListMode == 1) {
                // Only list mode 1 reacts to a double tap here, opening the tapped entry when its
                // id is positive; list modes 2 to 4 do nothing.
                int index = Analyst.findEntryIndex(analyst,
                        e.getX(),
                        e.getY(),
                        Analyst.getPrimaryEntries(analyst),
                        Analyst.getPrimaryPoints(analyst),
                        Analyst.getViewWidth(analyst),
                        Analyst.getViewHeight(analyst),
                        Analyst.getSingleBounds(analyst));
                if (index >= 0) {
                    tapMonth = ((ChartEntry) Analyst.getPrimaryEntries(analyst).get(index)).id;
                    if (tapMonth > 0L) {
                        Analyst.openEntry(analyst, tapMonth);
                    }
                }
            }
        }
        // Always returns false, so the double tap is not reported as consumed.
        return false;
    }

    /**
     * Long presses are ignored.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        // Nothing to be done.
    }

    /**
     * Screen mode 3 turns any fling into a day scroll. Other modes react only to a horizontal
     * swipe longer than 10 px at more than 20 px/s, and adjust the primary or secondary scroll
     * value.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Starts at 1 and is replaced only by a non-zero step. So a fling whose step truncates to
        // 0, such as 3 px × 500 / 2000 = 0.75, still moves by 1 in screen mode 3.
        int deltaX = 1;

        try {
            if (AppGlobals.screenMode == 3) {
                // The step's sign follows the swipe: positive for a leftward swipe, negative for a
                // rightward one. It is capped at ±50; for example, 150 px leftward at 800 px/s
                // gives 150 × 800 / 2000 = 60, which becomes 50.
                int step = (int) ((e1.getX() - e2.getX()) * Math.max(Math.abs(velocityX), 500) / velocityScale);
                if (step != 0) {
                    if (step > 50) {
                        deltaX = 50;
                    } else if (step < -50) {
                        deltaX = -50;
                    } else {
                        deltaX = step;
                    }
                }
                // The offset builds up across flings, but it resets to 0 whenever it has the
                // opposite sign to this step. A change of direction therefore starts from zero
                // instead of first cancelling the old offset.
                Analyst.setFlingOffset(analyst, Analyst.getFlingOffset(analyst) + deltaX);
                if (deltaX > 0 && Analyst.getFlingOffset(analyst) < 0) {
                    Analyst.setFlingOffset(analyst, 0);
                } else if (deltaX < 0 && Analyst.getFlingOffset(analyst) > 0) {
                    Analyst.setFlingOffset(analyst, 0);
                }
                // Scale the swipe distance to the number of days in the shown range.
                int remainderDayCount = (int) ((AppGlobals.periodEnd - AppGlobals.periodStart) / (24 * 60 * 60 * 1000L));
                int distanceX = (int) (e1.getX() - e2.getX());
                int deltaY;
                // When the period spans no whole day or the width is 0, the raw pixel distance is
                // used as days, which also avoids dividing by zero.
                if (remainderDayCount > 0 && Analyst.getViewWidth(analyst) > 0) {
                    // For a 30-day period in a 600 px wide view, a 300 px leftward swipe gives 300
                    // × 30 / 600 = 15 days. Integer division drops partial days, so a 10 px swipe
                    // gives 0.
                    deltaY = distanceX * remainderDayCount / Analyst.getViewWidth(analyst);
                } else {
                    deltaY = distanceX;
                }
                // After the days are scrolled, the offset is cleared, so the next fling starts
                // from zero.
                Analyst.scrollByDays(analyst, deltaY);
                Analyst.setFlingOffset(analyst, 0);
            } else if ((e1.getX() - e2.getX()) > 10.0f && Math.abs(velocityX) > 20.0f) {
                // Sliding left
                if (!AppGlobals.detailMode && AppGlobals.screenMode != 2) {
                    // The list-mode scroll applies only outside detail mode and outside screen
                    // mode 2. The chart-type branches below run only when detail mode is on or the
                    // screen mode is 2.
                    if (AppGlobals.analystListMode == 1) {
                        // The swipe already exceeds 10 px, and the velocity factor is at least
                        // 500, so the step is at least 2 (10 × 500 / 2000 = 2.5, truncated). Only
                        // an upper cap of 100 is needed.
                        int step = (int) ((e1.getX() - e2.getX()) * Math.max(Math.abs(velocityX), 500) / velocityScale);
                        if (step != 0) {
                            deltaX = step > 100 ? 100 : step;
                        }
                        // The vertical half where the fling began sets the direction: the lower
                        // half adds and the upper half subtracts, so the same swipe scrolls
                        // opposite ways.
                        if (e1.getY() > Analyst.getViewHeight(analyst) / 2) {
                            Analyst.setPrimaryScroll(analyst, Analyst.getPrimaryScroll(analyst) + deltaX);
                        } else {
                            Analyst.setPrimaryScroll(analyst, Analyst.getPrimaryScroll(analyst) - deltaX);
                        }
                    }
                } else if (AppGlobals.chartType == 1) {
                    // Chart type 1 picks the panel from the starting x half and the direction from
                    // the starting y half.
                    int step = (int) ((e1.getX() - e2.getX()) * Math.max(Math.abs(velocityX), 500) / velocityScale);
                    if (step != 0) {
                        deltaX = step > 100 ? 100 : step;
                    }
                    if (e1.getX() < Analyst.getViewWidth(analyst) / 2) {
                        if (e1.getY() > Analyst.getViewHeight(analyst) / 2) {
                            Analyst.setPrimaryScroll(analyst, Analyst.getPrimaryScroll(analyst) + deltaX);
                        } else {
                            Analyst.setPrimaryScroll(analyst, Analyst.getPrimaryScroll(analyst) - deltaX);
                        }
                    } else {
                        if (e1.getY() > Analyst.getViewHeight(analyst) / 2) {
                            Analyst.setSecondaryScroll(analyst, Analyst.getSecondaryScroll(analyst) + deltaX);
                        } else {
                            Analyst.setSecondaryScroll(analyst, Analyst.getSecondaryScroll(analyst) - deltaX);
                        }
                    }
                } else if (AppGlobals.chartType == 3) {
                    // Chart type 3 splits by the starting y: the top and bottom quarters move the
                    // primary scroll, and the middle band moves the secondary one. In an 800 px
                    // high view, a start at y 650 is above 600, so the primary scroll gains
                    // deltaX.
                    int step = (int) ((e1.getX() - e2.getX()) * Math.max(Math.abs(velocityX), 500) / velocityScale);
                    if (step != 0) {
                        deltaX = step > 100 ? 100 : step;
                    }
                    if (e1.getY() > Analyst.getViewHeight(analyst) / 2) {
                        if (e1.getY() > Analyst.getViewHeight(analyst) * 0.75) {
                            Analyst.setPrimaryScroll(analyst, Analyst.getPrimaryScroll(analyst) + deltaX);
                        } else {
                            Analyst.setSecondaryScroll(analyst, Analyst.getSecondaryScroll(analyst) + deltaX);
                        }
                    } else {
                        if (e1.getY() < Analyst.getViewHeight(analyst) * 0.25) {
                            Analyst.setPrimaryScroll(analyst, Analyst.getPrimaryScroll(analyst) - deltaX);
                        } else {
                            Analyst.setSecondaryScroll(analyst, Analyst.getSecondaryScroll(analyst) - deltaX);
                        }
                    }
                }
            } else if ((e2.getX() - e1.getX()) > 10.0f && Math.abs(velocityX) > 20.0f) {
                // Sliding right
                if (!AppGlobals.detailMode && AppGlobals.screenMode != 2) {
                    if (AppGlobals.analystListMode == 1) {
                        // A rightward swipe uses the same step formula with the distance measured
                        // the other way. Every add and subtract is reversed compared with the
                        // leftward branch.
                        int step = (int) ((e2.getX() - e1.getX()) * Math.max(Math.abs(velocityX), 500) / velocityScale);
                        if (step != 0) {
                            deltaX = step > 100 ? 100 : step;
                        }
                        if (e1.getY() > Analyst.getViewHeight(analyst) / 2) {
                            Analyst.setPrimaryScroll(analyst, Analyst.getPrimaryScroll(analyst) - deltaX);
                        } else {
                            Analyst.setPrimaryScroll(analyst, Analyst.getPrimaryScroll(analyst) + deltaX);
                        }
                    }
                } else if (AppGlobals.chartType == 1) {
                    int step = (int) ((e2.getX() - e1.getX()) * Math.max(Math.abs(velocityX), 500) / velocityScale);
                    if (step != 0) {
                        deltaX = step > 100 ? 100 : step;
                    }
                    if (e1.getX() < Analyst.getViewWidth(analyst) / 2) {
                        if (e1.getY() > Analyst.getViewHeight(analyst) / 2) {
                            Analyst.setPrimaryScroll(analyst, Analyst.getPrimaryScroll(analyst) - deltaX);
                        } else {
                            Analyst.setPrimaryScroll(analyst, Analyst.getPrimaryScroll(analyst) + deltaX);
                        }
                    } else {
                        if (e1.getY() > Analyst.getViewHeight(analyst) / 2) {
                            Analyst.setSecondaryScroll(analyst, Analyst.getSecondaryScroll(analyst) - deltaX);
                        } else {
                            Analyst.setSecondaryScroll(analyst, Analyst.getSecondaryScroll(analyst) + deltaX);
                        }
                    }
                } else if (AppGlobals.chartType == 3) {
                    int step = (int) ((e2.getX() - e1.getX()) * Math.max(Math.abs(velocityX), 500) / velocityScale);
                    if (step != 0) {
                        deltaX = step > 100 ? 100 : step;
                    }
                    if (e1.getY() > Analyst.getViewHeight(analyst) / 2) {
                        if (e1.getY() > Analyst.getViewHeight(analyst) * 0.75) {
                            Analyst.setPrimaryScroll(analyst, Analyst.getPrimaryScroll(analyst) - deltaX);
                        } else {
                            Analyst.setSecondaryScroll(analyst, Analyst.getSecondaryScroll(analyst) - deltaX);
                        }
                    } else {
                        if (e1.getY() < Analyst.getViewHeight(analyst) * 0.25) {
                            Analyst.setPrimaryScroll(analyst, Analyst.getPrimaryScroll(analyst) + deltaX);
                        } else {
                            Analyst.setSecondaryScroll(analyst, Analyst.getSecondaryScroll(analyst) + deltaX);
                        }
                    }
                }
            }
            // The redraw runs after every fling that raises no exception, even when the swipe was
            // below the thresholds and no scroll value changed.
            Analyst.refreshChart(analyst);
        } catch (Exception e) {
            // Any exception is logged under the method's label, and the fling still returns false.
            GeneralFunctions.logError2("Analyst.onFling", e.toString());
        }
        return false;
    }
}
