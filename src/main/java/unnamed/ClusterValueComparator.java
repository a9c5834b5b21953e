package unnamed;

public final class ClusterValueComparator implements java.util.Comparator
{
    @Override
    public final int compare(Object o1, Object o2)
    {
	TermInfo first = (TermInfo) o1;
	TermInfo second = (TermInfo) o2;

	// Descending by weight, so larger weights sort first. Equal weights tie.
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
