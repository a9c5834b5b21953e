package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Growable list of doubles. Subclasses supply the storage through readAt, writeAt and
 * ensureCapacity, and this class keeps size and the bounds checks. Valid indexes run from 0 to
 * size - 1.
 */
public abstract class AbstractDoubleList extends ArrayChecks {

  protected int size;

  protected AbstractDoubleList() {
  }

  /**
   * Appending is an insert at index size, the only index past the last element that insertGap
   * accepts.
   */
  public void append2(double value) {
    insert((this.size), value);
  }

  /**
   * Appends the first maxi + 1 elements of other. Example: size 3 with maxi 1 grows to 5, and
   * slots 3 and 4 are filled from other[0..1].
   */
  private void copyFrom(AbstractDoubleList other, int maxi) {
    int gap_sz = (maxi + 1);
    int offset = this.size;

    this.insertGap(offset, gap_sz);
    this.copyRange(offset, offset + gap_sz - 1, other, 0);
  }

  /**
   * Inserts the specified element before the specified position into the receiver. Shifts the
   * element currently at that position (if any) and any subsequent elements to the right.
   *
   * @param index index before which to insert value.
   * @param value the element to insert.
   * @exception IndexOutOfBoundsException index is out of range (
   *                <tt>index&lt;0 || index&gt;size()</tt>).
   */
  public void insert(int index, double value) {
    insertGap(index, 1);
    setAt(index, value);
  }

