package unnamed;

public final class ClusterValueComparator implements java.util.Comparator
{
    @Override
    public final int compare(Object o1, Object o2)
    {
	TermInfo first = (TermInfo) o1;
	TermInfo second = (TermInfo) o2;

	// Descending by value, so larger values sort first. Equal values tie.
	if (first.value < second.value)
	    {
		return 1;
	    }
	else if (first.value == second.value)
	    {
		return 0;
	    }
	else
	    {
		return -1;
	    }
    }
}
