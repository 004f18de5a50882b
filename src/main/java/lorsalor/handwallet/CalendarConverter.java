package lorsalor.handwallet;

/** Works out a PersianCalendar from the Gregorian date (PersianCalendar does the arithmetic). */
class CalendarConverter implements CalendarHost {
}
