/*
 * Parses a numeric column's text into a number through the subclass's fromDouble, fromBigInteger
 * or convertLong, picking the path by the text's shape.
 */
package unnamed;

import com.mysql.cj.Messages;

public abstract class StringNumberConverter extends AbstractValueConverter {

    public StringNumberConverter(ConverterContext context) {
        super(context);
    }

    /**
     * With len zero and emptyStringsConvertToZero off, the empty string fits neither pattern and
     * raises DataConversionException; a leading '+' does the same.
     */
    @Override
    public final Object fromBytes(byte[] buffer, int pos, int len, ColumnDefinition def) {
        // return 0 for empty strings?
        if (len == 0 && (boolean)context.getBooleanProperty(PropertyKey.emptyStringsConvertToZero).getValue())
            return convertLong(0);
        // decode string
        String str = StringDecoder.decode(buffer, pos, len, def.encoding);
        // getBytes uses the platform default charset, so the parsers see bytes of the decoded
        // string, not the raw buffer.
        byte data[] = str.getBytes();
        // Text with 'e', 'E' or a '.' goes through BigDecimal to double. A plain integer goes to
        // BigInteger when it is positive with over 19 raw bytes or a first digit of 9 (so "9"
        // too), or negative with over 20 characters or 20 with a second digit of 9, e.g.
        // "-9223372036854775808". Every other plain integer goes to parseLong.
        Object obj;
        // parse number
        if (str.contains("e") || str.contains("E") || str.matches("-?\\d*\\.\\d*"))
            obj = fromDouble(ValueParser.parseBigDecimal(data,0, data.length).doubleValue());
        else if (str.matches("-?\\d+")) {
            // positive or negative values that may not fit in a long
            if ((str.charAt(0) != '-' && (len > 19 || data[0] < '0' || data[0] > '8'))
                    || (str.charAt(0) == '-' && (data.length > 20 || (data.length == 20 && data[1] > '8'))))
                obj = fromBigInteger(ValueParser.parseBigInteger(data, 0, data.length));
            // parse long
            else
                obj = convertLong(ValueParser.parseLong(data, 0, data.length));
        }
        else
            throw new DataConversionException(Messages.getString("ResultSet.UnableToInterpretString", new Object[] { str }));
        return obj;
    }

    @Override
    public final Object fromLong(long x) {
        return convertLong(x);
    }

}
