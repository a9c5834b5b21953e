/*
 * Growable list of bytes: subclasses supply raw element access and capacity growth, and this class
 * builds insertion, removal, copying, sorting and conversions on top while tracking the element
 * count in size. Most changes go through insertGap, which makes room, and copyFrom, which moves
 * ranges in either direction so that moves within the same list keep their data.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class ByteVectorBase extends ListBase {
    public Object clone() {
        // Copies every element into a new ByteVector by calling copyPrefix with the last index.
        return this.copyPrefix(size - 1);
    }

    // Appends the elements 0..to of the source list to the end of this list
    private void shiftRight(final ByteVectorBase source, final int to) {
        // Opens a gap of to + 1 slots at the end of the list, then copies source elements 0..to
        // into it.
        int oldSize = size;
        int count = to + 1;
        this.insertGap(oldSize, count);
        this.copyFrom(oldSize, oldSize + count - 1, source, 0);
    }

    public boolean equals(final Object other) {
        if (!(other instanceof ByteVectorBase)) {
            return false;
        } else if (this == other) {
            return true;
        } else if (other == null) {
            return false;
        } else {
            ByteVectorBase that;
            if (size != (that = (ByteVectorBase)other).size) {
                return false;
            } else {
                // Compares from the last index down and stops at the first differing byte;
                // same-size lists with no difference are equal.
                int index = size;

                while(true) {
                    --index;
                    if (index < 0) {
                        return true;
                    }

                    if (this.byteAt(index) != that.byteAt(index)) {
                        return false;
                    }
                }
            }
        }
    }

    /**
     * Sorts elements 0..to in ascending signed order and leaves the rest in place, so [5, 3, 9, 1]
     * with to 2 becomes [3, 5, 9, 1]; the sorted array is written back through setAll and size is
     * then set to its earlier value.
     */
    public final void sortUpTo(final int to) {
        int savedSize = size;
        checkRange(0, to, size);
        byte[] bytes;
        Arrays.sort(bytes = this.toByteArray(), 0, to + 1);
        this.setAll(bytes);
        size = savedSize;
    }

    public abstract void ensureCapacity(int minCapacity);

    /**
     * Opens count slots at index, which may be 0..size, by growing capacity, raising size and
     * moving the old tail up; the opened slots keep their old bytes until overwritten. For size 3,
     * insertGap(1, 2) gives size 5 and moves old elements 1 and 2 to 3 and 4. At index size
     * nothing moves, which is how appends work; a count of zero or less does nothing.
     */
    protected final void insertGap(final int index, final int count) {
        if (index <= size && index >= 0) {
            if (count > 0) {
                this.ensureCapacity(size + count);
                size += count;
                this.copyFrom(index + count, size - 1, this, index);
            }

        } else {
            throw new IndexOutOfBoundsException(
                    (new StringBuffer()).append("Index: ").append(index)
                            .append(", Size: ").append(size).toString());
        }
    }

    /**
     * Removes the inclusive range from..to by moving the elements after to down to from: for size
     * 6, removeRange(1, 2) moves elements 3..5 to 1..3 and leaves size 4.
     */
    public final void removeRange(final int from, final int to) {
        checkRange(from, to, size);
        int tail;
        if ((tail = size - to - 1) > 0) {
            this.copyFrom(from, from - 1 + tail, this, to + 1);
        }

        int removed;
        if ((removed = to - from + 1) > 0) {
            size -= removed;
        }
    }

    /**
     * Unlike byteAt, this checks that 0 <= index < size before reading.
     */
    public byte getByte(int index) {
        if (index < size && index >= 0) {
            return this.byteAt(index);
        } else {
            throw new IndexOutOfBoundsException((new StringBuffer()).append("Index: ").append(index).append(", Size: ").append(size).toString());
        }
    }

    /**
     * Sets the element count directly, with no capacity or range check.
     */
    protected final void setSize(final int newSize) {
        size = newSize;
    }

    public final int size() {
        return size;
    }

    public byte[] toByteArray() {
        byte[] bytes = new byte[size];

        // Fills the array from the last index down to 0.
        for(int index = size; --index >= 0; bytes[index] = this.byteAt(index)) {
        }

        return bytes;
    }

    public String toString() {
        // Prints signed values from a fresh copy, giving text such as [1, -2, 3].
        byte[] bytes = this.copyPrefix(size - 1).toByteArray();
        StringBuffer buffer;
        (buffer = new StringBuffer()).append("[");

        int last = bytes.length - 1;

        for(int i = 0; i <= last; ++i) {
            buffer.append(bytes[i]);
            if (i < last) {
                buffer.append(", ");
            }
        }

        buffer.append("]");
        return buffer.toString();
    }

    public final ArrayList toList() {
        int count = size;
        ArrayList list = new ArrayList(count);

        for(int i = 0; i < count; ++i) {
            list.add(new Byte(this.getByte(i)));
        }

        return list;
    }

    /**
     * Returns a new ByteVector holding elements 0..to of this list, after checking that range
     * against size.
     */
    public ByteVector copyPrefix(final int to) {
        checkRange(0, to, size);
        ByteVector copy;
        ((ByteVectorBase) (copy = new ByteVector(to + 1))).shiftRight(this, to);
        return copy;
    }

    /**
     * Copies count = to - from + 1 bytes from source, starting at sourceFrom, into from..to;
     * source may be this same list. Both ranges are checked against their own list's size, and a
     * count of zero or less returns before any check.
     */
    public void copyFrom(int from, int to, final ByteVectorBase source, final int sourceFrom) {
        int count;
        if ((count = to - from + 1) > 0) {
            checkRange(from, to, size);
            checkRange(sourceFrom, sourceFrom + count - 1, source.size);
            int sourceIndex;
            if (from > sourceFrom) {
                // Copy backwards so that overlapping ranges are handled correctly
                sourceIndex = sourceFrom + count - 1;

                while(true) {
                    --count;
                    if (count < 0) {
                        return;
                    }

                    int targetIndex = to--;
                    int readIndex = sourceIndex--;
                    this.setByte(targetIndex, source.byteAt(readIndex));
                }
            } else {
                // Copying forward is used when the target starts at or before the source, which
                // keeps overlapping data intact.
                sourceIndex = sourceFrom;

                while(true) {
                    --count;
                    if (count < 0) {
                        return;
                    }

                    this.setByte(from++, source.byteAt(sourceIndex++));
                }
            }
        }
    }

    protected ByteVectorBase() {
    }

    /**
     * Replaces the contents by appending the given bytes after clear(); an empty array copies
     * nothing.
     */
    public ByteVectorBase setAll(final byte[] bytes) {
        this.clear();
        this.shiftRight(new ByteVector(bytes), bytes.length - 1);
        return this;
    }

    protected abstract byte byteAt(int index);

    protected abstract void setByte(int index, byte value);

    /**
     * Sets every index from from to to, inclusive, to value after a range check.
     */
    public final void fill(final int from, final int to, final byte value) {
        checkRange(from, to, size);

        for(int index = from; index <= to; ++index) {
            this.setByte(index, value);
        }

    }

    /**
     * Number of elements in use; the storage behind it may hold more.
     */
    protected int size;
}
