package unnamed;

import java.util.Arrays;
import java.util.Random;

/**
 * Definition of a sparse network supporting multi-level clustering algorithms
 */
public final class Network implements Cloneable
{
	/**
	 * Number of nodes
	 */
    private int size;
    /**
     * Registered starting index of edges adjacent to nodes
     */
    private int[] offsets;
    /**
     * Neighbor node of each edge
     */
    private int[] neighbors;
    /**
     * Edge weights
     */
    private double[] weights;
    /**
     * Total weight of self-links
     */
    private double selfWeight;
    /**
     * Weight of each node (summed over the nodes merged into it)
     */
    private int[] nodeWeights;
    /**
     * Number of clusters
     */
    int clusterCount;
    /**
     * Cluster membership 
     */
    int[] membership;
    /**
     * Weight per cluster
     */
    private int[] clusterWeight;
    /**
     * Cluster size
     */
    private int[] clusterSize;
    /**
     * Cluster members
     */
    private int[][] clusterMembers;
    /**
     * Whether the per-cluster indices are built
     */
    private boolean indexed;

    /**
     * Create a new <code>Network</code> with <code>nodeWeights</code> defaulted to 1
     *
     * @param size Number of nodes
     * @param links Edges for this network
     * @param weights Edge weights
     */
    public Network(int size, int[][] links, double[] weights, int[] nodeDegree)
    {
        // The byte argument only selects the private constructor.
        this(size, links, weights, nodeDegree, (byte) 0);
    }

    /**
     * Private constructor used to disambiguate parameter list
     *
     * @param size Number of nodes
     * @param links Edges for this network
     * @param weights Edge weights
     * @param nodeWeights Node degrees
     * @param ignored Unused
     */
    private Network(int size, final int[][] links, final double[] weights,
                    final int[] nodeWeights, byte ignored)
    {
        this.size = size;

        int linkCount = links.length;
        offsets = new int[size + 1];

        // default weights to link edges at 1.0
        final double[] edges;

        if (weights == null) {
            edges = new double[linkCount];
            for (int index = 0; index < linkCount; ++index) {
                edges[index] = 1.0D;
            }
        } else {
            edges = weights;
        }

        selfWeight = 0.0D;

        int[] from = new int[linkCount];
        double[] linkWeights = new double[linkCount];
        int edgeIndex = 1;
        int localWeight = 0;

        // Links must be sorted by source, because offsets are filled as the source grows. For
        // links (0,1), (0,2), (1,0), (2,0) and size 3, offsets becomes [0, 2, 3, 4], so node 0's
        // neighbors sit at positions 0 and 1.
        for (int index = 0; index < linkCount; ++index) {
            // Self-links go into selfWeight and never into the neighbor lists.
            if (links[index][0] == links[index][1]) {
                selfWeight += edges[index];
            } else {
                while (edgeIndex <= links[index][0]) {
                    offsets[edgeIndex++] = localWeight;
                }

                from[localWeight] = links[index][1];
                linkWeights[localWeight] = edges[index];
                ++localWeight;
            }
        }

        // Nodes after the last source get an empty range.
        while (edgeIndex <= size) {
            offsets[edgeIndex++] = localWeight;
        }

        neighbors = new int[localWeight];
        System.arraycopy(from, 0, neighbors, 0, localWeight);
        this.weights = new double[localWeight];
        System.arraycopy(linkWeights, 0, this.weights, 0, localWeight);

        if (nodeWeights == null) {
            this.nodeWeights = new int[size];
            for (int index = 0; index < size; ++index) {
                this.nodeWeights[index] = 1;
            }
        } else {
            // The caller's array is kept, not copied.
            this.nodeWeights = nodeWeights;
        }

        // While membership is null, refine returns false and quality returns NaN, until reset is
        // called.
        setMembership(null);
    }

    /**
     * Overridden clone method
     * @return A new, distributable <code>Network</code>
     */
    @Override
    public final Object clone()
    {
        try {
            Network rval = (Network) super.clone();

            if (membership != null) {
                // Only membership is copied; the link arrays and nodeWeights stay shared with the
                // original.
                rval.membership = membership.clone();
            }


            rval.clearIndex();

            return rval;
        } catch (CloneNotSupportedException e) {
            return null;
        }

    }

