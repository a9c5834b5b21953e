package unnamed;

/**
 * An array-based list of primitive doubles.
 * 
 * @see java.util.ArrayList
 */

public final class DoubleList extends AbstractDoubleList {
	/**
	 * Backing array of this list; it may be longer than the list.
	 */
	public double[] values;

	/**
	 * Creates a new array list with default size.
	 */
	public DoubleList() {
		// The starting capacity is 10 and the size is 0.
		this(10);
	}

	/**
	 * Wrap the given array in a new list.
	 * 
	 * @param array
	 *            array to wrap
	 */
	public DoubleList(final double[] array) {
		// The array is kept, not copied, so writes through the list show up in the caller's array
		// and vice versa.
		setValues(array);
	}

	/**
	 * Creates a new, empty array list with the given starting capacity.
	 */
	public DoubleList(int l) {
		this(new double[l]);
		// setValues made the size equal to the array length. It is reset so the list starts empty.
		setSize(0);
	}

	/**
	 * Appends a double to the list.
	 */
	public final void append2(final double v) {
		if (count == values.length) {
			ensureCapacity(count + 1);
		}
		values[count++] = v;
	}

	public final void insert(final int i, final double v) {
		// Valid indexes are 0..size(), and inserting at size() is an append.
		if (count == i) {
			append2(v);
			return;
		} else if (i > count || i < 0) {
			throw new IndexOutOfBoundsException("Index: " + i + ", Size: " + count);
		}
		ensureCapacity(count + 1);
		// arraycopy handles the overlapping shift. Inserting at 1 into [a,b,c] moves b and c up
		// one slot before v is written.
		System.arraycopy((Object) values, i, (Object) values, i + 1, count - i);
		values[i] = v;
		count++;
	}

	/**
	 * Clones this array list.
	 * 
	 * @return a shallow clone of this array list
	 */
	public final Object clone() {
		// The clone gets its own copy of the backing array. The size is restored because setValues
		// set it to the full capacity.
		final DoubleList c = new DoubleList((double[]) values.clone());
		c.setSize(count);
		return c;
	}

	/**
	 * Returns the backing array of this list. Note that the array might be
	 * larger than the length of the list.
	 * 
	 * @return the backing array
	 */
	public final double[] toArray() {
		// This is the backing array itself, not a copy. Slots from size() up hold stale or zero
		// values.
		return values;
	}

	/**
	 * Sets the backing array for this list; the list size becomes the array
	 * length.
	 * 
	 * @param array
	 *            an array which will become the new backing array.
	 * @return this array list.
	 */
	public final AbstractDoubleList setValues(final double[] array) {
		values = array;
		this.count = array.length;
		return this;
	}

	/**
	 * Ensures that this array list can contain the given number of entries
	 * without resizing.
	 * 
	 * @param c
	 *            the new minimum capacity.
	 */
	public final void ensureCapacity(final int c) {
		double[] t = values;
		final int n = c;
		int len = t.length;
		if (n > len) {
			// Growth is len*3/2+1, so 10 becomes 16. A larger request is used as is.
			int newLen = len * 3 / 2 + 1;
			if (newLen < n) {
				newLen = n;
			}
			final double[] z = new double[newLen];
			System.arraycopy((Object) t, 0, (Object) z, 0, len);
			t = z;
		}
		values = t;
	}

	/**
	 * Compares element by element with another <code>DoubleList</code>;
	 * any other object is handled by the superclass implementation.
	 * 
	 * @param o
	 *            an object.
	 * @return true if the given object is equal to this array list.
	 */
	public final boolean equals(final Object o) {
		if (!(o instanceof DoubleList)) {
			return super.equals(o);
		}

		if (this == o) {
			return true;
		}

		if (o == null) {
			return false;
		}

		final DoubleList l = (DoubleList) o;

		if (this.size() != l.size()) {
			return false;
		}

		double[] t = values;
		final double[] u = l.values;
		// Comparison uses !=, so NaN never equals NaN, while 0.0 equals -0.0.
		for (int i = this.size(); i-- != 0;) {
			if (t[i] != u[i]) {
				return false;
			}
		}
		return true;
	}

	public final double get(final int i) {
		if (i >= count || i < 0) {
			throw new IndexOutOfBoundsException("Index: " + i + ", Size: " + count);
		}
		return values[i];
	}

	/**
	 * Checks only the array bounds, not size(), so indexes between size() and capacity return
	 * stale data.
	 */
	public final double getUnchecked(final int i) {
		return values[i];
	}

	public final DoubleList head(final int n) {
		if (count == 0) {
			return new DoubleList(0);
		}
		ArrayChecks.checkRange(0, n, count);
		// n is included. head(2) returns three elements, and an empty list returns an empty list
		// for any n.
		final double[] ret = new double[n + 1];
		System.arraycopy((Object) values, 0, (Object) ret, 0, n + 1);

		return new DoubleList(ret);
	}

	public final void copyFrom(final int offset, final int length,
			final AbstractDoubleList source, final int sourceOffset) {
		if (!(source instanceof DoubleList)) {
			super.copyFrom(offset, length, source, sourceOffset);
			return;
		}
		// length acts as an inclusive end index. offset 2 and length 5 copy 4 elements, and
		// nothing is copied when length < offset.
		int actualLength = length - offset + 1;
		if (actualLength > 0) {
			ArrayChecks.checkRange(offset, length, size());
			ArrayChecks.checkRange(sourceOffset, (sourceOffset + actualLength) - 1,
					source.size());
			System.arraycopy(((DoubleList) source).values, sourceOffset, values,
					offset, actualLength);
		}
	}

	public final void set(final int i, final double v) {
		if (i >= count || i < 0) {
			throw new IndexOutOfBoundsException("Index: " + i + ", Size: " + count);
		}
		values[i] = v;
	}

	/**
	 * Like getUnchecked, this writes past size() without error as long as the index is below
	 * capacity.
	 */
	public final void setUnchecked(final int i, final double v) {
		values[i] = v;
	}
}
