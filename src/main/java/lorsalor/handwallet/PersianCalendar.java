/*
 * Converts a Gregorian date into a year, month and day on a calendar whose first six months have
 * 31 days and whose later months have 30. Each constructor stores the host, blanks the five public
 * name fields and then runs the one conversion routine, on the current time, a given Date or
 * explicit Gregorian parts. The routine counts the day of the Gregorian year and places it before
 * or after a fixed yearly boundary. It then splits the remainder into months, fills zero-padded
 * two-digit texts and sets the name fields, and nothing is recomputed later.
 */
package lorsalor.handwallet;

import java.util.Date;

public class PersianCalendar {
    public String weekdayName;
    public String monthName;
    public String zodiacSign;
    public String monthLongName;
    public String seasonName;
    int year;
    int shortYear;
    int month;
    int day;
    String shortYearText;
    String monthText;
    String dayText;
    final CalendarHost host;

    /**
     * Uses the current system date and time.
     */
    public PersianCalendar(CalendarHost host) {
        this.host = host;
        weekdayName = "";
        monthName = "";
        zodiacSign = "";
        monthLongName = "";
        seasonName = "";
        setFromDate(new Date());
    }

    public PersianCalendar(CalendarHost host, Date date) {
        this.host = host;
        weekdayName = "";
        monthName = "";
        zodiacSign = "";
        monthLongName = "";
        seasonName = "";
        setFromDate(date);
    }

    /**
     * Takes a 1-based Gregorian month and a weekday numbered from 0 for Sunday to 6 for Saturday,
     * the same numbering that setFromDate passes in.
     */
    public PersianCalendar(CalendarHost host, int gregYear, int gregMonth, int gregDay, int gregWeekday) {
        this.host = host;
        weekdayName = "";
        monthName = "";
        zodiacSign = "";
        monthLongName = "";
        seasonName = "";
        convertFromGregorian(gregYear, gregMonth, gregDay, gregWeekday);
    }

    private void setFromDate(Date date) {
        // java.util.Date counts years from 1900, months from 0 and weekdays from 0 for Sunday, so
        // the parts are shifted to a full year and a 1-based month.
        convertFromGregorian(date.getYear() + 1900, date.getMonth() + 1, date.getDate(), date.getDay());
    }

    /**
     * Month must be 1 to 12 because it indexes the day tables, and any other value throws
     * ArrayIndexOutOfBoundsException. Every year divisible by 4 goes through the leap table.
     */
    private void convertFromGregorian(int gYear, int month, int day, int weekDay) {
        int dayOfYear;

        // Days before each month in a 365-day year; the leap table is one higher from March on.
        int[] monthSum = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int[] leapMonthSum = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335};

