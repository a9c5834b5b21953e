/*
 * Turns one raw column value into a Java object by choosing a ValueDecoder method for the column's
 * type. A subclass supplies isNullAt and assigns valueReader, and setColumns must install the
 * ColumnDefinitions before readColumn runs, because readColumn indexes them by column position.
 * readColumn asks isNullAt first. It then switches on the column's protocol type code, falls back
 * to its MySQL type, and records whether the result was null so that wasNull can report it after
 * each read.
 */
package unnamed;

import com.mysql.cj.Messages;

public abstract class AbstractColumnReader implements ValueAccessor {

    /**
     * Context given to the constructor; the field is public, so subclasses and other classes can
     * reach it.
     */
    public StatementContext context;

    /**
     * Column metadata indexed by column position; it stays null until setColumns runs, and
     * readColumn dereferences it.
     */
    public ColumnDefinitions columns;

    /**
     * Decoder that performs every type conversion in readColumn; the constructor leaves it null,
     * so a subclass must assign it before the first read.
     */
    public ValueDecoder valueReader;

    /**
     * Null state of the most recent read, returned by wasNull; readColumn sets it from the decoded
     * value, and a subclass's isNullAt may set it as well.
     */
    public boolean nullFlag;

/*
+--------------------------------------------------+
| Constructor                                      |
+--------------------------------------------------+
 */

    public AbstractColumnReader(StatementContext ctx) {
        context = ctx;
    }

/*
+--------------------------------------------------+
| Decoding Logic                                   |
+--------------------------------------------------+
 */

