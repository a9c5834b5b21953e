package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Centrality, Pathfinder pruning, random-walk ranking and cluster labels on small hand-built networks. */
class NetworkMeasuresTest {

	/** Symmetric matrix from {i, j} pairs with one weight each. */
	private static Matrix network(int n, double[][] links) {
		Matrix m = new Matrix(n, n);
		for (double[] l : links) {
			m.set((int) l[0], (int) l[1], l[2]);
			m.set((int) l[1], (int) l[0], l[2]);
		}
		return m;
	}

	/** The path 0-1-2-3. */
	private static Matrix path() {
		return network(4, new double[][] { { 0, 1, 1 }, { 1, 2, 1 }, { 2, 3, 1 } });
	}

	@Test
	void centralitiesOfAPath() {
		assertArrayEquals(new int[] { 1, 2, 2, 1 }, CentralityUtil.degrees(path()));
		// Nodes 1 and 2 each lie on 4 ordered shortest paths; scaled by 1 / ((n-1)(n-2)) = 1/6.
		assertArrayEquals(new double[] { 0, 2 / 3.0, 2 / 3.0, 0 }, CentralityUtil.betweennessCentrality(path()), 1e-6);
		// The principal eigenvector of a path of 4 is (sin 36, sin 72, sin 72, sin 36): the
		// smallest entry maps to 0.08 and the largest to 1.
		assertArrayEquals(new double[] { 0.08, 1, 1, 0.08 }, CentralityUtil.spectralCentrality(path(), false), 1e-6);
	}

	@Test
	void centralityRules() {
		// Closing the path into a cycle: betweenness goes from (0, 1/2, 1/2, 0) to 1/4 each, so
		// the divergence is 2 * 1/2 * ln(1/2 / 1/4) = ln 2.
		Matrix cycle = network(4, new double[][] { { 0, 3, 1 } });
		assertEquals(Math.log(2), CentralityUtil.klDivergence(path(), cycle), 1e-4);
		assertEquals(-2.0, CentralityUtil.klDivergence(path(), new Matrix(3, 3)));
		// Above the node limit nothing is computed and every node scores 0.
		CentralityUtil.setNodeLimit(3);
		try {
			assertArrayEquals(new double[4], CentralityUtil.betweennessCentrality(path()));
			assertArrayEquals(new double[4], CentralityUtil.spectralCentrality(path(), false));
		} finally {
			CentralityUtil.setNodeLimit(750);
		}
	}

	@Test
	void weightBetweenClustersCountsEachBridgeOnce() {
		// Two triangles joined by the bridge 2-3 of weight 0.5; node 6 is in no cluster.
		Matrix m = network(7, new double[][] { { 0, 1, 1 }, { 1, 2, 1 }, { 0, 2, 1 }, { 3, 4, 1 }, { 4, 5, 1 }, { 3, 5, 1 }, { 2, 3, 0.5 }, { 5, 6, 2 } });
		assertEquals(0.5f, NetworkMetrics.interClusterWeight(m, new int[][] { { 0, 1, 2 }, { 3, 4, 5 } }));
		assertEquals(0f, NetworkMetrics.interClusterWeight(m, new int[][] { { 0, 1, 2, 3, 4, 5 } }));
	}

	@Test
	void pathfinderDropsLinksLongerThanAnIndirectPath() throws InterruptedException {
		// Distances: 0-2 (0.5) is longer than the path 0-1-2 (max 0.3) and goes; 1-3 (0.4) ties
		// with the path 1-2-3 (max 0.4) and stays.
		Matrix distances = network(4, new double[][] { { 0, 1, 0.2 }, { 1, 2, 0.3 }, { 0, 2, 0.5 }, { 2, 3, 0.4 }, { 1, 3, 0.4 } });
		PathfinderThread pfinder = new PathfinderThread(distances);
		Thread thread = new Thread(pfinder, "0");
		thread.start();
		thread.join();
		Matrix pruned = pfinder.resultMatrix;
		double[][] expected = { { 0, 0.8, 0, 0 }, { 0.8, 0, 0.7, 0.6 }, { 0, 0.7, 0, 0.6 }, { 0, 0.6, 0.6, 0 } };
		for (int i = 0; i < 4; i++) {
			assertArrayEquals(expected[i], pruned.viewRow(i).toArray(), 1e-6, "row " + i);
		}
	}

	@Test
	void randomWalkScores() {
		// Links 0->1, 0->2, 1->2 (entry (j, i) is a link from i to j). Each node scores
		// 0.15 + 0.85 * sum over its targets of score / in-degree of the target:
		// x2 = 0.15, x1 = 0.15 + 0.85 * x2 / 2, x0 = 0.15 + 0.85 * (x1 + x2 / 2).
		Matrix links = new Matrix(3, 3);
		links.set(1, 0, 1);
		links.set(2, 0, 1);
		links.set(2, 1, 1);
		assertArrayEquals(new double[] { 0.3954375, 0.21375, 0.15 }, new RandomWalkScorer(links).computeScores(), 1e-9);
	}

	@Test
	void clusterLabelsTakeTheFiveTopWeightedTerms() {
		// One cluster: idf = 1 + log2(2 / 1) = 2 and tf = 1 + log2(occurrences), so zeta (4
		// times) weighs 6, omega (twice) 4, the rest 2.
		VectorSpaceModel vsm = new VectorSpaceModel(new String[] { "alpha beta gamma delta zeta zeta zeta zeta omega omega" },
				new String[] { "alpha", "beta", "gamma", "delta", "zeta", "omega" });
		assertEquals("(6) zeta; (4) omega; (2) alpha; (2) beta; (2) gamma", vsm.labelClusters()[0]);
	}
}