    /**
     * Calculate the total edge weight, self-links included
     * @return total edge weight
     */
    public final double totalWeight()
    {
        double rval = selfWeight;

        // Each stored direction counts, so a link listed both ways counts twice.
        for (int index = 0; index < neighbors.length; ++index) {
            rval += weights[index];
        }

        return rval;
    }

    /**
     * Set the <code>membership</code> values 
     * @param membership Cluster of each node
     */
    private void setMembership(int[] membership)
    {
        if (membership == null) {
            clusterCount = 0;
        } else {
            int max = 0;

            // Labels are assumed non-negative. clusterCount is the largest label plus one, with
            // empty labels included.
            for (int index = 0; index < size; ++index) {
                if (membership[index] > max) {
                    max = membership[index];
                }
            }

            clusterCount = max + 1;
        }

        this.membership = membership;
        clearIndex();
    }

    /**
     * Reset this <code>Network</code> so that every node is in its own cluster
     */
    public final void reset()
    {
        clusterCount = size;
        membership = new int[size];

        for (int index = 0; index < size; ++index) {
            membership[index] = index;
        }

        clearIndex();
    }

    /**
     * Take an array with new cluster labels (indexed on old cluster labels) and swap out the old labels for the new ones in <tt>membership</tt>.
     * @param newClusters New clusters
     */
    private void remapMembership(int[] newClusters)
    {
        if (membership == null) {
            return;
        }

        int max = 0;

        for (int index = 0; index < size; ++index) {
            // newClusters is indexed by old label, so it needs an entry for every label up to the
            // old maximum.
            int newLabel = newClusters[membership[index]];

            if (newLabel > max) {
                max = newLabel;
            }

            membership[index] = newLabel;
        }

        clusterCount = max + 1;
        clearIndex();
    }

    /**
     * Returns the modularity-style quality of the current clustering for a given resolution, or NaN when there is no clustering.
     * @param resolution Resolution parameter
     * @return The quality of the clustering
     */
    public final double quality(double resolution)
    {
        if (membership == null) {
            return Double.NaN;
        }

        if (!indexed) {
            index();
        }

        // selfWeight counts as both internal and total weight.
        double linkWeight = selfWeight;
        double degreeWeight = selfWeight;

        for (int index = 0; index < size; ++index) {
            final int cluster = membership[index];

            for (int edgeIndex = offsets[index];
                 edgeIndex < offsets[index + 1]; ++edgeIndex) {
                if (membership[neighbors[edgeIndex]] == cluster) {
                    linkWeight += weights[edgeIndex];
                }

                degreeWeight += weights[edgeIndex];
            }
        }

        // Worked example: two nodes linked both ways with weight 1, node weights 1, resolution
        // 0.5. In one cluster the quality is (2 - 2*2*0.5) / 2 = 0. In separate clusters it is (0
        // - (1 + 1)*0.5) / 2 = -0.5, so joining wins.
        for (int index = 0; index < clusterCount; ++index) {
            linkWeight -= ((double) clusterWeight[index]) *
                    clusterWeight[index] * resolution;
        }

        // A total weight of zero gives NaN.
        return linkWeight / degreeWeight;
    }

