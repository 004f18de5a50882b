package lorsalor.handwallet;

/** A period of time, start and end in milliseconds (GeneralFunctions.getPeriodRange). */
class DateRange {
	public long start;
	public long end;

	DateRange(long start, long end) {
		this.start = start;
		this.end = end;
	}
}
