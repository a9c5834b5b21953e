package unnamed;

import java.io.Serializable;

public final class FormatSpec implements Serializable {
    static final long serialVersionUID = 1020L;
    public int width = 0;
    /**
     * -1 means no precision was given. A bare "." sets it to 0.
     */
    public int precision = -1;
    public String prefix = "";
    public String suffix = "";
    public boolean zeroPad = false;
    public boolean plusSign = false;
    public boolean alternateForm = false;
    public boolean spaceSign = false;
    public boolean leftAlign = false;
    public char conversion = ' ';

    // Parses a printf-style spec in stages: prefix, flags, width, precision, conversion, suffix.
    public FormatSpec(String spec) {
        int length = spec.length();
        int state = 0;
        int pos = 0;
        while (state == 0) {
            if (pos >= length) {
                state = 5;
            } else if (spec.charAt(pos) == '%') {
                // A lone '%' at the end of the spec is rejected.
                if (pos >= length - 1)
                    throw new IllegalArgumentException();
                if (spec.charAt(pos + 1) == '%') {
                    prefix = new StringBuffer().append(prefix).append('%').toString();
                    pos++;
                } else {
                    state = 1;
                }
            } else {
                prefix = new StringBuffer().append(prefix).append(spec.charAt(pos)).toString();
            }
            pos++;
        }
        while (state == 1) {
            if (pos >= length) {
                state = 5;
            } else if (spec.charAt(pos) == ' ') {
                spaceSign = true;
            } else if (spec.charAt(pos) == '-') {
                leftAlign = true;
            } else if (spec.charAt(pos) == '+') {
                plusSign = true;
            } else if (spec.charAt(pos) == '0') {
                zeroPad = true;
            } else if (spec.charAt(pos) == '#') {
                alternateForm = true;
            } else {
                state = 2;
                // Cancels the pos++ below so the non-flag character is read again as width.
                pos--;
            }
            pos++;
        }
        while (state == 2) {
            if (pos >= length) {
                state = 5;
            } else if (('0' <= spec.charAt(pos)) && (spec.charAt(pos) <= '9')) {
                // 48 is '0', so this appends one decimal digit.
                width = ((width * 10) + spec.charAt(pos) - 48);
                pos++;
            } else if (spec.charAt(pos) == '.') {
                state = 3;
                precision = 0;
                pos++;
            } else {
                state = 4;
            }
        }
        while (state == 3) {
            if (pos >= length) {
                state = 5;
            } else if (('0' <= spec.charAt(pos)) && (spec.charAt(pos) <= '9')) {
                precision = ((precision * 10) + spec.charAt(pos) - 48);
                pos++;
            } else {
                state = 4;
            }
        }
        if (state == 4) {
            if (pos < length)
                conversion = spec.charAt(pos);
            pos++;
        }
        if (pos < length)
            suffix = spec.substring(pos, length);
    }

    /**
     * For positive values, scales into a mantissa of about 1 to 10. Example: 12345 with precision
     * 2 and 'e' gives "1.23e+004". The exponent is padded to three digits.
     */
    public final String formatExponent(double value) {
        String head = "";
        if (value < 0.0D) {
            head = "-";
            value = -value;
        }
        int exponent = 0;
        double mantissa = value;
        double scale = 1.0D;
        if (value != 0.0D) {
            while (mantissa >= 10.0D) {
                exponent++;
                scale /= 10.0D;
                mantissa /= 10.0D;
            }
            while (mantissa < 1.0D) {
                exponent--;
                scale *= 10.0D;
                mantissa *= 10.0D;
            }
        }
        // For 'g'/'G', exponents from -4 up to precision-1 use fixed notation instead.
        if (((conversion != 'g') && (conversion != 'G')) || (exponent < -4) || (exponent >= precision)) {
            // Scaling is skipped if the product would reach infinity.
            if (value * scale < Double.POSITIVE_INFINITY)
                value *= scale;
            String mantissaStr = new StringBuffer().append(head).append(formatFixed(value)).toString();
            String withMarker;
            if ((conversion == 'e') || (conversion == 'g'))
                withMarker = new StringBuffer().append(mantissaStr).append("e").toString();
            else
                withMarker = new StringBuffer().append(mantissaStr).append("E").toString();
            String digits;
            String zeros = "000";
            String signed;
            if (exponent >= 0) {
                signed = new StringBuffer().append(withMarker).append("+").toString();
                digits = new StringBuffer().append(zeros).append(exponent).toString();
            } else {
                signed = new StringBuffer().append(withMarker).append("-").toString();
                digits = new StringBuffer().append(zeros).append(-exponent).toString();
            }
            return new StringBuffer().append(signed).append(digits.substring(digits.length() - 3, digits.length())).toString();
        }
        return new StringBuffer().append(head).append(formatFixed(value)).toString();
    }

    public final String formatFixed(double value) {
        boolean trim = ((conversion == 'G') || (conversion == 'g')) && (!alternateForm);
        // 9.223372036854776E18 is Long.MAX_VALUE as a double. Larger values cannot pass through
        // long, so they go to exponent form.
        if (value > (9.223372036854776E+018D - 1.0D)) {
            return formatExponent(value);
        }
        if (precision == 0) {
            // Rounds half up. The trailing "." is dropped only in trimming 'g' mode.
            return new StringBuffer().append((long) (value + 0.5D)).append(trim ? "" : ".").toString();
        }
        long whole = (long) value;
        double fraction;
        // A fraction outside [0,1), as with negative values, falls back to exponent form.
        if (((fraction = value - whole) >= 1.0D) || (fraction < 0.0D)) {
            return formatExponent(value);
        }
        double scale = 1.0D;
        String zeros = "";
        for (int k = 1; (k <= precision) && (scale <= (9.223372036854776E+018D - 1.0D)); k++) {
            scale *= 10.0D;
            zeros = new StringBuffer().append(zeros).append("0").toString();
        }
        long scaled;
        // Rounding carry: 0.996 at precision 2 gives scaled 100, which becomes whole 1 and ".00".
        if ((scaled = (long) (scale * fraction + 0.5D)) >= scale) {
            scaled = 0L;
            whole += 1L;
        }
        // Left-pads with zeros: 0.05 at precision 2 gives scaled 5, then "005", then ".05".
        String digits = new StringBuffer().append(zeros).append(scaled).toString();
        String fractionStr = new StringBuffer(".").append(digits.substring(digits.length() - precision, digits.length())).toString();
        // 'g' without '#' drops trailing zeros and a bare '.'.
        if (trim) {
            int idx;
            for (idx = fractionStr.length() - 1; (idx >= 0) && (fractionStr.charAt(idx) == '0'); idx--) {
            }
            if ((idx >= 0) && (fractionStr.charAt(idx) == '.'))
                idx--;
            fractionStr = fractionStr.substring(0, idx + 1);
        }
        return new StringBuffer().append(whole).append(fractionStr).toString();
    }

    public static String repeatChar(char ch, int count) {
        // A zero or negative count gives "".
        if (count <= 0)
            return "";
        StringBuffer buffer = new StringBuffer(count);
        for (int k = 0; k < count; k++)
            buffer.append(ch);
        return buffer.toString();
    }
}