    /**
     * Do a greedy, local moving pass on the nodes and cluster the network.
     * @param resolution Resolution parameter
     * @param random number generator to use for determining the node order
     * @return Whether any node changed its cluster
     */
    private boolean localMove(double resolution, Random random)
    {
        if ((membership == null) || (size == 1)) {
            // Do nothing if this network has no clustering or has only one node.
            return false;
        }

        boolean hasGreed = false;
        // These local arrays are sized size, since labels here are below size; they shadow the
        // indexed fields.
        int[] clusterWeight = new int[size];
        int[] clusterSize = new int[size];

        for (int index = 0; index < size; ++index) {
            clusterWeight[membership[index]] += nodeWeights[index];
            ++clusterSize[membership[index]];
        }

        // number of empty clusters listed in empty
        int scan = 0;
        // Stack of unused labels; scan is its height.
        int[] empty = new int[size];

        for (int index = 0; index < size; ++index) {
            if (clusterSize[index] == 0) {
                empty[scan++] = index;
            }
        }

        int[] randomNodes = new int[size];

        for (int index = 0; index < size; ++index) {
            randomNodes[index] = index;
        }

        // The order depends only on the random stream, so a fixed seed repeats it.
        for (int randomCount = 0; randomCount < size; ++randomCount) {
            int otherNode = random.nextInt(size);
            int temp = randomNodes[randomCount];
            randomNodes[randomCount] = randomNodes[otherNode];
            randomNodes[otherNode] = temp;
        }

        double[] neighboringClusterWeight = new double[size];
        // Holds the distinct cluster labels among the node's neighbors. Without self-entries a
        // node has at most size - 1 neighbors.
        int[] nodesToUpdate = new int[size - 1];
        int nodesUpdated = 0;
        int index = 0;

        do {
            int updateIndex = randomNodes[index];
            int neighborCount = 0;

            for (int neighbor = offsets[updateIndex];
                 neighbor < offsets[updateIndex + 1]; ++neighbor) {
                int weight = membership[neighbors[neighbor]];

                // A zero entry marks a cluster not yet seen for this node, which relies on link
                // weights being positive.
                if (neighboringClusterWeight[weight] == 0.0D) {
                    nodesToUpdate[neighborCount++] = weight;
                }

                neighboringClusterWeight[weight] += weights[neighbor];
            }

            // The node leaves its cluster first, so staying is scored like any other move.
            clusterWeight[membership[updateIndex]] -= nodeWeights[updateIndex];
            --clusterSize[membership[updateIndex]];

            if (clusterSize[membership[updateIndex]] == 0) {
                empty[scan++] = membership[updateIndex];
            }

            int nodesToUpdate2 = -1;
            double mostEdges = 0.0D;

            for (int neighbor = 0; neighbor < neighborCount; ++neighbor) {
                int targetNode = nodesToUpdate[neighbor];
                // Gain of joining is the link weight into the cluster minus node weight times
                // cluster weight times resolution. With 3, 2, 10 and 0.05 that is 3 - 1 = 2.
                double newDelta = neighboringClusterWeight[targetNode] -
                        (double) nodeWeights[updateIndex] * clusterWeight[targetNode] *
                                resolution;

                // Ties go to the lower label.
                if ((newDelta > mostEdges) ||
                        ((newDelta == mostEdges) && (targetNode < nodesToUpdate2))) {
                    nodesToUpdate2 = targetNode;
                    mostEdges = newDelta;
                }

                // Clears the scratch entry for the next node.
                neighboringClusterWeight[targetNode] = 0.0D;
            }

            // With no positive gain the node takes an empty label. The stack cannot be empty here:
            // after removal, size - 1 nodes leave at least one of the size labels free.
            if (mostEdges == 0.0D) {
                nodesToUpdate2 = empty[scan - 1];
                --scan;
            }

            clusterWeight[nodesToUpdate2] += nodeWeights[updateIndex];
            ++clusterSize[nodesToUpdate2];

            // nodesUpdated counts consecutive nodes that stayed. The loop ends after a full round
            // of size nodes without a move.
            if (nodesToUpdate2 == membership[updateIndex]) {
                ++nodesUpdated;
            } else {
                membership[updateIndex] = nodesToUpdate2;
                nodesUpdated = 1;
                hasGreed = true;
            }

            index = (index < (size - 1)) ? index + 1 : 0;
        } while (nodesUpdated < size);

        int clusters = 0;
        int[] reMap = new int[size];

        // Compacts labels and keeps their order: sizes [2, 0, 1] map labels 0 and 2 to 0 and 1.
        for (int index2 = 0; index2 < size; ++index2) {
            if (clusterSize[index2] > 0) {
                reMap[index2] = clusters++;
            }
        }

        for (int index2 = 0; index2 < size; ++index2) {
            membership[index2] = reMap[membership[index2]];
        }

        clusterCount = clusters;

        clearIndex();

        return hasGreed;
    }

