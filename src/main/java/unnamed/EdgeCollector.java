package unnamed;

/**
 * Collects the matrix's off-diagonal entries as edges in both directions.
 */
final class EdgeCollector implements Weigher
{
    /** Edge info */
	private EdgeClusterer owner;

    /** Create a new, initialized <code>EdgeCollector</code>
     * 
     */
    EdgeCollector(EdgeClusterer edge2Adaptor)
    {
        owner = edge2Adaptor;
    }

    @Override
    public final double weigh(int row, int column, double weight)
    {
        // The owner's fields serve as scratch space; the EdgeClusterer constructor resets them
        // after the scan.
        owner.lastFrom = row;
        owner.lastTo = column;
        owner.runWeight = 1;

        // Diagonal cells produce no edge.
        if (owner.lastFrom != owner.lastTo) {
            owner.edges.add(new MatrixEdge(owner.lastFrom, owner.lastTo,
                    owner.runWeight));
            owner.edges.add(new MatrixEdge(owner.lastTo, owner.lastFrom,
                    owner.runWeight));
        }

        return weight;
    }
}
