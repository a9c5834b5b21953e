/*
 * Converts decoded dates, times, date-times, years and date/time text into objects whose concrete
 * form each subclass supplies through dateToObject, timeToObject, dateTimeToObject and
 * convertLong. Zero dates and date-times are first handled by the zeroDateTimeBehavior property.
 * fromBytes recognizes text by its length and separator positions before choosing a parser.
 * fromTime and the time branch of fromBytes apply no zero handling.
 */
package unnamed;

import com.mysql.cj.Messages;

public abstract class TemporalConverter extends AbstractValueConverter {

    public TemporalConverter(ConverterContext context) {
        super(context);
    }

    abstract Object dateToObject(DateValue d);
    abstract Object timeToObject(TimeValue d);
    abstract Object dateTimeToObject(DateTimeValue d);

    @Override
    public final Object fromDate(DateValue d) {
        // handle zero dates
        if (d.isZero()) {
            // determine output format
            ZeroDateTimeBehavior zeroDateTimeBehavior = (ZeroDateTimeBehavior) context.getEnumProperty(PropertyKey.zeroDateTimeBehavior).getValue();
            // CONVERT_TO_NULL returns null, and ROUND replaces the value with DateValue(1, 1, 1)
            // and falls through; any other behavior passes the zero date on unchanged.
            switch(zeroDateTimeBehavior) {
            case CONVERT_TO_NULL:
                return null;
            case ROUND:
                d = new DateValue(1, 1, 1);
            default:
            }
        }
        return dateToObject(d);
    }

    @Override
    public final Object fromTime(TimeValue d) {
        return timeToObject(d);
    }

    @Override
    public final Object fromDateTime(DateTimeValue d) {
        // handle zero dates/timestamps
        if (d.isZero()) {
            // determine output format
            ZeroDateTimeBehavior zeroDateTimeBehavior = (ZeroDateTimeBehavior) context.getEnumProperty(PropertyKey.zeroDateTimeBehavior).getValue();
            // Same policy as fromDate, except that ROUND builds a DateTimeValue with its first
            // three fields 1 and the rest 0.
            switch (zeroDateTimeBehavior) {
            case CONVERT_TO_NULL:
                return null;
            case ROUND:
                d = new DateTimeValue(1, 1, 1, 0, 0, 0, 0, 0);
            default:
            }
        }
        // return decoded timestamp
        return dateTimeToObject(d);
    }

    @Override
    public Object fromLong(long x) {
        // handle two-digit year situation and type year conversion
        if ((boolean)context.getBooleanProperty(PropertyKey.yearIsDateType).getValue()) {
            // Only values under 100 are widened: 0 to 69 land in 2000 to 2069 and 70 to 99 in 1970
            // to 1999, so 5 becomes 5+100+1900 = 2005 and 85 becomes 1985. The year then goes
            // through fromDate as DateValue(year, 1, 1).
            if (x < 100) {
                // apply heuristic for 19/20
                if (x <= 69)
                    x += 100;
                x += 1900;
            }
            return fromDate(new DateValue((int)x, 1, 1));
        }
        // With yearIsDateType off, the number is converted as a plain long.
        return convertLong(x);
    }

    @Override
    public final Object fromBytes(byte[] buffer, int pos, int len, ColumnDefinition def) {
        Object obj;
        // return 0 for empty strings?
        if (len == 0 && (boolean)context.getBooleanProperty(PropertyKey.emptyStringsConvertToZero).getValue()) {
            obj = convertLong(0);
            return obj;
        }
        // decode string
        String str = StringDecoder.decode(buffer, pos, len, def.encoding);
        // The shape tests use the decoded string, and the parsers get its default-charset bytes.
        byte data[] = str.getBytes();
        /*
        + ------------------------------------------------+
        | Date                                            |
        + ------------------------------------------------+
         */
        if (str.length() == 10 && str.charAt(4) == '-' && str.charAt(7) == '-') {
            // Text of exactly 10 characters with '-' at indexes 4 and 7 (dddd-dd-dd) is a date and
            // goes through fromDate for zero handling.
            DateValue d = ValueParser.parseDate(data, 0, data.length);
            obj = fromDate(d);
        }
        /*
        + ------------------------------------------------+
        | Time                                            |
        + ------------------------------------------------+
         */
        else if (str.contains(".") ?
                str.length() >= 8 && str.length() <= 17 && str.charAt(2) == ':' && str.charAt(5) == ':'
                : str.length() >= 8 && str.length() <= 10 && str.charAt(2) == ':' && str.charAt(5) == ':')  {
            // A time needs ':' at indexes 2 and 5 and 8 to 10 characters, or up to 17 characters
            // when it has a '.', e.g. "12:34:56" or "12:34:56.123456". It goes straight to
            // timeToObject, just as fromTime would.
            TimeValue d = ValueParser.parseTime(data, 0, data.length, def.decimals);
            obj = timeToObject(d);
        }
        /*
        + ------------------------------------------------+
        | DateTime                                        |
        + ------------------------------------------------+
         */
        else if (str.length() >= 19 && (str.length() <= 26 || str.length() == 29)
                && str.charAt(4) == '-' && str.charAt(7) == '-' && str.charAt(10) == ' ' && str.charAt(13) == ':' && str.charAt(16) == ':') {
            // A date-time needs 19 to 26 or exactly 29 characters, the date separators, ' ' at 10
            // and ':' at 13 and 16, e.g. "dddd-dd-dd dd:dd:dd.dddddd" at 26. Text matching none of
            // the three shapes raises DataConversionException.
            DateTimeValue d = ValueParser.parseDateTime(data, 0, data.length, def.decimals);
            obj = fromDateTime(d);
        }
        else
            throw new DataConversionException(Messages.getString("ResultSet.UnableToConvertString", new Object[] { str, getJavaClassName() }));
        return obj;
    }

}
