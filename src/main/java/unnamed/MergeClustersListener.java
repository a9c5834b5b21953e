package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.TreeMap;

/**
 * An action listener that moves overlapping clusters. For every pair of
 * clusters it checks whether a hull point of the second cluster lies closer to
 * the first cluster's center than the first cluster's nearest hull point. If
 * so, and the first cluster's size is smaller than the number of hull points
 * of the second cluster, the second cluster is translated along the line
 * joining the two centers.
 */
final class MergeClustersListener implements ActionListener {
    private ClusterFrame panel;

    MergeClustersListener(ClusterFrame panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // only perform this action if the clusterMap and clusterIds are not null
        if (panel.graphPanel.clusterMap == null || panel.graphPanel.clusterIds == null)
            return;
        // Clusters are looked up in clusterMap by keys 0..numClusters-1.
        int numClusters = panel.graphPanel.clusterIds.length;
        // loop over all pairs of clusters
        for (int l = 0; l < numClusters; l++) {
            for (int m = l + 1; m < numClusters; m++) {
                ClusterInfo c1 = panel.graphPanel.clusterMap.get(l);
                ClusterInfo c2 = panel.graphPanel.clusterMap.get(m);
                TreeMap<Integer, ClusterInfo> clusters = panel.graphPanel.clusterMap;
                Integer index = m;
                ClusterInfo cl1 = c1;
                ClusterInfo cl2 = c2;
                boolean flag = false;
                // Starting at 13.0, hull points 13 or more away from the center never count.
                double closest1 = 13.0;
                double closest2 = 13.0;
                Point2D.Double center = cl1.center;
                // nearest hull point of the first cluster to its center
                for (int k = 0; k < cl1.hullCurve.length; k++) {
                    double dist = ClusterInfo.distance(cl1.hullCurve[k], center);
                    if (dist < closest1) {
                        closest1 = dist;
                    }
                }
                // hull points of the second cluster that lie even closer
                for (Point2D.Double pt : cl2.hullCurve) {
                    double dist = ClusterInfo.distance(pt, center);
                    if (dist < closest1) {
                        flag = true;
                        if (dist < closest2) {
                            closest2 = dist;
                        }
                    }
                }
                // The shift length is closest1 - closest2, along the direction from the first center
                // to the second. For example, 10 and 4 at 45 degrees give shiftX = shiftY ≈ 4.24.
                if (flag) {
                    double deltaY = cl2.center.y - cl1.center.y;
                    double deltaX = cl2.center.x - cl1.center.x;
                    double angle = Math.atan2(deltaY, deltaX);
                    double shiftX = (closest1 - closest2)
                            * (float) Math.cos(angle);
                    double shiftY = (closest1 - closest2)
                            * (float) Math.sin(angle);
                    // The second cluster is moved only if the first cluster's size is below its
                    // hull point count.
                    if (cl1.size < cl2.hullCurve.length) {
                        cl2 = ClusterInfo.translate(cl2, shiftX, shiftY);
                    }
                }
                // cl2 is stored under key m whether or not it moved, so later pairs read the
                // stored cluster.
                clusters.put(index, cl2);
            }
        }
        // Repaints once, after all pairs are processed.
        panel.graphPanel.repaint();
    }
}
