/*
 * Orders strings by integer value when both parse as int. Otherwise non-numeric strings come
 * before numeric ones, and two strings of the same kind fall back to String.compareTo.
 */
package unnamed;

public final class NumericStringComparator implements java.util.Comparator
{
    @Override
    public final int compare(Object o1, Object o2)
    {
	return compareNumeric((String) o1, (String) o2);
    }

    private static int compareNumeric(String first, String second)
    {
        int val1, val2;

        // A null on either side counts as equal to anything.
        if (first == null || second == null)
            {
                return 0;
            }

        // Both must parse. If either fails, the non-numeric side sorts first.
        try
            {
                // Example: "9" against "10" gives -1, where plain text order would put "10" first.
                val1 = Integer.parseInt(first);
                val2 = Integer.parseInt(second);

                if (val1 > val2)
		    return 1;

                if (val1 == val2)
		    {
			return 0;
                    }

                return -1;
            }
        catch (Exception e)
            {
		// Non-numeric strings sort first
		boolean firstNumeric = isNumeric(first);
		boolean secondNumeric = isNumeric(second);
		// Example: "abc" against "12" gives -1, while "abc" against "abd" uses text order. A digit
		// string beyond int range counts as non-numeric.
		if (firstNumeric == secondNumeric)
		    return first.compareTo(second);
		return firstNumeric ? 1 : -1;
	    }
    }

    private static boolean isNumeric(String s)
    {
        try
            {
                Integer.parseInt(s);
                return true;
            }
        catch (NumberFormatException e)
            {
                return false;
            }
    }
}
