package unnamed;

import java.text.DecimalFormat;

/**
 * A number rounded off to two decimal points.
 */
public final class RoundedNumber {

    /**
     * String representation of the number.
     */
    public String formatted;

    /**
     * Creates a new Number Object.
     *
     * @param value double representing the value to round off.
     */
    public RoundedNumber(double value) {
        // "#.##" drops trailing zeros: 3.14159 gives "3.14", 2.0 gives "2".
        DecimalFormat round = new DecimalFormat("#.##");
        formatted = round.format(value);
    }
}