        // CALCULATE DAY OF YEAR FOR GIVEN DATE
        if (gYear % 4 != 0) {
            // COMMON YEAR
            dayOfYear = monthSum[month - 1] + day;
            // Days up to day 79 belong to the end of the previous year: adding 10 and dividing by
            // 30 places them in months 10 to 12. Example: 1 January 2023 is day 1, then 11, which
            // gives month 10, day 11 of year 1401.
            if (dayOfYear <= 79) {
                dayOfYear += 10;
                // From 1997 on, a common year right after a year divisible by 4 (remainder 1)
                // shifts these days one further, e.g. 1 January 2021 becomes month 10, day 12.
                if (gYear > 1996 && gYear % 4 == 1) {
                    dayOfYear += 1;
                }
                // An exact multiple of 30 is the last day of the month before, so the month is one
                // lower and the day is 30 rather than 0.
                if (dayOfYear % 30 == 0) {
                    this.month = (dayOfYear / 30) + 9;
                    this.day = 30;
                } else {
                    this.month = (dayOfYear / 30) + 10;
                    this.day = dayOfYear % 30;
                }
                this.year = gYear - 622;
            } else {
                // Day 80 is day 1 of month 1: 21 March 2023 is 59 + 21 = 80, which gives month 1,
                // day 1 of 1402. The first 186 days fill months 1 to 6 at 31 days each, so day 186
                // is month 6, day 31.
                this.day = dayOfYear - 79;
                if (this.day <= 186) {
                    if (this.day % 31 == 0) {
                        this.month = this.day / 31;
                        this.day = 31;
                    } else {
                        this.month = (this.day / 31) + 1;
                        this.day = this.day % 31;
                    }
                    this.year = gYear - 621;
                } else {
                    // Past day 186 the count restarts in 30-day months from month 7, e.g. day 187
                    // becomes month 7, day 1.
                    this.day -= 186;
                    if (this.day % 30 == 0) {
                        this.month = (this.day / 30) + 6;
                        this.day = 30;
                    } else {
                        this.month = (this.day / 30) + 7;
                        this.day = this.day % 30;
                    }
                    this.year = gYear - 621;
                }
            }
        } else {
            // LEAP YEAR
            dayOfYear = leapMonthSum[month - 1] + day;
            // In years divisible by 4 the boundary is day 80 before 1996 and day 79 from 1996 on,
            // and no extra day is added; 20 March 2024 is 60 + 20 = 80, so it is month 1, day 1.
            if (dayOfYear <= ((gYear < 1996) ? 80 : 79)) {
                dayOfYear += 10;
                if (dayOfYear % 30 == 0) {
                    this.month = (dayOfYear / 30) + 9;
                    this.day = 30;
                } else {
                    this.month = (dayOfYear / 30) + 10;
                    this.day = dayOfYear % 30;
                }
                this.year = gYear - 622;
            } else {
                this.day = dayOfYear - (gYear < 1996 ? 80 : 79);
                if (this.day <= 186) {
                    if (this.day % 31 == 0) {
                        this.month = this.day / 31;
                        this.day = 31;
                    } else {
                        this.month = (this.day / 31) + 1;
                        this.day = this.day % 31;
                    }
                    this.year = gYear - 621;
                } else {
                    this.day -= 186;
                    if (this.day % 30 == 0) {
                        this.month = (this.day / 30) + 6;
                        this.day = 30;
                    } else {
                        this.month = (this.day / 30) + 7;
                        this.day = this.day % 30;
                    }
                    this.year = gYear - 621;
                }
            }
        }

        // INITIALIZE TEXT FIELDS
        this.shortYear = this.year % 100;
        // Values below 10 get a leading zero, so each text is two digits, e.g. year 1402 gives
        // shortYear 2 and text 02.
        this.shortYearText = this.shortYear + "";
        if (this.shortYearText.length() == 1) {
            this.shortYearText = "0" + this.shortYearText;
        }

        this.monthText = this.month + "";
        if (this.monthText.length() == 1) {
            this.monthText = "0" + this.monthText;
        }

        this.dayText = this.day + "";
        if (this.dayText.length() == 1) {
            this.dayText = "0" + this.dayText;
        }

