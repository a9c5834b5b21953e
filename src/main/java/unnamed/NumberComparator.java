/*
 * Compares boxed numbers by casting the first one to Comparable. Both arguments must have the same
 * boxed type, as with Long against Long, or compareTo throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

final class NumberComparator implements Comparator
{

    public static int compareNumbers(Number n1, Number n2)
    {
        return ((Comparable)n1).compareTo(n2);
    }

    private NumberComparator()
    {
    }

    NumberComparator(byte b)
    {
        this();
    }

    @Override
    public final int compare(Object a, Object b)
    {
        return compareNumbers((Number)a, (Number)b);
    }
}
