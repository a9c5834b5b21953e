package unnamed;

/**
 * One row of an adjacency list (NetworkLoader): a typed, weighted link from one node to another.
 */
public final class NodeLink {
	public String from;
	public String to;
	public String type;
	public double weight;

	public NodeLink(String from, String to, String type, double weight) {
		this.from = from;
		this.to = to;
		this.type = type;
		this.weight = weight;
	}
}