    /**
     * Try to improve the clustering by a local moving pass, then refining each cluster, aggregating the network and
     * refining the aggregate.
     * @param resolution Resolution parameter
     * @param random number generator to use for determining the node order
     * @return Whether the clustering changed
     */
    public final boolean refine(double resolution, Random random)
    {
        if ((membership == null) || (size == 1)) {
            // Do nothing if this network has no clustering or has only one node.
            return false;
        }

        boolean hasGreed = localMove(resolution, random);

        // Runs only when some nodes share a cluster.
        if (clusterCount < size) {
            if (!indexed) {
                index();
            }

            // Each subnetwork starts with membership null, so it is reset before its local move.
            Network[] subnetworks = splitClusters();
            clusterCount = 0;

            for (int index = 0; index < subnetworks.length; ++index) {
                subnetworks[index].reset();
                subnetworks[index].localMove(resolution, random);

                int[] subClusters = subnetworks[index].membership;

                for (int nodeIndex = 0; nodeIndex < subClusters.length;
                     ++nodeIndex) {
                    // Sub-labels are shifted by the count so far, which keeps them disjoint: a
                    // first cluster split in two takes 0 and 1, and the next starts at 2.
                    membership[clusterMembers[index][nodeIndex]] =
                            clusterCount + subClusters[nodeIndex];
                }

                clusterCount += subnetworks[index].clusterCount;
            }

            // The index is rebuilt because membership now holds the refined labels that aggregate
            // reads.
            index();

            Network aggregateNetwork = aggregate();
            int[] aggregateClusters = new int[clusterCount];
            int offset = 0;

            for (int index = 0; index < subnetworks.length; ++index) {
                for (int clusterIndex = 0;
                     clusterIndex < subnetworks[index].clusterCount;
                     ++clusterIndex) {
                    // Each refined cluster starts in the cluster it was split from, so split
                    // counts [2, 1] give [0, 0, 1].
                    aggregateClusters[offset++] = index;
                }
            }

            aggregateNetwork.setMembership(aggregateClusters);
            hasGreed |= aggregateNetwork.refine(resolution, random);
            // The aggregate's membership is indexed by refined label, so it maps every node to its
            // final cluster.
            remapMembership(aggregateNetwork.membership);
        }

        clearIndex();

        return hasGreed;
    }

    /**
     * Constructs a subnetwork for each cluster, holding that cluster's nodes and the links among them.
     * @return The subnetworks
     */
    private Network[] splitClusters()
    {
        if (membership == null) {
            return null;
        }

        if (!indexed) {
            index();
        }

        Network[] rval = new Network[clusterCount];
        // Maps a node's id to its position in its own cluster; only entries for the current
        // cluster are read.
        int[] localReferences = new int[size];
        // Scratch is sized for every link, since a cluster's internal links are a subset of them.
        int[] localNeighbors = new int[neighbors.length];
        double[] localWeights = new double[weights.length];

        for (int index = 0; index < clusterCount; ++index) {
            Network self = new Network();
            self.size = clusterMembers[index].length;

            if (self.size == 1) {
                self.offsets = new int[1 + 1];
                self.neighbors = new int[0];
                self.weights = new double[0];
                self.nodeWeights = new int[1];
                self.nodeWeights[0] = nodeWeights[clusterMembers[index][0]];
            } else {
                for (int innerIndex = 0;
                     innerIndex < clusterMembers[index].length;
                     ++innerIndex) {
                    localReferences[clusterMembers[index][innerIndex]] =
                            innerIndex;
                }

                self.offsets = new int[self.size + 1];
                self.nodeWeights = new int[self.size];

                int srcIndex = 0;

                for (int nodeIndex = 0; nodeIndex < self.size; ++nodeIndex) {
                    int localNode = clusterMembers[index][nodeIndex];

                    for (int edgeIndex = offsets[localNode];
                         edgeIndex < offsets[localNode + 1]; ++edgeIndex) {
                        // Links leaving the cluster are dropped.
                        if (membership[neighbors[edgeIndex]] == index) {
                            localNeighbors[srcIndex] =
                                    localReferences[neighbors[edgeIndex]];
                            localWeights[srcIndex] = weights[edgeIndex];
                            ++srcIndex;
                        }
                    }

                    self.offsets[nodeIndex + 1] = srcIndex;
                    self.nodeWeights[nodeIndex] =
                            nodeWeights[localNode];
                }

                self.neighbors = new int[srcIndex];
                self.weights = new double[srcIndex];
                System.arraycopy(localNeighbors, 0, self.neighbors, 0,
                        srcIndex);
                System.arraycopy(localWeights, 0, self.weights, 0, srcIndex);
            }

            // Self-links are not carried into subnetworks.
            self.selfWeight = 0.0D;
            rval[index] = self;
        }

        return rval;
    }