  /**
   * Opens room for <tt>length</tt> elements at <tt>index</tt>, shifting the elements from that
   * position on to the right.
   *
   * @exception IndexOutOfBoundsException index is out of range (
   *                <tt>index&lt;0 || index&gt;size()</tt>).
   */
  protected final void insertGap(int index, int length) {
    if (index > this.size || index < 0) {
      throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + this.size);
    }
    if (length > 0) {
      // Capacity is ensured before size grows, because copyRange checks its bounds against the new
      // size.
      ensureCapacity(this.size + length);
      this.size += length;
      // Shifts the tail right by length. Example: size 4, insertGap(1, 2) makes size 6 and copies
      // old slots 1..3 to 3..5. The descending branch of copyRange keeps overlapping values from
      // being overwritten before they are read.
      copyRange(index + length, this.size - 1, this, index);
    }
  }

  /**
   * Returns a copy of the receiver holding the same elements.
   *
   * @return a copy of the receiver.
   */
  public Object clone() {
    return copyPrefix(this.size - 1);
  }

  /**
   * Returns a copy of the receiver as a normal Java array.
   *
   * @return a copy of the receiver as a normal Java array.
   */
  public double[] toArray() {
    double[] array = new double[this.size];
    for (int i = this.size; --i >= 0;) {
      array[i] = readAt(i);
    }
    return array;
  }

  /**
   * Replaces the current contents with the specified new values.
   *
   * @param values The new values.
   */
  public AbstractDoubleList assign(double[] values) {
    clear();
    // Passing values.length - 1 makes copyFrom take every element.
    copyFrom(new DoubleList(values), values.length - 1);
    return this;
  }

  /**
   * Ensures that the receiver can hold at least the specified number of elements.
   *
   * @param minCapacity the desired minimum capacity.
   */
  public abstract void ensureCapacity(int minCapacity);

  /**
   * Compares the specified Object with the receiver. Returns true if and only if the specified
   * Object is also an AbstractDoubleList, both lists have the same size, and all corresponding
   * pairs of elements in the two lists are <i>equal</i>.
   * @param otherObj the Object to be compared for equality with the receiver.
   * @return true if the specified Object is equal to the receiver.
   */
  public boolean equals(Object otherObj) {
    // Elements are compared with !=, so NaN at the same index makes two lists unequal, while 0.0
    // and -0.0 count as equal.
    if (!(otherObj instanceof AbstractDoubleList)) {
      return false;
    }
    if (this == otherObj) {
      return true;
    }
    if (otherObj == null) {
      return false;
    }
    AbstractDoubleList other = (AbstractDoubleList) otherObj;
    if (this.size != other.size) {
      return false;
    }
    for (int i = this.size; --i >= 0;) {
      if (readAt(i) != other.readAt(i)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns the element at the specified position in the receiver.
   *
   * @param index index of element to return.
   */
  public double get(int index) {
    if (index >= this.size || index < 0) {
      throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + this.size);
    }
    return readAt(index);
  }

  protected abstract double readAt(int index);

  /**
   * Returns a new list of the receiver's elements from index 0 to <tt>to</tt>, inclusive.
   *
   * @param to the index of the last element (inclusive).
   * @return a new list
   */
  public DoubleList copyPrefix(int to) {
    checkRange(0, to, this.size);
    DoubleList dest;
    ((AbstractDoubleList) (dest = new DoubleList(to + 1))).copyFrom(this, to);
    return dest;
  }

  /**
   * Sorts elements 0..sz inclusive and leaves the rest in place. Example: [5, 3, 9, 1] with sz 2
   * becomes [3, 5, 9, 1]. Size is saved and restored around assign.
   */
  public final void sortPrefix(int sz) {
    checkRange(0, sz, this.size);
    int idx = this.size;
    double[] dataset;
    Arrays.sort((dataset = this.toArray()), 0, (sz + 1));
    this.assign(dataset);
    this.size = idx;
  }

  /**
   * Removes all elements between <tt>from</tt> (inclusive) and <tt>to</tt> (inclusive).
   *
   * @param from index of first element to be removed.
   * @param to index of last element to be removed.
   * @exception IndexOutOfBoundsException index is out of range.
   */
  public final void removeRange(int from, int to) {
    checkRange(from, to, this.size);
    // Counts the elements after to that shift left to close the gap. Example: size 6,
    // removeRange(1, 2) gives diff 3, moves slots 3..5 to 1..3, and leaves size 4.
    int diff = this.size - to - 1;
    if (diff > 0) {
      copyRange(from, from - 1 + diff, this, to + 1);
    }
    diff = (to - from) + 1;
    if (diff > 0) {
      this.size -= diff;
    }
  }

  /**
   * Replaces elements in range [from..to] with elements from <tt>other</tt> beginning at
   * <tt>otherFrom</tt>. If *<tt>from&gt;to</tt>*, the range is empty. Both ranges must
   * exist, otherwise an index is out of range.
   *
   * @param from the position of the first element to be replaced in the receiver
   * @param to the position of the last element to be replaced in the receiver
   * @param other the list holding the elements with which values to be replaced.
   * @param otherFrom the position of the first element from <tt>other</tt> to be copied.
   */
  public void copyRange(int from, int to, AbstractDoubleList other, int otherFrom) {
    // from > to gives length of at most 0: an empty range with no bounds check and no copy.
    int length = (to - from) + 1;
    if (length > 0) {
      checkRange(from, to, this.size);
      checkRange(otherFrom, otherFrom + length - 1, other.size);
      // Copies ascending when the destination starts at or before the source, and descending
      // otherwise. Overlapping ranges in the same list are then read before they are overwritten.
      if (from <= otherFrom) {
        // copy in ascending order
        int i = from;
        int j = otherFrom;
        while (--length >= 0) {
          this.writeAt(i++, other.readAt(j++));
        }
      } else {
        // copy in descending order
        int i = to;
        int j = otherFrom + length - 1;
        while (--length >= 0) {
          this.writeAt(i--, other.readAt(j--));
        }
      }
    }
  }

  /**
   * Replaces the element at the specified position in the receiver with the specified element.
   *
   * @param index index of element to replace.
   * @param element element to be stored at the specified position.
   * @exception IndexOutOfBoundsException index is out of range (
   *                <tt>index &lt; 0 || index &gt;= size()</tt>).
   */
  public void setAt(int index, double element) {
    if (index >= this.size || index < 0) {
      throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + this.size);
    }
    this.writeAt(index, element);
  }

  protected abstract void writeAt(int index, double val);

  /**
   * Sets the receiver's size directly.
   *
   * @param newSize the new size of the receiver.
   */
  protected final void setSize(int newSize) {
    // No bounds or capacity check. The caller must keep newSize within the backing storage.
    this.size = newSize;
  }

  public final int size() {
    return this.size;
  }

  /**
   * Returns an ArrayList containing all the elements in the receiver
   *
   * @return an ArrayList containing all the elements in the receiver
   */
  public final ArrayList toList() {
    int count = this.size;
    ArrayList elems = new ArrayList(count);
    for (int i = 0; i < count; i++) {
      // Goes through get, so every element is bounds-checked and boxed.
      elems.add(new Double(this.get(i)));
    }
    return elems;
  }

  /**
   * Returns a string representation of the receiver, containing the String representation of each
   * element.
   *
   * @return a string representation of the receiver.
   */
  public String toString() {
    // Prints a copy of all elements in the form "[a, b, c]".
    double[] floatItems = this.copyPrefix(this.size - 1).toArray();
    StringBuffer out = new StringBuffer();
    out.append("[");
    int index = 0, limit = floatItems.length - 1;
    while (index <= limit) {
      out.append(floatItems[index]);
      if (index < limit) {
        out.append(", ");
      }
      index++;
    }
    out.append("]");
    return out.toString();
  }
} // AbstractDoubleList ends here
