package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An adaptor that passes the weights of a network to the LinLog layout and
 * starts the layout in the background.
 */
public final class LinLogLayoutAdaptor {

	/** The sources passed to the adaptor. */
	private ArrayList sources;

	/** The labels passed to the adaptor. */
	private ArrayList labels;

	/** The graph structure for the laid out network. */
	private Matrix graph;

	/** The edge weights between the nodes of the graph, keyed by node id. */
	Map weights;
	/**
	 * Betweenness values, set only for graphs within the node limit; otherwise left null.
	 */
	double[] positions;

	public LinLogLayout layout;

	private Matrix view;

	/** The home path of the project. */
	private String layoutName;

	/** Is this a large network graph? */
	private boolean isLarge;

	/**
	 * Prepares the arrays required to compute the layout and starts in
	 * background.
	 * 
	 * @param label
	 *            a list of labels
	 * @param source
	 *            a list of sources
	 */
	public LinLogLayoutAdaptor(Signature projectDetails, ListedCluster data,
			Matrix panel, ArrayList label, ArrayList source) {

		// Set up the label and source array and the matrix.
		labels = label;
		sources = source;
		graph = ((NetworkData) data).matrix;
		weights = new HashMap();

		// Collect the matrix weights, scaled by 100, through the weigher.
		Map symmetricWeights = weights;
		if (symmetricWeights == null) {
			weights = new HashMap();
		}

		// The weigher stores each entry it is handed into weights, scaled by 100.
		graph.forEachNonZero(new WeightSetterListener(this));
		// Sum the weights of both directions for every pair of nodes.
		Map weights1 = this.weights;
		// Symmetrizes the weights: with a→b 30 and b→a 20, both directions get 50. Each pair is
		// written twice with the same sum. A self-loop a→a 10 becomes 20.
		HashMap weights2 = new HashMap();
		for (String node : (Set<String>) weights1.keySet()) {
			for (String node2 : (Set<String>) ((Map) weights1.get(node))
					.keySet()) {
				double weight12 = (Double) ((Map) weights1.get(node)).get(
						node2);
				// A missing reverse direction counts as zero.
				double weight21 = 0.0;
				if (weights1.get(node2) != null) {
					if (((Map) weights1.get(node2)).get(node) != null) {
						weight21 = (Double) ((Map) weights1.get(node2))
								.get(node);
					}
				}
				if (weights2.get(node) == null) {
					weights2.put(node, new HashMap());
				}
				((Map) weights2.get(node)).put(node2, weight12 + weight21);
				if (weights2.get(node2) == null) {
					weights2.put(node2, new HashMap());
				}
				((Map) weights2.get(node2)).put(node, weight12 + weight21);
			}
		}
		this.weights = weights2;

		Map weights3 = this.weights;
		Map siteMap = new HashMap();
		for (String source1 : (Set<String>) weights3.keySet()) {
			double degree1 = 0.0;
			for (Double weight : (Collection<Double>) ((Map) weights3
					.get(source1)).values()) {
				degree1 += (double) weight;
			}
			// Degree is the sum of a node's symmetric weights; for example, 50 + 10 gives 60.
			siteMap.put(source1, new GraphNode(source1, degree1));
		}
		ArrayList nodes2 = new ArrayList(siteMap.values());
		Map weights4 = this.weights;
		ArrayList sites = new ArrayList();
		for (String source1 : (Set<String>) weights4.keySet()) {
			for (String sourceB : (Set<String>) ((Map) weights4.get(source1))
					.keySet()) {
				GraphNode source2 = (GraphNode) siteMap.get(source1);
				GraphNode source3 = (GraphNode) siteMap.get(sourceB);
				double weight = (Double) ((Map) weights4.get(source1))
						.get(sourceB);
				// Both map directions exist after symmetrizing, so each undirected pair yields two
				// edges.
				sites.add(new WeightedEdge(source2, source3, weight));
			}
		}

		HashMap pos2 = new HashMap();
		for (GraphNode site : (List<GraphNode>) nodes2) {
			// Random start in [-0.5, 0.5) on x and y with z fixed at 0, so the start differs on
			// every run.
			pos2.put(site, new double[] { Math.random() - 0.5,
					Math.random() - 0.5, 0 });
		}
		layout = new LinLogLayout(nodes2, sites);
		layout.positions = pos2;
		layout.prepare();

		// Copy the labels of the data into an array.
		ArrayList dataLabels = data.labels;
		String[] temp = new String[dataLabels.size()];
		dataLabels.toArray(temp);

		sources = source;

		// Betweenness is computed only up to nodeLimit rows; larger graphs are only flagged.
		if (CentralityUtil.nodeLimit != -1 && graph.rows() > CentralityUtil.nodeLimit) {

			isLarge = true;
		} else {

			isLarge = false;
			// Compute the values for a small graph.
			positions = CentralityUtil.betweennessCentrality(graph);
		}

		// Set up the remaining frame parameters.
		view = panel;
		layoutName = projectDetails.projectHomePath;

		// Start the layout in a new thread.
		try {
			// The layout runs on its own thread, so the constructor returns before the layout
			// finishes.
			Thread threads = new Thread(layout);
			threads.start();
		} catch (Exception except) {
			System.err.println("AdaptorForLinLogLayout(88): "
					+ except.getMessage());
		}
	}
}
