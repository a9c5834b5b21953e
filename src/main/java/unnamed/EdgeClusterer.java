package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Container object for a set of edges to be clustered. This class provides the Network instance and calls the modularity
 * clustering calculations to cluster that network.
 */
public final class EdgeClusterer
{
	

	/**
	 * Ordered collection of edges
	 */
    ArrayList edges;
    /**
     * Dense, ordered, mininum size collection of aggregated edges
     */
    private ArrayList merged;
    /**
     * Edge weights as doubles
     */
    private double[] weights;
    /**
     * Edge currently being processed
     */
    private MatrixEdge current;
    /**
     * Accumulated weight of the current edge
     */
    int runWeight;
    /**
     * has uses in several sections as an iterator counter
     */
    private int index;
    /**
     * has uses in several sections as an iterator counter
     */
    private int innerIndex;
    /**
     * Number of discrete nodes in network
     */
    private int nodeCount;
    /**
     * Last source node
     */
    int lastFrom;
    /**
     * Last target node
     */
    int lastTo;
    /**
     * Aggregated edge weights
     */
    private int[] edgeWeights;
	/**
	* Weighted degree of each node
	*/
   private int[] nodeDegree;
   /**
    * Edge links in terms of edge sources and targets
    */
    private int[][] edgePairs;
    /**
     * Definition of the network which wraps all of the above objects
     */
    private Network network;
    /**
     * Clusters specified as arrays of integers representing node ids.
     */
    public int[][] clusters;
    /**
     * Number of clusters in the best clustering
     */
    private int clusterCount;
    /**
     * node ==> cluster
     */
    public Map nodeToCluster = new HashMap();

    /**
     * Create a new, dense network of nodes 
     * @param matrix The matrix used to represent the edges
     */
    public EdgeClusterer(Matrix matrix)
    {
        edges = new ArrayList();
        // The collector adds each off-diagonal cell as two weight-1 edges, one per direction. It
        // also overwrites lastFrom, lastTo and runWeight as it goes.
        matrix.forEachNonZero(new EdgeCollector(this));
        // Sorting by source, then target, puts repeated pairs next to each other, which the run
        // merge below needs.
        Collections.sort(edges);
        merged = new ArrayList();
        // Reset after the collector has used these fields, so the first edge always opens a new
        // run.
        lastFrom = -1;
        lastTo = -1;
        runWeight = 0;

        for (index = 0; index < edges.size(); ++index) {
            current = (MatrixEdge) edges.get(index);

            // Repeated pairs are summed: (0,1,1), (0,1,1), (0,2,1) become (0,1,2), (0,2,1).
            if ((current.from == lastFrom) && (current.to == lastTo)) {
                runWeight += current.weight;
            } else {
                // At index 0 the run holds only the -1 placeholders, so nothing is flushed.
                if (index > 0) {
                    merged.add(new MatrixEdge(lastFrom, lastTo, runWeight));
                }

                lastFrom = current.from;
                lastTo = current.to;
                runWeight = current.weight;
            }
        }

        // Flushes the last run. With no edges there is no run, so nothing is added and nodeCount
        // becomes 0.
        if (!edges.isEmpty()) {
            merged.add(new MatrixEdge(lastFrom, lastTo, runWeight));
        }
        edgePairs = new int[merged.size()][2];
        edgeWeights = new int[merged.size()];

        for (index = 0; index < merged.size(); ++index) {
            current = (MatrixEdge) merged.get(index);

            edgePairs[index][0] = current.from;
            edgePairs[index][1] = current.to;
            edgeWeights[index] = current.weight;
        }

        index = -1;

        // Node count is the largest source id plus one. Since every edge also exists reversed,
        // this is the largest id of any linked node; unlinked nodes above that id are not counted.
        for (innerIndex = 0; innerIndex < edgePairs.length; ++innerIndex) {
            if (edgePairs[innerIndex][0] > index) {
                index = edgePairs[innerIndex][0];
            }
        }

        nodeCount = index + 1;
        nodeDegree = new int[nodeCount];

        for (index = 0; index < edgePairs.length; ++index) {
            try {
                nodeDegree[edgePairs[index][0]] += edgeWeights[index];
            } catch (Exception e) {
                if (AppSettings.debugLogging) {
                    System.err.println("Adaptor(91): edge2[" + index + "][0]=" +
                            edgePairs[index][0]);
                }
            }
        }

        weights = new double[edgeWeights.length];

        for (index = 0; index < edgeWeights.length; ++index) {
            weights[index] = edgeWeights[index];
        }

        // Weighted degrees serve as the Network's node weights.
        network = new Network(nodeCount, edgePairs, weights, nodeDegree);
    }

    /**
     * Cluster nodes given edge elements
     */
    public final void cluster()
    {
        int[] best = null;
        clusterCount = -1;

        double optimum = Double.NEGATIVE_INFINITY;
        // The seed is fixed, so repeated calls give the same clustering.
        Random random = new Random(0L);
        // Resolution is one over total weight: a total of 20 gives 0.05.
        double resolution = 1.0D / network.totalWeight();
        System.currentTimeMillis();

        // Ten restarts of ten refine rounds each; the restart with the best quality wins.
        for (index = 0; index < 10; ++index) {
            network.reset();
            innerIndex = 0;

            do {
                try {
                    network.refine(resolution, random);
                } catch (Exception e) {
                    System.err.println("Adaptor(145): network singularity");
                    // Returning here leaves clusters and nodeToCluster as they were before this
                    // call.
                    return;
                }

                ++innerIndex;
            } while (innerIndex < 10);

            double quality = network.quality(resolution);

            if (quality > optimum) {
                // reset allocates a new membership array, so best keeps this restart's labels
                // through later restarts.
                network.renumber();
                best = network.membership;
                clusterCount = network.clusterCount;
                optimum = quality;
            }
        }
        System.currentTimeMillis();
        // clusterCount is still -1 only if no restart's quality beat negative infinity, for
        // instance when all were NaN. The allocation then throws.
        clusters = new int[clusterCount][];
        buildClusters(best);
    }

    /**
     * Construct the node-based cluster representation
     * @param bestClustering Cluster of each node
     */
    private void buildClusters(int[] bestClustering)
    {
        Map clusterMap = new HashMap();

        for (int i = 0; i < bestClustering.length; i++) {
            Integer clusterNum = bestClustering[i];
            ArrayList clusterVector;
            if (clusterMap.containsKey(clusterNum)) {
                clusterVector = (ArrayList) clusterMap.get(clusterNum);
            } else {
                clusterVector = new ArrayList();
            }
            clusterVector.add(Integer.valueOf(i));
            clusterMap.put(clusterNum, clusterVector);
            nodeToCluster.put(i, clusterNum);
        }

        Set clusterKeys = clusterMap.keySet();
        for (Iterator keyItr = clusterKeys.iterator(); keyItr.hasNext();) {
            // Labels come from renumber and run from 0 to clusterCount - 1, so they index clusters
            // directly. Members are listed in ascending node order.
            int clusterNum = (Integer) keyItr.next();
            ArrayList clusterVector = (ArrayList) clusterMap.get(clusterNum);
            int vectSiz = clusterVector.size();
            clusters[clusterNum] = new int[vectSiz];
            for (int i = 0; i < vectSiz; i++) {
                clusters[clusterNum][i] = (Integer) clusterVector.get(i);
            }
        }
    }
}
