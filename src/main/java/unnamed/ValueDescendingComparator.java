package unnamed;

import java.util.Comparator;
import java.util.Map;

final class ValueDescendingComparator implements Comparator
{
    private Map map;

    ValueDescendingComparator(Map map)
    {
	this.map = map;
    }

    @Override
    public final int compare(Object keyA, Object keyB)
    {
	int result = ((Comparable) map.get(keyA)).compareTo((Comparable ) map.get(keyB));

	// Never report equality, so keys with equal values are all kept
	if (result == 0)
	    return 1;

	// Negated, so values 3 and 5 put 5's key first. Ties still return 1.
	return -result;
    }
}
