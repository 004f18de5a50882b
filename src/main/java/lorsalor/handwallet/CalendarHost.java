package lorsalor.handwallet;

/** What a PersianCalendar is worked out for (CalendarConverter). */
interface CalendarHost {
}