    /**
     * Combine all of the nodes in each cluster into a single node and return the resulting <tt>Network</tt>.  Links
     * within a cluster are added to the self-link weight.
     *
     * @return The aggregated <code>Network</code>
     */
    private Network aggregate()
    {
        if (membership == null) {
            return null;
        }

        if (!indexed) {
            index();
        }

        Network self = new Network();
        self.size = clusterCount;
        self.offsets = new int[clusterCount + 1];
        // Starts from the existing self-link weight; links inside each cluster are added to it.
        self.selfWeight = selfWeight;
        self.nodeWeights = new int[clusterCount];
        int[] localNeighbors = new int[neighbors.length];
        double[] localWeights = new double[weights.length];
        // A cluster can link to at most all the other clusters.
        int[] nodeRefs = new int[clusterCount - 1];
        double[] newLinks = new double[clusterCount];
        int computedWeight = 0;

        for (int index = 0; index < clusterCount; ++index) {
            int linkIndex = 0;

            for (int nodeIndex = 0; nodeIndex < clusterMembers[index].length;
                 ++nodeIndex) {
                int localNode = clusterMembers[index][nodeIndex];

                for (int neighborIndex = offsets[localNode];
                     neighborIndex < offsets[localNode + 1];
                     ++neighborIndex) {
                    int neighbor = membership[neighbors[neighborIndex]];

                    if (neighbor == index) {
                        self.selfWeight += weights[neighborIndex];
                    } else {
                        // First sighting of this neighboring cluster for the current cluster.
                        if (newLinks[neighbor] == 0.0D) {
                            nodeRefs[linkIndex++] = neighbor;
                        }

                        newLinks[neighbor] += weights[neighborIndex];
                    }
                }

                self.nodeWeights[index] += nodeWeights[localNode];
            }

            for (int nodeIndex2 = 0; nodeIndex2 < linkIndex; ++nodeIndex2) {
                localNeighbors[computedWeight +
                        nodeIndex2] = nodeRefs[nodeIndex2];
                localWeights[computedWeight + nodeIndex2] =
                        newLinks[nodeRefs[nodeIndex2]];
                // Clears the scratch entry for the next cluster.
                newLinks[nodeRefs[nodeIndex2]] = 0.0D;
            }

            computedWeight += linkIndex;
            self.offsets[index + 1] = computedWeight;
        }

        self.neighbors = new int[computedWeight];
        self.weights = new double[computedWeight];
        System.arraycopy(localNeighbors, 0, self.neighbors, 0, computedWeight);
        System.arraycopy(localWeights, 0, self.weights, 0, computedWeight);

        return self;
    }

    private Network()
    {
    }

    /**
     * Reorder cluster indices by size, dropping empty clusters.
     */
    final void renumber()
    {
        if (membership == null) {
            return;
        }

        if (!indexed) {
            index();
        }

        NodeScore[] scores = new NodeScore[clusterCount];

        for (int index = 0; index < clusterCount; ++index) {
            scores[index] = new NodeScore(index, clusterSize[index]);
        }

        // Largest cluster comes first. Arrays.sort on objects is stable, so equal sizes keep their
        // label order.
        Arrays.sort(scores);

        int[] remappedClusters = new int[clusterCount];
        int refIndex = 0;

        // Empty clusters sort last, so the loop stops at the first one and drops the rest. The
        // first cluster is always kept.
        do {
            remappedClusters[scores[refIndex].node] = refIndex;
            ++refIndex;
        } while ((refIndex < clusterCount) && (scores[refIndex].score > 0));

        clusterCount = refIndex;

        for (int index = 0; index < size; ++index) {
            membership[index] = remappedClusters[membership[index]];
        }

        clearIndex();
    }

    /**
     * Build the per-cluster weights, sizes and member lists.
     */
    private void index()
    {
        clusterWeight = new int[clusterCount];
        clusterSize = new int[clusterCount];
        clusterMembers = new int[clusterCount][];

        // Counting pass: sizes come first, then the member arrays are filled in ascending node
        // order.
        for (int index = 0; index < size; ++index) {
            clusterWeight[membership[index]] += nodeWeights[index];
            ++clusterSize[membership[index]];
        }

        for (int index = 0; index < clusterCount; ++index) {
            clusterMembers[index] = new int[clusterSize[index]];
            // clusterSize is reused as a fill cursor and ends back at the full counts.
            clusterSize[index] = 0;
        }

        for (int index = 0; index < size; ++index) {
            clusterMembers[membership[index]][clusterSize[membership[index]]] =
                    index;
            ++clusterSize[membership[index]];
        }

        indexed = true;
    }

    /**
     * Clear out any of the indexes.
     */
    private void clearIndex()
    {
        // Called after every membership change so stale indices are never read.
        clusterWeight = null;
        clusterSize = null;
        clusterMembers = null;
        indexed = false;
    }
}