        // SET MONTH NAMES AND ZODIAC SIGN NAME
        switch (this.month) {
            // Months 1 to 12 each set monthName, zodiacSign, monthLongName and seasonName to fixed
            // strings; a month outside that range leaves them as they were.
            case 1:
                monthName = "\u0641\u0631\u0648\u0631\u062f\u064a\u0646";
                zodiacSign = "\u062d\u0645\u0644";
                monthLongName = "\u062e\u0627\u06a9\u06d5\u0644\u06ce\u0648\u06d5";
                seasonName = "\u0648\u0631\u06cc";
                break;
            case 2:
                monthName = "\u0627\u0631\u062f\u064a\u0628\u0647\u0634\u062a";
                zodiacSign = "\u062b\u0648\u0631";
                monthLongName = "\u06af\u0648\u06b5\u0627\u0646";
                seasonName = "\u063a\u0648\u064a\u06cc";
                break;
            case 3:
                monthName = "\u062e\u0631\u062f\u0627\u062f";
                zodiacSign = "\u062c\u0648\u0632\u0627";
                monthLongName = "\u062c\u06c6\u0632\u06d5\u0631\u062f\u0627\u0646";
                seasonName = "\u063a\u0628\u0631\u06ab\u0648\u0644\u06cc";
                break;
            case 4:
                monthName = "\u062a\u064a\u0631";
                zodiacSign = "\u0633\u0631\u0637\u0627\u0646";
                monthLongName = "\u067e\u0648\u0648\u0634\u067e\u06d5\u0695";
                seasonName = "\u0686\u0646\u06ab\u0627\u069a";
                break;
            case 5:
                monthName = "\u0645\u0631\u062f\u0627\u062f";
                zodiacSign = "\u0627\u0633\u062f";
                monthLongName = "\u06af\u06d5\u0644\u0627\u0648\u06ce\u0698";
                seasonName = "\u0632\u0645\u0631\u06cc";
                break;
            case 6:
                monthName = "\u0634\u0647\u0631\u064a\u0648\u0631";
                zodiacSign = "\u0633\u0646\u0628\u0644\u0647";
                monthLongName = "\u062e\u06d5\u0631\u0645\u0627\u0646\u0627\u0646";
                seasonName = "\u0648\u0696\u06cc";
                break;
            case 7:
                monthName = "\u0645\u0647\u0631";
                zodiacSign = "\u0645\u06cc\u0632\u0627\u0646";
                monthLongName = "\u0695\u06d5\u0632\u0628\u06d5\u0631";
                seasonName = "\u062a\u0644\u0647";
                break;
            case 8:
                monthName = "\u0622\u0628\u0627\u0646";
                zodiacSign = "\u0639\u0642\u0631\u0628";
                monthLongName = "\u06af\u06d5\u06b5\u0627\u0695\u06ce\u0632\u0627\u0646";
                seasonName = "\u0644\u0693\u0645";
                break;
            case 9:
                monthName = "\u0622\u0630\u0631";
                zodiacSign = "\u0642\u0648\u0633";
                monthLongName = "\u0633\u06d5\u0631\u0645\u0627\u0648\u06d5\u0632";
                seasonName = "\u0644\u064a\u0646\u062f\u06cd";
                break;
            case 10:
                monthName = "\u062f\u064a";
                zodiacSign = "\u062c\u062f\u06cc";
                monthLongName = "\u0628\u06d5\u0641\u0631\u0627\u0646\u0628\u0627\u0631";
                seasonName = "\u0645\u0631\u063a\u0648\u0645\u06cc";
                break;
            case 11:
                monthName = "\u0628\u0647\u0645\u0646";
                zodiacSign = "\u062f\u0644\u0648";
                monthLongName = "\u0695\u06ce\u0628\u06d5\u0646\u062f\u0627\u0646";
                seasonName = "\u0633\u0644\u0648\u0627\u063a\u0647";
                break;
            case 12:
                monthName = "\u0627\u0633\u0641\u0646\u062f";
                zodiacSign = "\u062d\u0648\u062a";
                monthLongName = "\u0695\u06d5\u0634\u06d5\u0645\u06d5";
                seasonName = "\u0643\u0628";
                break;
        }

        // SET DAY OF WEEK NAME
        switch (weekDay) {
            // A weekDay outside 0 to 6 leaves weekdayName unchanged.
            case 0: weekdayName = "\u064a\u06a9\u0634\u0646\u0628\u0647"; break; // SUNDAY
            case 1: weekdayName = "\u062f\u0648\u0634\u0646\u0628\u0647"; break; // MONDAY
            case 2: weekdayName = "\u0633\u0647 \u0634\u0646\u0628\u0647"; break; // TUESDAY
            case 3: weekdayName = "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647"; break; // WEDNESDAY
            case 4: weekdayName = "\u067e\u0646\u062c \u0634\u0646\u0628\u0647"; break; // THURSDAY
            case 5: weekdayName = "\u062c\u0645\u0639\u0647"; break; // FRIDAY
            case 6: weekdayName = "\u0634\u0646\u0628\u0647"; break; // SATURDAY
        }
    }
}