    protected final Object readColumn(int columnIndex, byte[] data, int pos, int len, NullValueSupplier supplier) {
        // The null check comes from the subclass; on a null column the supplier's null value is
        // returned without decoding, and nullFlag keeps whatever isNullAt left in it.
        if (isNullAt(columnIndex)) {
            return supplier.getNullValue();
        } else {
            ColumnDefinition def = columns.getColumns()[columnIndex];
            Object obj;
            // protocol type codes first; unlisted codes fall back to the column's MySQL type
            switch (def.typeCode) {
            case 0:
            case 246:   obj = valueReader.decodeDecimal(data, pos, len, supplier); break;
            // For integer codes the column's unsigned flag picks the decoder, so a code-1 column
            // flagged unsigned goes to decodeUnsignedByte and an unflagged one goes to decodeByte.
            case 1:     obj = def.isUnsigned() ? valueReader.decodeUnsignedByte(data, pos, len, supplier) : valueReader.decodeByte(data, pos, len, supplier); break;
            case 2:     obj = def.isUnsigned() ? valueReader.decodeUnsignedShort(data, pos, len, supplier) : valueReader.decodeShort(data, pos, len, supplier); break;
            case 3:     obj = def.isUnsigned() ? valueReader.decodeUnsignedInt(data, pos, len, supplier) : valueReader.decodeInt(data, pos, len, supplier); break;
            case 4:     obj = valueReader.decodeFloat(data, pos, len, supplier); break;
            case 5:     obj = valueReader.decodeDouble(data, pos, len, supplier); break;
            // Code 6 never reads the bytes: the result is always the supplier's null value.
            case 6:     obj = supplier.getNullValue(); break;
            case 7:
            // The date-time and time decoders also receive the column's decimals value.
            case 12:    obj = valueReader.decodeDateTime(data, pos, len, def.decimals, supplier); break;
            case 8:     obj = def.isUnsigned() ? valueReader.decodeUnsignedLong(data, pos, len ,supplier) : valueReader.decodeLong(data, pos, len, supplier); break;
            // Unlike codes 1, 2, 3 and 8, code 9 ignores the unsigned flag and always uses
            // decodeInt.
            case 9:     obj = valueReader.decodeInt(data, pos, len, supplier); break;
            case 10:    obj = valueReader.decodeDate(data, pos, len, supplier); break;
            case 11:    obj = valueReader.decodeTime(data, pos, len, def.decimals, supplier); break;
            case 13:    obj = valueReader.decodeYear(data, pos, len, supplier); break;
            case 15:
            case 245:
            case 247:
            case 249:
            case 250:
            case 251:
            case 252:
            case 253:
            case 254:
            // All of these codes share string decoding, which also receives the full column
            // definition.
            case 255:   obj = valueReader.decodeString(data, pos, len, def, supplier); break;
            case 16:    obj = valueReader.decodeBit(data, pos, len, supplier); break;
            case 248:   obj = valueReader.decodeSet(data, pos, len, def, supplier); break;
            default:
                // Any other code is resolved by the column's MySQL type; here the enum constant
                // itself carries signedness, e.g. INT_UNSIGNED versus INT, rather than isUnsigned.
                switch (def.mysqlType) {
                case TINYINT:               obj = valueReader.decodeByte(data, pos, len, supplier); break;
                case TINYINT_UNSIGNED:      obj = valueReader.decodeUnsignedByte(data, pos, len, supplier); break;
                case SMALLINT:              obj = valueReader.decodeShort(data, pos, len, supplier); break;
                case YEAR:                  obj = valueReader.decodeYear(data, pos, len, supplier); break;
                case SMALLINT_UNSIGNED:     obj = valueReader.decodeUnsignedShort(data, pos, len, supplier); break;
                case INT:
                case MEDIUMINT:             obj = valueReader.decodeInt(data, pos, len, supplier); break;
                case INT_UNSIGNED:
                case MEDIUMINT_UNSIGNED:    obj = valueReader.decodeUnsignedInt(data, pos, len, supplier); break;
                case BIGINT:                obj = valueReader.decodeLong(data, pos, len, supplier); break;
                case BIGINT_UNSIGNED:       obj = valueReader.decodeUnsignedLong(data, pos, len, supplier); break;
                case FLOAT:
                case FLOAT_UNSIGNED:        obj = valueReader.decodeFloat(data, pos, len, supplier); break;
                case DOUBLE:
                case DOUBLE_UNSIGNED:       obj = valueReader.decodeDouble(data, pos, len, supplier); break;
                case DECIMAL:
                case DECIMAL_UNSIGNED:      obj = valueReader.decodeDecimal(data, pos, len, supplier); break;
                case BOOLEAN:
                case VARBINARY:
                case VARCHAR:
                case BINARY:
                case CHAR:
                case TINYBLOB:
                case BLOB:
                case MEDIUMBLOB:
                case LONGBLOB:
                case TINYTEXT:
                case TEXT:
                case MEDIUMTEXT:
                case LONGTEXT:
                case JSON:
                case ENUM:
                case SET:
                case GEOMETRY:
                case UNKNOWN:               obj = valueReader.decodeString(data, pos, len, def, supplier); break;
                case BIT:                   obj = valueReader.decodeBit(data, pos, len, supplier); break;
                case DATETIME:
                case TIMESTAMP:             obj = valueReader.decodeDateTime(data, pos, len, def.decimals, supplier); break;
                case DATE:                  obj = valueReader.decodeDate(data, pos, len, supplier); break;
                case TIME:                  obj = valueReader.decodeTime(data, pos, len, def.decimals, supplier); break;
                case NULL:                  obj = supplier.getNullValue(); break;
                // A MySQL type not listed above ends the read with UnsupportedTypeException.
                default: throw new UnsupportedTypeException(Messages.getString("ResultSet.UnknownSourceType"));
                }
                break;
            }
            // Set from the decoded value rather than from isNullAt, so a decoder that yields null
            // makes wasNull true, as does code 6 with a supplier whose null value is null.
            nullFlag = obj == null;
            return obj;
        }
    }

/*
+--------------------------------------------------+
| Accessors                                        |
+--------------------------------------------------+
 */

    @Override
    public AbstractColumnReader setColumns(ColumnDefinitions columns) {
        // Replaces the metadata used by later readColumn calls and returns this for chaining.
        this.columns = columns;
        return this;
    }

    @Override
    public final boolean wasNull() {
        return nullFlag;
    }

}
