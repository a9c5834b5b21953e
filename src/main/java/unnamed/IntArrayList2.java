/*
 * Keeps ints in a wrapped array whose length is the capacity, while the inherited size counts the
 * used slots. add and insertAt grow the array through ensureCapacity. get and set check indices
 * against size, while read and setUnchecked do not. sortPrefix orders the first kth+1 values,
 * using a counting sort when their value span is small. The array constructor and assign adopt the
 * caller's array and take its full length as the size.
 */
package unnamed;

public final class IntArrayList2 extends IntArrayList
{
    /** The wrapped array */
    private int[] elements; 
    
    /** Creates new empty list. */
    public IntArrayList2() { this(10); }

    /** Creates new list wrapping the given array (it is not copied, so changes are visible). */
    public IntArrayList2(int[] array) { assign(array); }

    /** Creates a new empty list with the internal array having capacity {@code
        initialCapacity}. */
    public IntArrayList2(int initialCapacity)
    {
        // Assigning the new array makes size equal its length, so setSize(0) must follow to leave
        // the list empty with the requested capacity.
        this(new int[initialCapacity]);
        setSize(0);
    }


    public final void add(int value)
    {
        if (size == elements.length) ensureCapacity(size+1);
        elements[size++] = value;
    }
    

    public final void insertAt(int index, int value)
    {
        // Inserting at size is an append, handled by add before the range check so that index ==
        // size is accepted.
        if (size == index)
        {
            add(value);
            return;
        }
        if (index > size || index < 0)
            throw new IndexOutOfBoundsException("Index: "+index+", Size: "+size);
        ensureCapacity(size+1);
        // Shifts elements index..size-1 right by one; System.arraycopy handles the overlapping
        // source and target correctly.
        System.arraycopy(elements, index, elements, index+1, size-index);
        elements[index] = value;
        size++;
    }
    

    /**
     * Searches the sorted slots fromIndex..toIndex, both inclusive. Example: for elements 2,4,6
     * and value 5 over 0..2, the loop ends with a=2 and returns -3, so the insertion point is
     * -(result)-1.
     */
    public final int binarySearch(int value, int fromIndex, int toIndex)
    {
        int a = fromIndex, b = toIndex, key = value; int[] arr = elements;
        while (a <= b)
        {
            int middle = (a+b) / 2;
			int v = arr[middle];
            if (v < key) { a = middle + 1; }
            else if (v > key) { b = middle - 1; }
			else return middle;
        }
        return -(a+1);
    }


    public final Object clone()
    {
        IntArrayList2 clone = new IntArrayList2((int[])elements.clone());
        // The constructor set size to the full copied capacity, so the original size is restored
        // here.
        clone.setSize(size);
        return clone;
    }


    /**
     * Returns the backing array itself, whose length may exceed size.
     */
    public final int[] toArray() { return elements; }


    public final IntArrayList assign(int[] array)
    {
        elements = array; size = array.length;
        return this;
    }


    public final void ensureCapacity(int minCapacity)
    {
        int[] arr = elements; int length = arr.length;
        if (minCapacity > length)
        {
            // Growth example: capacity 10 needing 11 becomes 16, and capacity 0 becomes 1.
            // minCapacity wins whenever it is larger.
            int newLength = (length * 3) / 2 + 1;
            if (newLength < minCapacity) newLength = minCapacity;
            int[] newArray = new int[newLength]; 
            System.arraycopy(arr, 0, newArray, 0, length);
            elements = newArray;
        }
    }

    
    public final boolean equals(Object obj)
    {
        // Other list types are compared by the superclass. Two IntArrayList2 instances compare
        // only their first size elements, so spare capacity is ignored.
        if (! (obj instanceof IntArrayList2)) { return super.equals(obj); }
        if (this == obj) { return true; }
        if (obj == null) { return false; }
        IntArrayList2 other = (IntArrayList2) obj;
        if (size() != other.size()) { return false; }
        
        int[] e1 = this.elements; int[] e2 = other.elements;
        for (int i = size(); --i >= 0; ) 
        {
            if (e1[i] != e2[i]) return false;
        }
        return true;
    }


    public final int get(int index)
    {
        if (index >= size || index < 0) throw new IndexOutOfBoundsException("Index: "+index+", Size: "+size);
        return read(index);
    }


    public final int read(int index) { return elements[index]; }


    public final IntArrayList2 prefix(int kth)
    {
        if (size == 0) return new IntArrayList2(0);
        // PRE: size > 0
        ArrayChecks.checkRange(0, kth, size);
        int[] array = new int[kth+1];
        System.arraycopy(elements, 0, array, 0, kth+1);
        return new IntArrayList2(array);
    }        


    public final void copyRange(
        int from,
        int to,
        IntArrayList source,
        int sourceFrom)
    {
        if (! (source instanceof IntArrayList2)) { super.copyRange(from, to, source, sourceFrom); return; }
        // to is inclusive; a non-positive count copies nothing and skips the range checks.
        int n = to-from+1;
            // copy directly, but check both ranges first
        if (n > 0) 
        {
            ArrayChecks.checkRange(from, to, size());
            ArrayChecks.checkRange(sourceFrom, sourceFrom+n-1, source.size());
            System.arraycopy(((IntArrayList2)source).elements, sourceFrom, elements, from, n);
        }
    }


    public final void set(int index, int value)
    {
        if (index >= size || index < 0) throw new IndexOutOfBoundsException("Index: "+index+", Size: "+size);
        setUnchecked(index, value);
    }


    public final void setUnchecked(int index, int value) { elements[index] = value; }


    public final void sortPrefix(int kth)
    {
        if (size() == 0) return;
        // PRE: size > 0
        ArrayChecks.checkRange(0, kth, size());
        
        // find the value range of the prefix
		int min = (int)(elements[0]);
		int max = (int)(elements[0]);
        int[] arr = elements;
        int v; int i = 1;
        while (i <= kth) 
        {
			// When v exceeds max it cannot be below min, so the else-if misses no minimum.
			if ((v = arr[i++]) > max) { max = v; }
			else if (v < min) { min = v; }
		}

        double n = kth+1.0;
        // n * log2(n)
        double log = n * Math.log(n) / 0.6931471805599453;

        // The subtraction happens in double, so a span between a large max and a negative min
        // cannot overflow int.
        double spread = (double)max-min+1.0;
        double spreadmax = Math.max(spread, n);

        // Example: kth 99 gives n 100 and log about 664. Values 0..49 give spread 50 and spreadmax
        // 100, so the counting sort runs; values 0..999 give spread 1000 and go to retainPrefix.
        if (spread < 10000 && spreadmax < log)    // counting sort only for a small value range
        {
            int minVal = min;
            int maxVal = max;
            IntArrayList2 array = this;
            if (array.size() == 0) return;
            ArrayChecks.checkRange(0, kth, array.size());
            int range = maxVal-minVal+1;
            int[] count = new int[range]; int m=0;
            int[] data = array.elements;
                // count keys
            while (m <= kth) count[data[m++]-minVal]++;
            int element; int key = minVal; m = 0;
                // write the counted numbers back into the array
            while (key < minVal+range)
            {
                // Keys are visited in ascending order and each is written as often as it was
                // counted, which rewrites positions 0..kth in sorted order.
                if ((element = count[key-minVal]) > 0)
                {
                    if (element == 1) data[m++] = key;
                    else { array.fillRange(m, m+element-1, key); m += element; }
                }
                key++;
            }
        }
        else retainPrefix(kth);   // otherwise use the superclass routine
    }
}
