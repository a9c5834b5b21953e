/*
 * Abstract growable list of ints. Subclasses supply the storage through read, setUnchecked and
 * ensureCapacity, while this class keeps the logical size and all bounds and shifting logic. An
 * insertion opens a gap with insertGap, which grows capacity, raises size and shifts the tail
 * right through copyRange; a removal shifts the tail left and lowers size. Index pairs such as
 * fromIndex and toIndex are inclusive at both ends. prefix, clone and toString copy into a new
 * IntArrayList2 filled through insertShifted.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

   public abstract class IntArrayList extends ArrayChecks
    {
    
                /**
                 * Number of live elements; slots past it can hold stale values, and every checked
                 * access compares against it.
                 */
                protected int size;
                
                protected IntArrayList()
                {}
                
                public void add(int x)
                {
                            insertAt(size, x);
                }
                
                /**
                 * Appends elements 0 through toIndex of fromList to the end of this list; toIndex
                 * is the last index copied, not a count.
                 */
                private void insertShifted(IntArrayList fromList, int toIndex)
                {
                            // The old size is captured first because insertGap raises this.size,
                            // and the copy must target the newly opened slots.
                            int size = this.size;
                            insertGap(size, toIndex + 1);
                            copyRange(size, size + toIndex, fromList, 0);
                }
                
                /**
                 * toIndex may run from 0 to size inclusive; the gap is opened before set because
                 * set rejects an index equal to size.
                 */
                public void insertAt(int toIndex, int value)
                {
                            insertGap(toIndex, 1);
                            set(toIndex, value);
                }
                
                protected final void insertGap(int index, int count)
                {
                            // index may equal size, which appends; a count of 0 or less changes
                            // nothing.
                            if(index > size || index < 0)
                                        throw new IndexOutOfBoundsException((new StringBuffer("Index: ")).append(index).append(", Size: ").append(size).toString());
                            if(count > 0)
                            {
                                        ensureCapacity(size + count);
                                        size += count;
                                        // Shifts the old tail right by count. For [a,b,c] and
                                        // insertGap(1, 1), size becomes 4 and copyRange(2, 3,
                                        // this, 1) copies backward to give [a,b,b,c], leaving slot
                                        // 1 for the new value. An append gives an empty copy
                                        // range, which returns at once.
                                        copyRange(index + count, size - 1, this, index);
                            }
                }
                
                /**
                 * Searches the inclusive range first..last, which must be sorted ascending, and
                 * returns the match index or -(insertion point + 1). For [1,3,5] and key 4: middle
                 * 1 holds 3, so first becomes 2; middle 2 holds 5, so last becomes 1; the result
                 * is -3.
                 */
                public int binarySearch(int key, int first, int last)
                {
                            while(first <= last)
                            {
                                        int middle = (first + last) / 2;
                                        int middleValue = get(middle);
                                        if(middleValue < key)
                                                    first = middle + 1;
                                        else if(middleValue > key)
                                                    last = middle - 1;
                                        else
                                                    return middle;
                            }
                            return -(first + 1);
                }
        
                public Object clone()
                {
                            // prefix(size - 1) copies all size elements into a new IntArrayList2.
                            return prefix(size - 1);
                }
                
                public abstract void ensureCapacity(int minCapacity);
                
                public boolean equals(Object obj)
                {
                            if(!(obj instanceof IntArrayList))
                                        return false;
                            if(this == obj)
                                        return true;
                            if(obj == null)
                                        return false;
                            IntArrayList oa = (IntArrayList)obj;
                            // Lists are equal when their sizes match and every element matches,
                            // whatever their concrete subclasses.
                            if(size != oa.size)
                                        return false;
                            for(int i = size; --i >= 0;)
                                        if(read(i) != oa.read(i))
                                                    return false;
                            
                            return true;
                }
        
                public final void fill(int fromIndex, int toIndex, int value)
                {
                            checkRange(fromIndex, toIndex, size);
                            // toIndex is included, so fill(0, 2, v) writes three slots.
                            for(int i = fromIndex; i <= toIndex;)
                                        setUnchecked(i++, value);
                }
        
                public int get(int index)
                {
                            if(index >= size || index < 0)
                                        throw new IndexOutOfBoundsException((new StringBuffer("Index: ")).append(index).append(", Size: ").append(size).toString());
                            else
                                        return read(index);
                }
                
                protected abstract int read(int index);
                
                /**
                 * Returns a new list of the first size + 1 elements: the argument is the last
                 * index kept, so prefix(0) copies one element.
                 */
                public IntArrayList2 prefix(int size)
                {
                            checkRange(0, size, this.size);
                            // The new list is filled through a cast to IntArrayList because
                            // insertShifted is private to this class and cannot be reached through
                            // an IntArrayList2 reference.
                            IntArrayList2 newList = new IntArrayList2(size + 1);
                            ((IntArrayList) newList).insertShifted(this, size);
                            return newList;
                }
        
                /**
                 * Sorts the elements at indices 0 through size in ascending order and leaves later
                 * elements and the list size unchanged; size + 1 is passed because Arrays.sort
                 * takes an exclusive end.
                 */
                public final void retainPrefix(int size)
                {
                            int oldSize = this.size;
                            checkRange(0, size, oldSize);
                            int a[] = toArray();
                            Arrays.sort(a, 0, size + 1);
                            assign(a);
                            this.size = oldSize;
                }
        
                public final void removeRange(int fromIndex, int toIndex)
                {
                            checkRange(fromIndex, toIndex, size);
                            // Counts the elements after the removed block that must slide left.
                            // For [a,b,c,d,e] and removeRange(1, 2), numMoved is 2, copyRange(1,
                            // 2, this, 3) gives [a,d,e,d,e], and size drops to 3, leaving [a,d,e].
                            int numMoved = size - toIndex - 1;
                            if(numMoved > 0)
                                        copyRange(fromIndex, fromIndex - 1 + numMoved, this, toIndex + 1);
                            int newSize;
                            if((newSize = toIndex - fromIndex + 1) > 0)
                                        size -= newSize;
                }
        
                /**
                 * Copies l = toIndex - fromIndex + 1 elements from from, starting at fromPos, into
                 * this list at fromIndex..toIndex. Both ranges must lie within their lists' sizes,
                 * so a gap has to be opened before copying into it.
                 */
                public void copyRange(int fromIndex, int toIndex, IntArrayList from, int fromPos)
                {
                            int l;
                            if((l = toIndex - fromIndex + 1) <= 0)
                            {
                                        return;
                            } else
                            {
                                        checkRange(fromIndex, toIndex, size);
                                        checkRange(fromPos, fromPos + l - 1, from.size);
                                        // Copies front to back when the target starts at or before
                                        // the source, and back to front otherwise, so an
                                        // overlapping move within one list never reads an element
                                        // it has already overwritten.
                                        if(fromIndex <= fromPos)
                                                    while(--l >= 0) 
                                                                setUnchecked(fromIndex++, from.read(fromPos++));
                                        else
                                            for(int i = toIndex, j = fromPos + l - 1; --l >= 0;)
                                                        setUnchecked(i--, from.read(j--));

                                            }
                }
                
                public void set(int index, int value)
                {
                            if(index >= size || index < 0)
                                        throw new IndexOutOfBoundsException((new StringBuffer("Index: ")).append(index).append(", Size: ").append(size).toString());
                            else
                                        setUnchecked(index, value);
                }
                
                /**
                 * Replaces the contents with values: after clear, insertShifted appends indices 0
                 * through values.length - 1.
                 */
                public IntArrayList assign(int values[])
                {
                            clear();
                            insertShifted(new IntArrayList2(values), values.length - 1);
                            return this;
                }
        
                /**
                 * Sets the size directly, with no bounds or capacity check; callers must keep it
                 * within the subclass's storage.
                 */
                protected final void setSize(int size)
                {
                            this.size = size;
                }
                
                protected abstract void setUnchecked(int index, int value);
                
                public final int size()
                {
                            return size;
                }
                
                public final ArrayList toList()
                {
                            int size = this.size;
                            ArrayList list = new ArrayList(size);
                            // Goes through get, so each element is bounds-checked before it is
                            // boxed.
                            for(int i = 0; i < size;)
                                        list.add(new Integer(get(i++)));
                            
                            return list;
                }
                
                public int[] toArray()
                {
                            int array[] = new int[size];
                            // Uses read directly and skips get's checks, since i always lies in
                            // 0..size-1.
                            for(int i = size; --i >= 0;)
                                        array[i] = read(i);
                            return array;
                }
                
                public String toString()
                {
                            // Formats a copy as [1, 2, 3], with ", " between elements and no
                            // trailing separator.
                            int values[] = prefix(size - 1).toArray();
                            StringBuffer buffer = new StringBuffer();
                            buffer.append("[");
                            int maxIndex = values.length - 1;
                            for(int i = 0; i <= maxIndex; i++)
                            {
                                        buffer.append(values[i]);
                                        if(i < maxIndex)
                                                    buffer.append(", ");
                            }
                            buffer.append("]");
                            return buffer.toString();
                }
                
    }
