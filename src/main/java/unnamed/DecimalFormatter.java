/*
 * Formats single cells, whole matrices and series of grids as text in a mode named "decimal",
 * delegating the grid rendering itself to TextFormatter.
 */
package unnamed;

public final class DecimalFormatter extends TextFormatter {

    public DecimalFormatter() {
        this("%G");
    }

    /**
     * format is assigned "decimal" after setFormat runs, so findDecimalPoint sees "decimal"
     * whatever setFormat stored there.
     */
    private DecimalFormatter(String str) {
        setFormat(str);
        format = "decimal";
    }

    public final String formatCell(CellSource s, int r, Stringifier w) {
        return w.stringify(s.getValue(r));
    }

    public final String[][] formatAll(Matrix m) {
        String s[][] = new String[m.rows][m.cols];
        // Fills the result from the last row index down to zero.
        for (int i = m.rows; --i >= 0; )
            s[i] = formatRow(m.getRow(i));
        return s;
    }

    /**
     * In decimal mode the point is the last '.', else the last 'e', else the last 'E', else the
     * string end: "3.25" gives 1, "12E3" gives 2 and "42" gives 2.
     */
    public final int findDecimalPoint(String s) {
        if (format.equals("decimal")) {
            int i = s.lastIndexOf('.');
            if (i < 0)
                i = s.lastIndexOf('e');
            if (i < 0)
                i = s.lastIndexOf('E');
            if (i < 0)
                i = s.length();
            return i;
        } else {
            return super.findDecimalPoint(s);
        }
    }

    public final String formatGrid(Matrix m) {
        return super.formatGridText(m);
    }

    public final String formatSeries(SeriesData s) {
        StringBuffer buffer = new StringBuffer();
        // The header flag is switched off while each series is rendered so that no per-series
        // header appears. It is then restored and, if set, one header line is prepended; two
        // series give grid0, separator, grid1.
        boolean header = showHeader;
        showHeader = false;
        for (int i = 0; i < s.count; i++) {
            if (i != 0)
                buffer.append(separator);
            buffer.append(super.formatGridText(s.getSeries(i)));
        }
        showHeader = header;
        if (showHeader)
            buffer.insert(0, TextFormatter.formatHeader(s) + "\n");
        return buffer.toString();
    }

    public final String formatGridText(Matrix m) {
        return super.formatGridText(m);
    }

}
