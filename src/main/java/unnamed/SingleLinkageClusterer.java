/*
 * Builds a single-linkage merge tree from a square similarity matrix. The constructor turns every
 * upper-triangle pair into a MergeEdge with distance 1 - similarity and gives each node its own
 * singleton cluster. buildLinkage runs mergeClusters, which takes edges in MergeEdgeComparator
 * order and keeps only those joining two different clusters, then writes the kept edges back as
 * similarities into an otherwise zero matrix. mergeClusters removes every edge, so a second
 * buildLinkage call adds nothing new.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.TreeSet;

/**
 * Single Linkage Clustering over a similarity matrix.
 */

public final class SingleLinkageClusterer {

    /**
     * Maps each node index to its cluster's member set; after a merge, every member of a cluster
     * points to the same HashSet object.
     */
    private ArrayList clusters;

    private TreeSet edges;

    private ArrayList merges;

    private Matrix result;

    public SingleLinkageClusterer(Matrix input) {
        int numberOfPages = input.rows();

        clusters = new ArrayList();
        for (int i = 0; i < numberOfPages; i++) {
            clusters.add(new HashSet());
        }

        edges = new TreeSet(new MergeEdgeComparator());
        merges = new ArrayList();
        result = new Matrix(numberOfPages, numberOfPages);

        for (int i = 0; i < numberOfPages; i++) {
            for (int j = i + 1; j < numberOfPages; j++) {
                // Similarity becomes distance, e.g. 0.8 gives 0.2; only pairs with i < j are
                // added, so nodeA is always smaller than nodeB.
                edges.add(new MergeEdge(i, j, (float) (1 - input.get(i, j))));

                // A node gets its singleton set when it first appears in a pair; with one row no
                // pair exists and its set stays empty.
                if (((HashSet) clusters.get(i)).isEmpty()) {
                    HashSet tmp = new HashSet();
                    tmp.add(i);
                    clusters.set(i, tmp);
                }

                if (((HashSet) clusters.get(j)).isEmpty()) {
                    HashSet tmp = new HashSet();
                    tmp.add(j);
                    clusters.set(j, tmp);
                }
            }
        }
    }

    private void mergeClusters() {
        int size = edges.size();
        for (int i = 0; i < size; i++) {
            MergeEdge tmp = (MergeEdge) edges.first();
            if (edges.remove(tmp)) {
                int clusterA = tmp.nodeA;
                int clusterB = tmp.nodeB;

                // Sets are equal exactly when both nodes share a cluster, since members share one
                // set object and distinct clusters are disjoint and non-empty; true here means the
                // edge joins two clusters.
                boolean clustersMerged = !((HashSet) clusters.get(clusterA))
                        .equals((HashSet) clusters.get(clusterB));

                if (clustersMerged) {
                    HashSet smallSet = (HashSet) clusters.get(tmp.nodeA);
                    HashSet bigSet = (HashSet) clusters.get(tmp.nodeB);
                    // move the elements of the smaller cluster into the other one
                    int newClusterIndex;
                    HashSet newCluster;
                    // The smaller set's members move into the larger one; on a tie, A's members go
                    // into B's set.
                    if (smallSet.size() > bigSet.size()) {
                        smallSet = bigSet;
                        newClusterIndex = tmp.nodeA;
                        newCluster = (HashSet) clusters.get(newClusterIndex);
                    } else {
                        newClusterIndex = tmp.nodeB;
                        newCluster = (HashSet) clusters.get(newClusterIndex);
                    }

                    Object[] setToArray = smallSet.toArray();
                    for (int s = 0, length = setToArray.length; s < length; s++) {
                        if (smallSet.remove(setToArray[s])) {
                            newCluster.add((Integer) setToArray[s]);
                            // Repointing each moved member at the surviving set keeps the
                            // shared-set rule that the equality test above depends on.
                            clusters.set((Integer) setToArray[s],
                                    (HashSet) clusters.get(newClusterIndex));
                        } else {
                            System.out.println("Something wrong: set union");
                            System.exit(1);
                        }
                    }

                    merges.add(tmp);
                }
            } else {
                System.out.println("TreeSet should have contained this element!!");
                System.exit(1);
            }
        }
    }

    public final Matrix buildLinkage() {
        mergeClusters();

        while (merges.isEmpty() == false) {
            MergeEdge tmp = (MergeEdge) merges.get(0);
            // Only (nodeA, nodeB), the upper triangle, is written, with distance turned back into
            // similarity, e.g. 0.2 becomes 0.8.
            result.set(tmp.nodeA, tmp.nodeB, 1 - tmp.distance);
            merges.remove(tmp);
        }

        return result;
    }
}
