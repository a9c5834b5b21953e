/*
 * Converts between three-letter upper-case month names, month indexes 0 to 11 and fixed
 * two-decimal fractions of a year, using lookup maps filled once in the constructor. parseTime
 * turns a "year-MON" string into the year plus that month's fraction. formatTime reads the decimal
 * digits of a float as a fraction and looks up the month name. Lookups are exact: names are
 * case-sensitive, fractions must equal one of the twelve stored floats, and anything else gets a
 * fixed default.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Converts between month names, month indexes and fractions of a year, and
 * between "year-MON" strings and decimal years.
 */
public final class MonthCodec {

    /**
     * Raw maps holding boxed Integer, Float and String values, so the casts in the getters must
     * match these types.
     */
    private Map monthIndexByName;
    private Map monthFractionByName;
    private Map monthNameByIndex;
    private Map monthNameByFraction;
    private java.util.ArrayList fractions;

    public MonthCodec() {
        monthIndexByName = new HashMap();
        monthIndexByName.put("JAN", 0);
        monthIndexByName.put("FEB", 1);
        monthIndexByName.put("MAR", 2);
        monthIndexByName.put("APR", 3);
        monthIndexByName.put("MAY", 4);
        monthIndexByName.put("JUN", 5);
        monthIndexByName.put("JUL", 6);
        monthIndexByName.put("AUG", 7);
        monthIndexByName.put("SEP", 8);
        monthIndexByName.put("OCT", 9);
        monthIndexByName.put("NOV", 10);
        monthIndexByName.put("DEC", 11);

        monthFractionByName = new HashMap();
        // Each month adds about 1/12 of a year, rounded to two places: MAR is 2/12, stored as
        // 0.17f. The same literals key the reverse map, so a fraction read here is found there.
        monthFractionByName.put("JAN", 0.00f);
        monthFractionByName.put("FEB", 0.08f);
        monthFractionByName.put("MAR", 0.17f);
        monthFractionByName.put("APR", 0.25f);
        monthFractionByName.put("MAY", 0.33f);
        monthFractionByName.put("JUN", 0.42f);
        monthFractionByName.put("JUL", 0.50f);
        monthFractionByName.put("AUG", 0.58f);
        monthFractionByName.put("SEP", 0.67f);
        monthFractionByName.put("OCT", 0.75f);
        monthFractionByName.put("NOV", 0.83f);
        monthFractionByName.put("DEC", 0.92f);

        monthNameByIndex = new HashMap();
        monthNameByIndex.put(0, "JAN");
        monthNameByIndex.put(1, "FEB");
        monthNameByIndex.put(2, "MAR");
        monthNameByIndex.put(3, "APR");
        monthNameByIndex.put(4, "MAY");
        monthNameByIndex.put(5, "JUN");
        monthNameByIndex.put(6, "JUL");
        monthNameByIndex.put(7, "AUG");
        monthNameByIndex.put(8, "SEP");
        monthNameByIndex.put(9, "OCT");
        monthNameByIndex.put(10, "NOV");
        monthNameByIndex.put(11, "DEC");

        monthNameByFraction = new HashMap();
        monthNameByFraction.put(0.00f, "JAN");
        monthNameByFraction.put(0.08f, "FEB");
        monthNameByFraction.put(0.17f, "MAR");
        monthNameByFraction.put(0.25f, "APR");
        monthNameByFraction.put(0.33f, "MAY");
        monthNameByFraction.put(0.42f, "JUN");
        monthNameByFraction.put(0.50f, "JUL");
        monthNameByFraction.put(0.58f, "AUG");
        monthNameByFraction.put(0.67f, "SEP");
        monthNameByFraction.put(0.75f, "OCT");
        monthNameByFraction.put(0.83f, "NOV");
        monthNameByFraction.put(0.92f, "DEC");

        fractions = new ArrayList();
        fractions.add(0.00f);
        fractions.add(0.08f);
        fractions.add(0.17f);
        fractions.add(0.25f);
        fractions.add(0.33f);
        fractions.add(0.42f);
        fractions.add(0.50f);
        fractions.add(0.58f);
        fractions.add(0.67f);
        fractions.add(0.75f);
        fractions.add(0.83f);
        fractions.add(0.92f);
    }

    /**
     * Returns the month as a fraction of a year, to the granularity of one
     * month.
     *
     * @param mo three-letter month name
     * @return month as fraction of a year, or 5.0 for an unknown name.
     */
    public final float getMonthFraction(String mo) {
        // "MAR" gives 0.17f, while "Mar" or "March" is not a key and falls to the default.
        if (monthFractionByName.containsKey(mo)) {
            return (Float) monthFractionByName.get(mo);
        } else {
            return 5.0f;
        }
    }

    public final String getMonthName(int index) {
        // Indexes outside 0 to 11 fall back to "JUN".
        if (monthNameByIndex.containsKey(index)) {
            return (String) monthNameByIndex.get(index);
        } else {
            return "JUN";
        }
    }

    public final String getMonthName(float fraction) {
        // The float is boxed and must equal a stored key exactly: 0.5f finds "JUL", but 0.3f or
        // 0.51f finds no key and gives "JUN".
        if (monthNameByFraction.containsKey(fraction)) {
            return (String) monthNameByFraction.get(fraction);
        } else {
            return "JUN";
        }
    }

    public final float parseTime(String month) {
        // For example, "2006-MAR" gives 2006 + 0.17f and "2006" alone gives 2006.0. An unknown
        // month adds 5.0, so "2006-XYZ" gives 2011.0.
        String[] parts = month.split("-");

        float fraction = Float.parseFloat(parts[0]);
        // Any other number of parts, such as "2006-MAR-01", adds no month. A leading "-" leaves an
        // empty first part, and parseFloat throws NumberFormatException on it.
        if (parts.length == 2) {
            fraction += getMonthFraction(parts[1]);
        }

        return fraction;
    }

    public final String formatTime(float month) {
        // String.valueOf prints digits after the decimal point: 2006.5f prints as "2006.5", split
        // into "2006" and "5".
        String[] parts = String.valueOf(month).split("\\.");
        String decimalTime = parts[0];

        if (parts.length == 2) {
            String frac = parts[1];
            // Prefixing "0." rebuilds the fraction from the printed digits. 2006.5f gives 0.5f and
            // "2006-JUL", and 2006.0f gives the JAN key 0.0f; digits matching no key, as for
            // 2006.3f, give "JUN".
            float percent = Float.parseFloat("0." + frac);
            decimalTime += "-" + getMonthName(percent);
        }

        return decimalTime;
    }
}
