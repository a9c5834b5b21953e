package unnamed;

/**
 * An edge between two graph nodes with a weight and a weight normalized by
 * the degrees of both nodes.
 */
public final class WeightedEdge {

	public final GraphNode from;
	public final GraphNode to;

	public final double weight;
	private double normalizedWeight;

	public WeightedEdge(GraphNode from2, GraphNode to2, double weight2) {
		from = from2;
		to = to2;
		weight = weight2;
		// The weight is divided by both degrees, so 50/(60*40) ≈ 0.0208. A zero degree gives
		// Infinity, or NaN when the weight is also zero.
		this.normalizedWeight = weight2 / (from2.degree * to2.degree);
	}

	@Override
	public final String toString() {
		return from.id + "->" + to.id + " " + weight;
	}

}
