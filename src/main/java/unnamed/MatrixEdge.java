package unnamed;

/**
 * Edge class
 */
final class MatrixEdge implements Comparable
{
	/**Source node integer id */
    public int from;
    /**Target node integer id */
    public int to;
    /**Edge parameter */  
    public int weight;
    /**
     * Create a new instance of an <code>Edge</code>
     * @param from source node integer id
     * @param to target node integer id
     * @param weight edge parameter
     */
    public MatrixEdge(int from, int to, int weight)
    {
        this.from = from;
        this.to = to;
        this.weight = weight;
    }
    @Override
    public final int compareTo(Object other)
    {
        // Orders by source, then target. Weight is ignored, so edges with the same endpoints
        // compare equal; (1,0) sorts after (0,5).
        MatrixEdge tester = (MatrixEdge) other;
        int rval = 0;
        if (from == tester.from) {
            rval = to - tester.to;
        } else {
            rval = from - tester.from;
        }
        return rval;
    }
}
