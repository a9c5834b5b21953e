package unnamed;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Holds the analysis results for one item and formats them as a table row.
 */
public final class ResultRow implements Serializable
{
    /**
     * Changing this breaks reading rows serialized under the current value.
     */
    private static final long serialVersionUID = 20110921002L;
    /** Row label */
    public String label;
    /** Value of the Show Links column */
    private boolean showLinks;
    /** Frequency */ 
    int frequency;
    /** Modularity change */ 
    float deltaModularity;
    /** Cluster linkage change */
    float deltaClusterLinkage;
    /** Within-cluster node count */
    int withinClusterNodes;
    /** Within-cluster edge count */
    int withinClusterEdges;
    /** Between-cluster node count */
    int betweenClusterNodes;
    /** Between-cluster edge count */
    int betweenClusterEdges;
    /** Centrality change */
    float deltaCentrality;
    /** Year */
    public String year;
    /** Citing articles */
    public ArrayList citingArticles;
    /** Entropy of the weight distribution */
    private double entropy;
    /** Type; its first letter is shown in the Type column */
    String type;

    /**
     * Create a new, unpopulated, <code>ResultRow</code> with a specific <code>label</code>
     *
     */
    public ResultRow(String label, String year)
    {
        this.label = label;
        showLinks = false;
        this.year = year;
        citingArticles = new ArrayList();
        entropy = 0.0D;
    }

    /**
     * Pass the table header labels back
     *
     * @return A valid set of column names
     */
    public static String[] getColumnNames()
    {
        // toRow fills index i for column i, so any order change must be made in both places.
        return new String[] { "Show Links", "Freq", "\u0394Modularity",
                              "\u0394Cluster Linkage", "\u0394Centrality",
                              "Harmonic3", "Within Cluster", "Between Cluster",
                              "Entropy", "Type", "Year", "Citing Articles" };
    }

    /**
     * Create a formatted row of text that can be rendered in a table.
     *
     * @return The row's values, one per column
     */
    public final Object[] toRow()
    {
        Object[] rval = new Object[getColumnNames().length];
        DecimalFormat df = new DecimalFormat("0.00");
        // The offset keeps a zero delta from dividing by zero in the harmonic mean. With all three
        // deltas at 1 the mean is 1.0001.
        double nonZeroDeltaMod = deltaModularity + 0.0001D;
        double nonZeroDeltaClustLink = deltaClusterLinkage + 0.0001D;
        double nonZeroDeltaCentrality = deltaCentrality + 0.0001D;
        float harmonicMean = (float) (3.0D /
                             (1.0D / nonZeroDeltaMod + 1.0D / nonZeroDeltaClustLink +
                              1.0D / nonZeroDeltaCentrality));
        float clusterNodes;

        // Total edges, or 1 when there are none, so the ratio is 0 rather than NaN. Three within
        // and one between give 0.75.
        if (withinClusterEdges + betweenClusterEdges > 0) {
            clusterNodes = withinClusterEdges + betweenClusterEdges;
        } else {
            clusterNodes = 1;
        }

        float withinEdgesOverTotalEdges = withinClusterEdges / clusterNodes;
        float clusterEdges;

        // The same guard applied to node counts.
        if (withinClusterNodes + betweenClusterNodes > 0) {
            clusterEdges = withinClusterNodes + betweenClusterNodes;
        } else {
            clusterEdges = 1;
        }

        float withinNodesOverTotalNodes = withinClusterNodes / clusterEdges;
        rval[0] = showLinks;
        rval[1] = String.valueOf(frequency);
        rval[2] = String.valueOf(df.format(deltaModularity));
        rval[3] = String.valueOf(df.format(deltaClusterLinkage));
        rval[4] = String.valueOf(df.format(deltaCentrality));
        rval[5] = String.valueOf(df.format(harmonicMean));
        rval[6] = String.valueOf(df.format(withinEdgesOverTotalEdges));
        rval[7] = String.valueOf(df.format(withinNodesOverTotalNodes));
        rval[8] = String.valueOf(df.format(entropy));

        // A null type leaves the cell empty.
        try {
            rval[9] = type.substring(0, 1);
        } catch (NullPointerException e) {
            rval[9] = "";
        }

        // A null year shows as "null".
        rval[10] = String.valueOf(year);
        rval[11] = label;

        return rval;
    }

    /**
     * Accumulate the Entropy
     *
     * @param referenceEdgeWeights Weights whose distribution is measured
     * @param edgeCount Number of edges; nothing is computed when zero
     * @param graphDimensionality Divisor turning weights into proportions; must exceed 1
     */
    final void accumulateEntropy(float[] referenceEdgeWeights,
                                          int edgeCount, int graphDimensionality)
    {
        // Returns early and keeps the previous entropy when the divisor is at most 1 or there are
        // no edges. edgeCount is used only for this check.
        if (graphDimensionality <= 1 || edgeCount == 0 ) {
            return;
        }

        // Reset on each call, so a second call replaces the value rather than adding to it.
        entropy = 0.0D;

        for (float referenceEdgeWeight : referenceEdgeWeights) {
            // Natural-log entropy of weight over divisor: weights [2, 2] over 4 give p = 0.5 each
            // and about 0.693 in total.
            float p = referenceEdgeWeight /
                      graphDimensionality;

            // Zero and negative proportions are skipped, since their log is undefined or infinite.
            if (p > 0.0D) {
                double weight = -p * Math.log(p);
                entropy += weight;
            }
        }
    }
}
