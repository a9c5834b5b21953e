package unnamed;

import java.util.Comparator;
import java.util.Map;

final class ValueAscendingComparator implements Comparator
{
    private Map map;

    ValueAscendingComparator(Map map)
    {
	this.map = map;
    }

    @Override
    public final int compare(Object keyA, Object keyB)
    {
	// Compares the values stored for the two keys. Values must be non-null and Comparable with
	// each other.
	int result = ((Comparable) map.get(keyA)).compareTo((Comparable) map.get(keyB));

	// Never report equality, so keys with equal values are all kept
	if (result == 0)
	    return 1;

	return result;
    }
}
