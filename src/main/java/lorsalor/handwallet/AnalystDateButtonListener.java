/*
 * Moves the analyst screen's reporting period one step forward when its date button is clicked.
 * onClick reads the current bounds from AppGlobals.periodStart and periodEnd and picks a step size
 * from Analyst.getCurrentIndex. It computes a new start and end date on the Gregorian calendar, or
 * through AlternateCalendar conversions when AppGlobals.calendarType is 1. It writes both bounds
 * back to AppGlobals and refreshes the pie chart caption. It then either flags the graph data as
 * dirty or rebuilds the item list, and finally asks the Analyst to reload.
 */
package lorsalor.handwallet;

import android.view.View;
import unnamed.AlternateCalendar;
import unnamed.AppGlobals;

/**
 * Holds the Analyst it was built for and keeps no period state of its own; every read and update
 * goes through that instance and through AppGlobals.
 */
class AnalystDateButtonListener implements View.OnClickListener {

    final Analyst analyst;

    AnalystDateButtonListener(Analyst analyst) {
        this.analyst = analyst;
    }

    @Override
    public void onClick(View v) {
        // Number of months per step; it is set only in the branch for indexes 3, 5 and 6.
        int monthStep;
        GeneralFunctions.storeCurrentTime();
        // Date parts are held with months numbered 1 to 12, while dateToMillis is given a
        // zero-based month index, which is why the final conversions pass month minus one.
        int dayStart = GeneralFunctions.getDayOfMonthFromMillis(AppGlobals.periodStart);
        int monthStart = GeneralFunctions.getMonthOfTimestamp(AppGlobals.periodStart);
        int yearStart = GeneralFunctions.getYearFromDate(AppGlobals.periodStart);
        int dayEnd = GeneralFunctions.getDayOfMonthFromMillis(AppGlobals.periodEnd);
        int monthEnd = GeneralFunctions.getMonthOfTimestamp(AppGlobals.periodEnd);
        int yearEnd = GeneralFunctions.getYearFromDate(AppGlobals.periodEnd);
        // The new period starts out as a copy of the old bounds, so each branch overwrites only
        // the parts it moves.
        int day = dayStart;
        int month = monthStart;
        int year = yearStart;
        int day2 = dayEnd;
        int month2 = monthEnd;
        int year2 = yearEnd;
        int i = Analyst.getCurrentIndex(this.analyst);
        // Index 1 steps by one month. Gregorian example with monthStartDay 5 and a start of 5
        // March 2024: month becomes 4, the end is 5 May minus one day, so 4 May, and the start is
        // 5 April 2024.
        if (i == 1) {
            if (AppGlobals.calendarType == 1) {
                // The start is converted to an AlternateCalendar date and advanced one month, with
                // month 12 wrapping to month 1 of the next year. It is advanced once more to find
                // the following period, whose previous day becomes the new end, and both results
                // are converted back to Gregorian parts.
                AlternateCalendar hbc1 = new AlternateCalendar();
                hbc1.setGregorianDate(yearStart, monthStart, dayStart);
                AlternateCalendar hbc22 = new AlternateCalendar();
                if (hbc1.getMonth() == 12) {
                    hbc22.setDate(hbc1.getYear() + 1, 1, hbc1.getDay());
                } else {
                    hbc22.setDate(hbc1.getYear(), hbc1.getMonth() + 1, hbc1.getDay());
                }
                AlternateCalendar hbc3b = new AlternateCalendar();
                if (hbc22.getMonth() == 12) {
                    hbc3b.setDate(hbc22.getYear() + 1, 1, hbc22.getDay());
                } else {
                    hbc3b.setDate(hbc22.getYear(), hbc22.getMonth() + 1, hbc22.getDay());
                }
                hbc3b.previousDay();
                day = hbc22.getGregorianDay();
                month = hbc22.getGregorianMonth();
                year = hbc22.getGregorianYear();
                day2 = hbc3b.getGregorianDay();
                month2 = hbc3b.getGregorianMonth();
                year2 = hbc3b.getGregorianYear();
            } else {
                month = monthStart + 1;
                // Here month is passed as a zero-based index, so it names the month after the new
                // start month; stepping back one day from monthStartDay there gives the last day
                // of the new period.
                long time = GeneralFunctions.addDays(GeneralFunctions.dateToMillis(AppGlobals.monthStartDay, month, yearStart), -1);
                day2 = GeneralFunctions.getDayOfMonthFromMillis(time);
                month2 = GeneralFunctions.getMonthOfTimestamp(time);
                year2 = GeneralFunctions.getYearFromDate(time);
            }
        } else if (i == 2) {
            // Index 2 steps by one year. The alternate path adds one year to the converted start,
            // and one more year minus a day for the end. The Gregorian path keeps the start day
            // and month, raises the start year by one, and ends the day before monthStartDay of
            // the same month two years on. With monthStartDay 5, a start of 5 March 2024 gives 5
            // March 2025 to 4 March 2026.
            if (AppGlobals.calendarType == 1) {
                AlternateCalendar hbc12 = new AlternateCalendar();
                hbc12.setGregorianDate(yearStart, monthStart, dayStart);
                AlternateCalendar hbc23 = new AlternateCalendar();
                hbc23.setDate(hbc12.getYear() + 1, hbc12.getMonth(), hbc12.getDay());
                AlternateCalendar hbc32 = new AlternateCalendar();
                hbc32.setDate(hbc23.getYear() + 1, hbc23.getMonth(), hbc23.getDay());
                hbc32.previousDay();
                day = hbc23.getGregorianDay();
                month = hbc23.getGregorianMonth();
                year = hbc23.getGregorianYear();
                day2 = hbc32.getGregorianDay();
                month2 = hbc32.getGregorianMonth();
                year2 = hbc32.getGregorianYear();
            } else {
                long time2 = GeneralFunctions.addDays(GeneralFunctions.dateToMillis(AppGlobals.monthStartDay, monthStart - 1, yearStart + 2), -1);
                day2 = GeneralFunctions.getDayOfMonthFromMillis(time2);
                month2 = GeneralFunctions.getMonthOfTimestamp(time2);
                year2 = GeneralFunctions.getYearFromDate(time2);
                year = yearStart + 1;
            }
        } else if (i == 3 || i == 5 || i == 6) {
            // Indexes 3, 5 and 6 step by 3, 6 and 2 months respectively.
            if (i == 3) {
                monthStep = 3;
            } else if (i != 5) {
                monthStep = 2;
            } else {
                monthStep = 6;
            }
            if (AppGlobals.calendarType == 1) {
                AlternateCalendar hbc13 = new AlternateCalendar();
                hbc13.setGregorianDate(yearStart, monthStart, dayStart);
                AlternateCalendar hbc24 = new AlternateCalendar();
                // A month at or past 13 minus the step would pass the end of the year, so it
                // wraps: with a step of 3, month 10 becomes month 1 of the next year while month 9
                // becomes 12 of the same year.
                if (hbc13.getMonth() >= 13 - monthStep) {
                    hbc24.setDate(hbc13.getYear() + 1, (hbc13.getMonth() + monthStep) - 12, hbc13.getDay());
                } else {
                    hbc24.setDate(hbc13.getYear(), hbc13.getMonth() + monthStep, hbc13.getDay());
                }
                AlternateCalendar hbc3d = new AlternateCalendar();
                if (hbc24.getMonth() >= 13 - monthStep) {
                    hbc3d.setDate(hbc24.getYear() + 1, (hbc24.getMonth() + monthStep) - 12, hbc24.getDay());
                } else {
                    hbc3d.setDate(hbc24.getYear(), hbc24.getMonth() + monthStep, hbc24.getDay());
                }
                hbc3d.previousDay();
                year = hbc24.getGregorianYear();
                month = hbc24.getGregorianMonth();
                day = hbc24.getGregorianDay();
                year2 = hbc3d.getGregorianYear();
                month2 = hbc3d.getGregorianMonth();
                day2 = hbc3d.getGregorianDay();
            } else {
                // Gregorian example with monthStep 3, monthStartDay 5 and a start of 5 January
                // 2024: month becomes 4 and the zero-based index month-1+monthStep is 6. The end
                // is 5 July minus one day, so the period runs from 5 April to 4 July.
                month = monthStart + monthStep;
                long time3 = GeneralFunctions.addDays(GeneralFunctions.dateToMillis(AppGlobals.monthStartDay, month - 1 + monthStep, yearStart), -1);
                day2 = GeneralFunctions.getDayOfMonthFromMillis(time3);
                month2 = GeneralFunctions.getMonthOfTimestamp(time3);
                year2 = GeneralFunctions.getYearFromDate(time3);
            }
        } else if (i == 4) {
            // Index 4 steps by one day, and the new period is that single day. When the start is
            // the last day of its month, it moves to day 1 of the next month, or of January of the
            // next year after December, e.g. 31 December 2024 becomes 1 January 2025.
            int days = GeneralFunctions.getDaysInMonth(monthStart, yearStart);
            day = dayStart + 1;
            if (day > days) {
                int month4 = monthStart + 1;
                day = 1;
                if (month4 > 12) {
                    month = 1;
                    month4 = 1;
                    year = yearStart + 1;
                } else {
                    year = yearStart;
                    month = month4;
                }
                day2 = day;
                month2 = month4;
                year2 = year;
            } else {
                day2 = day;
                month2 = monthStart;
                year2 = yearStart;
                month = monthStart;
                year = yearStart;
            }
        } else {
            // Any other index aligns the period to blocks of monthView months taken from
            // Analyst.getSelectedIndex, worked out from the old end date rather than the start.
            int monthView = Analyst.getSelectedIndex(this.analyst);
            if (AppGlobals.calendarType == 1) {
                AlternateCalendar hbc14 = new AlternateCalendar();
                hbc14.setGregorianDate(yearEnd, monthEnd, dayEnd);
                AlternateCalendar hbc25 = new AlternateCalendar();
                int y = hbc14.getYear();
                int m = hbc14.getMonth();
                // A period ending on the last day of the month starts with the next month
                if (hbc14.getDay() >= GeneralFunctions.getHebrewMonthDays(m, y)) {
                    m++;
                    if (m > 12) {
                        y++;
                        m = 1;
                    }
                }
                int monthEnd2 = m;
                // The end month is rounded up to the last month of its block. monthView 2 lifts
                // odd months to the next even month, 3 lifts to the next quarter end, 6 to 6 or
                // 12, and 12 always gives 12; any other monthView leaves the month unchanged.
                if (monthView == 2) {
                    if (monthEnd2 % 2 == 1) {
                        monthEnd2++;
                    }
                } else if (monthView != 3) {
                    if (monthView != 6) {
                        if (monthView == 12) {
                            monthEnd2 = 12;
                        }
                    } else if (monthEnd2 <= 6) {
                        monthEnd2 = 6;
                    } else {
                        monthEnd2 = 12;
                    }
                } else if (monthEnd2 <= 3) {
                    monthEnd2 = 3;
                } else if (monthEnd2 <= 6) {
                    monthEnd2 = 6;
                } else if (monthEnd2 <= 9) {
                    monthEnd2 = 9;
                } else {
                    monthEnd2 = 12;
                }
                // The new end is the last day of the rounded month, with the month length taken
                // from GeneralFunctions.getHebrewMonthDays.
                hbc25.setDate(y, monthEnd2, GeneralFunctions.getHebrewMonthDays(monthEnd2, y));
                day2 = hbc25.getGregorianDay();
                month2 = hbc25.getGregorianMonth();
                year2 = hbc25.getGregorianYear();
                // The start is the first day of the month that follows the month monthView months
                // before the end month; when that falls before month 1, twelve months are borrowed
                // from the year.
                int m2 = monthEnd2 - monthView;
                int y2 = y;
                if (m2 + 1 < 1) {
                    y2--;
                    m2 += 12;
                }
                AlternateCalendar hbc26 = new AlternateCalendar();
                hbc26.setDate(y2, m2 + 1, 1);
                day = hbc26.getGregorianDay();
                month = hbc26.getGregorianMonth();
                year = hbc26.getGregorianYear();
            } else {
                // A period ending on the last day of the month starts with the next month
                if (dayEnd >= GeneralFunctions.getDaysInMonth(monthEnd, yearEnd)) {
                    monthEnd++;
                    if (monthEnd > 12) {
                        yearEnd++;
                        monthEnd = 1;
                    }
                }
                // Uses the same rounding as the alternate path. Example with monthView 3 and an
                // old end of 31 March 2024: the last-day rule moves monthEnd to 4 and rounding
                // lifts it to 6. The end becomes 30 June 2024, m3 is 3, and the start is 1 April
                // 2024.
                int yearView = yearEnd;
                if (monthView == 2) {
                    if (monthEnd % 2 == 1) {
                        monthEnd++;
                    }
                } else if (monthView != 3) {
                    if (monthView != 6) {
                        if (monthView == 12) {
                            monthEnd = 12;
                        }
                    } else if (monthEnd <= 6) {
                        monthEnd = 6;
                    } else {
                        monthEnd = 12;
                    }
                } else if (monthEnd <= 3) {
                    monthEnd = 3;
                } else if (monthEnd <= 6) {
                    monthEnd = 6;
                } else if (monthEnd <= 9) {
                    monthEnd = 9;
                } else {
                    monthEnd = 12;
                }
                day2 = GeneralFunctions.getDaysInMonth(monthEnd, yearView);
                month2 = monthEnd;
                year2 = yearView;
                int yearView2 = yearView;
                // With monthView 12 and a rounded end month of 12, m3 is 0, so the start is 1
                // January of the same year without borrowing.
                int m3 = monthEnd - monthView;
                if (m3 + 1 < 1) {
                    yearView2--;
                    m3 += 12;
                }
                day = 1;
                month = m3 + 1;
                year = yearView2;
            }
        }
        // The end gets 86399000 ms added, which is 23 h 59 min 59 s, so the whole last day falls
        // inside the period.
        AppGlobals.periodStart = GeneralFunctions.dateToMillis(day, month - 1, year);
        AppGlobals.periodEnd = GeneralFunctions.dateToMillis(day2, month2 - 1, year2) + 86399000L;
        AppGlobals.timePolicy = 9;
        Analyst.getPieChart(this.analyst).setText(AccountHelper.getPeriodDescription(Analyst.getDatabase(this.analyst)));
        if (AppGlobals.analystChartMode == 1 && AppGlobals.analystChartOption == 1) {
            AppGlobals.analystChartOption = 0;
        }
        // In list mode 3 the rebuild is put off by flagging graph data dirty. Otherwise the item
        // list is rebuilt at once from the bounds just stored, and the period is applied with the
        // current graph grouping.
        if (AppGlobals.analystListMode == 3) {
            AppGlobals.graphDataDirty = true;
        } else {
            AppGlobals.analystItems = AccountHelper.buildActionChildListDefault(AppGlobals.periodId, this.analyst, Analyst.getHeaderText(this.analyst), null, null, AppGlobals.periodStart, AppGlobals.periodEnd);
            Analyst.invokeApplyPeriod(this.analyst, AppGlobals.graphGrouping);
        }
        AppGlobals.analystChanged = true;
        Analyst.reloadContent(this.analyst);
    }
}
