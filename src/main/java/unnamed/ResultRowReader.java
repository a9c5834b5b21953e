/*
 * Reads the length-prefixed fields of one packet, where a prefix of -1 means SQL NULL. seekRow
 * moves the packet to a field by index and caches that field's start, so repeated or forward
 * access avoids rescanning. isNullAt, readBytes and readValue each seek first and then read the
 * prefix, and decoding goes to the inherited readColumn.
 */
package unnamed;

public final class ResultRowReader extends AbstractRowReader {

    public ResultRowReader(PacketBuffer packet, ColumnDefinitions columns, StatementContext context, ValueDecoder valueDecoder) {
        super(context);
        this.packet = packet;
        startPosition = this.packet.position;
        this.valueReader = valueDecoder;
        // Columns are installed only when their array exists; otherwise setColumns must be called
        // before any readValue.
        if (columns.getColumns() != null)
            super.setColumns(columns);
    }

    /**
     * Leaves the packet at the start of field p and returns that position. Moving forward resumes
     * from the cached field and moving back restarts at startPosition: from cached field 2, p=5
     * skips three fields, while from field 3, p=1 rescans one field from the start.
     */
    @Override
    protected final int seekRow(int p) {

        if (p == 0) {
            // reset
            currentRow = 0;
            cachedPosition = startPosition;
            packet.position = startPosition;
            return 0;
        } else if (p == currentRow) {
            packet.position = cachedPosition;
            return cachedPosition;
        } else {
            int s = 0;
            if (p > currentRow) {
                // A negative currentRow counts as field 0 here.
                s = currentRow >= 0 ? currentRow : 0;
                packet.position = cachedPosition;
            } else
                // must be below the currentRow so start from beginning
                packet.position = startPosition;
            // skip fields until the requested one is reached
            for (int i = s; i < p; i++)
                packet.skip(StringLengthType.STRING_LENENC);
            currentRow = p;
            cachedPosition = packet.position;
            return cachedPosition;
        }
    }

    @Override
    public final byte[] readBytes(int field) {
        if (isNullAt(field))
            return null;
        // isNullAt consumed the length prefix, so seekRow rewinds to the field start before
        // readLengthEncodedBytes reads the prefix and the bytes together.
        seekRow(field);
        return packet.readLengthEncodedBytes(StringLengthType.STRING_LENENC);
    }

    @Override
    public final boolean isNullAt(int columnIndex) {
        seekRow(columnIndex);
        // Leaves the packet just past the length prefix; any caller needing the prefix again must
        // seek first.
        return this.nullFlag = packet.readLengthEncodedInteger(IntegerLengthType.INT_LENENC) == -1;
    }

    @Override
    public final AbstractColumnReader setColumns(ColumnDefinitions columns) {
        super.setColumns(columns);
        return this;
    }

    @Override
    public final Object readValue(int columnIndex, NullValueSupplier supplier) {
        seekRow(columnIndex);
        // The packet position is taken after the prefix, so it marks the data start; readColumn's
        // own isNullAt rewinds and rereads the prefix, ending at the same place. A NULL field's -1
        // never reaches a decoder, because isNullAt returns first.
        int p = (int)packet.readLengthEncodedInteger(IntegerLengthType.INT_LENENC);
        return super.readColumn(columnIndex, packet.buffer, packet.position, p, supplier);
    }

}
