/*
 * Orders TermInfo objects by descending weight(), so heavier terms come first, and treats equal
 * weights as ties.
 */
package unnamed;

import java.util.Comparator;

public final class ClusterScoreComparator implements Comparator
{
    @Override
    public final int compare(Object o1, Object o2)
    {
	TermInfo first = (TermInfo) o1;
	TermInfo second = (TermInfo) o2;

	if (first.weight() < second.weight())
	    {
		return 1;
	    }
	else if (first.weight() == second.weight())
	    {
		return 0;
	    }
	else
	    {
		return -1;
	    }
    }
}
