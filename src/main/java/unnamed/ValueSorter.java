/*
 * Copies a map into a TreeMap whose keys are ordered by their values in the original map, largest
 * value first.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public final class ValueSorter
{
    public static Map sortByValue(Map map)
    {
	new ValueAscendingComparator(map);
	Comparator comparator = new ValueDescendingComparator(map);

	Map result = new TreeMap(comparator);
	result.putAll(map);
	return result;
    }
}
