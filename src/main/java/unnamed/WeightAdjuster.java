/*
 * Serves as a Weigher that damps links crossing cluster boundaries and registers each link with
 * the owning view. Every id passed in must have an entry in clusterIds.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;

final class WeightAdjuster implements Weigher
{
    private GraphView owner;
    private Map clusterIds;

    WeightAdjuster(GraphView view, Map clusterIds) {
        owner = view;
        this.clusterIds = clusterIds;
    }

    @Override
    public final double weigh(int id1, int id2, double weight) {
        String k1 = String.valueOf(id1);
        String k2 = String.valueOf(id2);
        Integer i1 = (Integer) clusterIds.get(id1);
        Integer i2 = (Integer) clusterIds.get(id2);
        int clusterId1 = i1.intValue();
        int clusterId2 = i2.intValue();

        // links between different clusters are weakened
        if (clusterId1 != clusterId2)
        {
            if (CiteSpace.softClusterPenalty)
            {
                weight *= 0.01;
            }
            else
            {
                weight *= 0.000001;
            }
        }

        // Only the call with id2 greater than id1 adds a link, so each pair is added once.
        if (id2 > id1)
        {
            int clusterId = owner.selectedClusterId;
            if (owner.selectedClusterId == owner.clusterId)
            {
                // When the selected cluster equals the view's cluster id, the colour pair index
                // comes from the distances cell for this pair.
                clusterId = (int) owner.distances.get(id1, id2);
            }
            ColorPair spec = owner.colorPairs[clusterId];
            double w = 1.0 - weight;
            // Formatting with the root locale keeps the decimal point parseable; with the soft
            // penalty, 0.8 across clusters becomes 0.008 and is stored as 0.01, and 1 minus it as
            // 0.99.
            DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
            double min = Double.parseDouble(df.format(w));
            double max = Double.parseDouble(df.format(weight));
            owner.addLink(k1, k2, "", false, min, max, spec, clusterId);
        }
        return weight;
    }
}
