package unnamed;

/**
 * Utility class
 */
final class NodeScore implements Comparable
{
	/**
	 * Index of the scored item
	 */
    public int node;
    /**
     * Score of the item; higher scores sort first
     */
    public int score;

    /**
     * Create a new instance of a <code>NodeScore</code>
     * @param node Index of the scored item
     * @param score Score of the item
     */
    public NodeScore(int node, int score)
    {
        this.node = node;
        this.score = score;
    }
    /**
     * Comparator ordering by descending score
     */
    @Override
    public final int compareTo(Object other)
    {
        // Sorts descending: for scores 5 and 2 this gives 2 - 5 = -3, so 5 sorts first. Plain
        // subtraction suits non-negative scores such as cluster sizes.
        return ((NodeScore) other).score - score;
    }
}
