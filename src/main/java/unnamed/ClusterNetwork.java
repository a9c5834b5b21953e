/*
 * Combines several weighted network matrices into one matrix over the union of their node labels.
 * A constructor either takes ready-made edge sets per network or builds them from each matrix's
 * upper triangle, and both gather every label into nodeLabels. mergeEdges must run next: it folds
 * the per-network links into mergedEdges, keyed by label pair so that a pair and its reverse share
 * one entry. merge then numbers the labels and copies links at or above a weight cutoff into a
 * symmetric matrix. It also records in mergedMatrix which network each cell came from.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ClusterNetwork {

    /**
     * Indexed by network position; null entries are skipped when labels are gathered and when
     * links are built from matrices.
     */
    NetworkData[] networks;
    /**
     * One Set of CitationLink per network, at the same position as in networks.
     */
    private java.util.List edgesPerNetwork;

    public Set nodeLabels;
    Set uniqueLabels;

    /**
     * Maps a "source+target" label pair to the link kept for that pair; filled by mergeEdges and
     * handed to the merged result as its nodeIndex.
     */
    public HashMap mergedEdges;
    int networkCount;
    /**
     * Symmetric matrix built by merge that holds, for each merged cell, the clusterIndex of the
     * link placed there.
     */
    public Matrix mergedMatrix;

    private ArrayList nodeNames;

    /**
     * Uses the given edge sets as they are; assigning clusters to the NetworkData array requires
     * ListedCluster to be a NetworkData subtype.
     */
    public ClusterNetwork(ListedCluster[] clusters, ArrayList nodeNames, java.util.List edgesPerNetwork) {

        this.networks = clusters;
        this.nodeNames = nodeNames;
        this.networkCount = clusters.length;
        this.edgesPerNetwork = edgesPerNetwork;

        this.initLabels();

        this.mergedEdges = new HashMap();
    }

    public ClusterNetwork(NetworkData[] networks, ArrayList nodeNames) {

        this.networks = networks;
        this.nodeNames = nodeNames;

        this.networkCount = networks.length;
        this.edgesPerNetwork = new ArrayList(networkCount);

        for (int n = 0; n < networkCount; n++) {

            // The set is added even for a null network, so list positions stay equal to network
            // indexes.
            HashSet edges = new HashSet();
            edgesPerNetwork.add(edges);

            if (networks[n] == null) {
                continue;
            }

            for (int i = 0; i < networks[n].matrix.rows(); i++) {

                ArrayList labels = networks[n].labels;
                // A network without labels contributes no links, though its rows are still walked.
                if (labels.isEmpty()) {
                    continue;
                }

                String fromLabel = (String) labels.get(i);

                // Only the upper triangle j > i is read, so each unordered pair yields at most one
                // link and the diagonal is ignored; a 3x3 matrix checks (0,1), (0,2) and (1,2).
                for (int j = i + 1; j < networks[n].matrix.rows(); j++) {
                    try {
                        String toLabel = (String) labels.get(j);
                        float weight = (float) networks[n].matrix.get(i, j);
                        // Zero or negative weights mean no link.
                        if (weight > 0) {
                            CitationLink edge = new CitationLink(n, fromLabel, toLabel, weight);

                            HashSet edgesInNetwork = (HashSet) edgesPerNetwork.get(n);
                            // CitationLink has no equals or hashCode of its own, so each link
                            // created here stays a separate element.
                            edgesInNetwork.add(edge);
                            edgesPerNetwork.set(n, edgesInNetwork);
                        }
                    } catch (Exception ex) {
                        System.err.println("Networks(73): " + ex.getMessage());
                    }
                }
            }

        }

        this.initLabels();
        this.mergedEdges = new HashMap();
    }

    /**
     * Union of labels over all non-null networks; a label present in several networks counts once,
     * so nodeLabels.size() becomes the order of the merged matrix.
     */
    private void initLabels() {

        this.nodeLabels = new HashSet();
        this.uniqueLabels = new HashSet();

        for (int i = 0; i < networkCount; i++) {

            if (networks[i] == null) {
                continue;
            }

            int labelCount = networks[i].labels.size();
            for (int j = 0; j < labelCount; j++) {

                String labelJ = (String) networks[i].labels.get(j);
                nodeLabels.add(labelJ);
            }
        }

    }

    /**
     * Must run before merge, which reads only mergedEdges. Networks are visited in index order.
     */
    public final void mergeEdges() {

        for (int i = 0; i < networkCount; i++) {

            HashSet<CitationLink> edges = (HashSet<CitationLink>) edgesPerNetwork.get(i);
            for (CitationLink e : edges) {
                CitationLink edge = e;

                NetworkData network = networks[i];

                int index1 = 0;
                int index2 = 0;

                // Finds the rows of the link's two labels in its own network; the last matching
                // row wins, and row 0 is used when none matches.
                for (int j = 0; j < network.matrix.rows(); j++) {

                    String label = (String) network.labels.get(j);

                    if (label.equals(edge.sourceLabel)) {
                        index1 = j;
                    }

                    if (label.equals(edge.targetLabel)) {
                        index2 = j;
                    }
                }

                // The link is kept only if that cell of its own matrix is positive.
                boolean propagate = network.matrix.get(index1, index2) > 0;
                if (propagate) {

                    // "A+B" from one network and "B+A" from another share the entry that was
                    // stored first.
                    String key = e.sourceLabel + "+" + e.targetLabel;
                    String reverseKey = e.targetLabel + "+" + e.sourceLabel;
                    if (!this.mergedEdges.containsKey(key) && this.mergedEdges.containsKey(reverseKey)) {
                        key = reverseKey;
                    }
                    if (this.mergedEdges.containsKey(key)) {

                        CitationLink old = (CitationLink) this.mergedEdges.get(key);
                        // The link with the smaller clusterIndex is kept: if network 0 stored A+B
                        // with weight 2 and network 2 offers B+A with weight 5, the key resolves
                        // to A+B and the weight-2 link stays.
                        if (old.clusterIndex > e.clusterIndex) {
                            this.mergedEdges.put(key, e);
                        }

                    } else {
                        this.mergedEdges.put(key, e);
                    }
                }
            }
        }
    }

    /**
     * Builds the merged network; filterValue is the smallest weight a link needs in order to enter
     * the matrix.
     */
    public final NetworkData merge(float filterValue) {
        
        int order = nodeLabels.size();
        mergedMatrix = new Matrix(order, order);
        
        Matrix matrix = new Matrix(order, order);
        
        ArrayList labels = new ArrayList(order);

        long t1 = System.currentTimeMillis();
        
        // Indexes follow the HashSet's iteration order, not the alphabetical order of the labels.
        Object[] abc = nodeLabels.toArray();

        HashMap labelIndex = new HashMap();
        for (int i = 0; i < order; i++) {
            String label = (String) abc[i];
            labelIndex.put(label, i);
            labels.add(label);
        }

        Set keys = mergedEdges.keySet();
        for (Object k : keys) {

            String key = (String) k;

            CitationLink edge = (CitationLink) mergedEdges.get(key);

            // Both labels of every merged link must be in nodeLabels, as they are when links were
            // built from the networks' own labels.
            int index1 = (Integer) labelIndex.get(edge.sourceLabel);
            int index2 = (Integer) labelIndex.get(edge.targetLabel);

            // Indexes are written onto the shared link objects before filtering, so links below
            // filterValue also receive them.
            edge.sourceIndex = index1;
            edge.targetIndex = index2;
            this.mergedEdges.put(key, edge);

            // Written as a negated >=, so a NaN weight is skipped too; with filterValue 1.5, a
            // weight of 1.5 is kept and 1.4 is dropped.
            if (!(edge.weight >= filterValue)) {
                continue;
            }

            float weight = edge.weight;
            matrix.set(index1, index2, weight);
            matrix.set(index2, index1, weight);

            // The clusterIndex, not the weight, is what goes into mergedMatrix.
            int idx = edge.clusterIndex;
            // The higher network index wins if a pair is set more than once.
            if (mergedMatrix.get(index1, index2) <= idx) {
                mergedMatrix.set(index1, index2, idx);
                mergedMatrix.set(index2, index1, idx);
            }

        }

        long delta = System.currentTimeMillis() - t1;
        System.err.println("Networks: Time taken to merge networks: " + ((float) delta / 1000f) + " seconds");

        NetworkData merged = new NetworkData(matrix, labels);
        // The result shares the mergedEdges map itself, carrying the indexes just set.
        merged.nodeIndex = mergedEdges;
        return merged;
    }
}
