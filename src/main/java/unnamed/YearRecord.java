/*
 * Wraps a text from which a four-digit year can be read; the static helpers extract one year per
 * record and pass the resulting array to Statistics functions.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A 4-digit year record.
 */
public final class YearRecord {

   private String text;

   public final void setText(final String text) {
      this.text = text;
   }

   public static double yearDifference(final YearRecord[] year_records, final int year) {
      return year - Statistics.median(extractYears(year_records));
   }

   private static double[] extractYears(final YearRecord[] year_records) {
      double[] years = null;

      // A null array gives a null result, a null record leaves 0 in its slot, and text under four
      // characters or with no four-digit run also counts as 0.
      if (year_records != null) {
         years = new double[year_records.length];
         for (int i = 0; i < year_records.length; i++) {
            if (year_records[i] != null) {
               int year = 0;
               if (year_records[i].text != null && year_records[i].text.length() >= 4) {
                  // The first four digits found are used, so "12345" yields 1234.
                  Matcher year_matcher = Pattern.compile("\\d\\d\\d\\d").matcher(year_records[i].text);
                  if (year_matcher != null && year_matcher.find()) {
                     year = Integer.parseInt(year_matcher.group(0).substring(0, 4));
                  }
                  TimeStamp timeStamp = new TimeStamp();
                  // Years outside the hundred years ending at TimeStamp.year become 0: with
                  // current year Y, Y-99 is kept and Y-100 is not.
                  year = year > timeStamp.year - 100 && year <= timeStamp.year ? year : 0;
               }
               years[i] = year;
            }
         }
      }
      return years;
   }

   public static double meanYear(final YearRecord[] year_records) {
      return Statistics.median(extractYears(year_records));
   }

   public static double yearSpread(final YearRecord[] year_records) {
      return Statistics.mean(extractYears(year_records));
   }
}
