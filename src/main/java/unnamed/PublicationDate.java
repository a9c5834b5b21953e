package unnamed;

/**
 * This class handles the formatting of publication dates belonging to the
 * entries.
 *
 */
public final class PublicationDate {

	public String year;
	public String month;
	public String day;

	/** Creates a publication date class */
	public PublicationDate() {
		// With a blank year, getYear() returns 1000 and toString() gives just "JUN".
		year = "";
		month = "JUN";
		day = "15";
	} // Date

	/**
	 * Creates a new Date object from an input string, split on runs of commas,
	 * whitespace, "+" and "-".
	 * 
	 * @param text
	 *            The date in string format.
	 */
	public PublicationDate(String text) {
		if (text == null) {
			// A null text leaves year, month and day null, unlike the no-argument constructor.
			return;
		}

		// Try to split on various date separators
		String parts[] = text.split("[\\,\\s+\\-]+");

		// If we only have one piece, assume we're dealing with a year.
		if (parts.length == 1) {
			// The class splits on runs of commas, whitespace, "+" or "-": "Jun 2004" is month and
			// year, "Jun-15-2004" and "June 15, 2004" month, day and year. Other counts leave the
			// fields null.
			year = parts[0];
			month = "JUN";
			day = "15";
		}

		// If we have 2 entries here, assume that they're the month and year.
		if (parts.length == 2) {
			// The month comes first, followed by the year.
			year = parts[1];
			month = parts[0];
			day = "15";
		}

		// If we have 3 entries, assume month, day and year.
		if (parts.length == 3) {
			// The month comes first, then the day, then the year.
			year = parts[2];
			month = parts[0];
			day = parts[1];
		}
	} // Date

	/**
	 * Returns the calendar year in which this publication was printed.
	 * 
	 * @return int The year in the date, or 1000 if it can't be parsed.
	 */
	public final int getYear() {
		// 1000 marks a blank or non-numeric year; any parse exception is swallowed.
		int y = 1000;
		try {
			y = Integer.parseInt(year);
		} catch (Exception e) {
		}

		return y;
	} // getYear()

	/**
	 * Returns the calendar month in which this publication was printed.
	 * 
	 * @return int The month in the date, 6 if it isn't recognized.
	 */
	public final int getMonth() {
		// Only the first three letters count, case-insensitively, so "Sept" gives 9; unmatched
		// text, including numeric months, falls back to 6, the default month.
		int m = 6;
		if (month == null) {
			return m;
		}
		if (month.toLowerCase().startsWith("jan")) {
			m = 1;
		}
		if (month.toLowerCase().startsWith("feb")) {
			m = 2;
		}
		if (month.toLowerCase().startsWith("mar")) {
			m = 3;
		}
		if (month.toLowerCase().startsWith("apr")) {
			m = 4;
		}
		if (month.toLowerCase().startsWith("may")) {
			m = 5;
		}
		if (month.toLowerCase().startsWith("jun")) {
			m = 6;
		}
		if (month.toLowerCase().startsWith("jul")) {
			m = 7;
		}
		if (month.toLowerCase().startsWith("aug")) {
			m = 8;
		}
		if (month.toLowerCase().startsWith("sep")) {
			m = 9;
		}
		if (month.toLowerCase().startsWith("oct")) {
			m = 10;
		}
		if (month.toLowerCase().startsWith("nov")) {
			m = 11;
		}
		if (month.toLowerCase().startsWith("dec")) {
			m = 12;
		}

		return m;
	} // getMonth()

	/**
	 * Returns a formatted string containing the month and year, trimmed.
	 * 
	 * @return A string representation of the date.
	 */
	@Override
	public final String toString() {
		// Trimming drops the separator when the year is blank.
		return (month + " " + year).trim();
	} // toString()

	/**
	 * Returns a formatted string containing the month, day and year.
	 * 
	 * @return A string representation of the date.
	 */
	public final String formatDate() {
		return month + " " + day + " " + year;
	} // formatDate

	/**
	 * Returns a formatted version of the month and day in which a publication
	 * is made. This routine returns a string of the format MMM DD.
	 * 
	 * @return The string representation of the month, followed by the day if
	 *         one is set.
	 */
	public final String toMonthDay() {
		StringBuffer s = new StringBuffer();

		// Add the month
		s.append(month);

		// If a day isn't specified, then don't show it
		if (day != null && day.length() > 0) {
			s.append(" " + day);
		}

		return s.toString();
	} // toMonthDay
} // PublicationDate
