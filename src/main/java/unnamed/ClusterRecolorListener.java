/*
 * Rebuilds each cluster's layered outlines from its core members and writes the cluster files,
 * then switches the graph panel to phase 5 with heat mode off. For every cluster, cores are
 * assigned from the data directory, each of five core levels is reduced to unique points and
 * wrapped in a concave hull, and the hulls are smoothed when ClusterFrame.smoothLines is set.
 * Processed clusters are gathered in a side map and copied back into clusterMap after the walk.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class ClusterRecolorListener implements ActionListener
{
    private ClusterFrame owner;

    ClusterRecolorListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        final GraphView panel;
        if ((panel = this.owner.graphPanel).clusterMap != null) {
            // the folder whose clusters and cores folders the cluster files go into, where the
            // summarizing-sentence items read them
            final String analyzer = this.owner.dataSource.dataDirectory;
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            final Iterator<Integer> it = panel.clusterMap.keySet().iterator();
            // Processed clusters are put here and written back after the walk, so clusterMap is
            // not changed while its key iterator is open.
            final Map highTempFlags = new HashMap<>();
            // clusterIds is threaded through exportClusterFiles; each call receives the set the
            // previous call returned.
            Set clusterIds = new HashSet<>();
            while (it.hasNext()) {
                final int i = it.next();
                if (panel.clusterMap.containsKey(i)) {
                    final ClusterInfo ci = panel.clusterMap.get(i);
                    ci.assignCores(analyzer);
                    final ClusterInfo c = ci;
                    c.outline = ClusterInfo.uniquePoints(ci.coreL1);
                    c.sourcePoints = ClusterInfo.uniquePoints(c.coreL2);
                    c.ringPoints = ClusterInfo.uniquePoints(c.coreL3);
                    c.shadowPoints = ClusterInfo.uniquePoints(c.coreL4);
                    c.edgePoints = ClusterInfo.uniquePoints(c.coreL5);
                    c.strokeColor = c.fillColor.darker();
                    // one hull per core level
                    c.ring1 = ClusterInfo.concaveHull(c.outline, 57);
                    c.ring2 = ClusterInfo.concaveHull(c.sourcePoints, 37);
                    c.ring3 = ClusterInfo.concaveHull(c.ringPoints, 27);
                    c.ring4 = ClusterInfo.concaveHull(c.shadowPoints, 17);
                    c.ring5 = ClusterInfo.concaveHull(c.edgePoints, 11);
                    if (ClusterFrame.smoothLines) {
                        final ColorInterpolator ki = new ColorInterpolator();
                        // Every hull is smoothed with the same defaultOpacity value that the
                        // buffer-size item sets, between 1 and 30.
                        final float p = ClusterFrame.defaultOpacity;
                        c.ring1 = ki.interpolate(c.ring1, p);
                        c.ring2 = ki.interpolate(c.ring2, p);
                        c.ring3 = ki.interpolate(c.ring3, p);
                        c.ring4 = ki.interpolate(c.ring4, p);
                        c.ring5 = ki.interpolate(c.ring5, p);
                    }
                    clusterIds = ci.exportClusterFiles(analyzer, clusterIds);
                    highTempFlags.put(i, ci);
                }
            }
            panel.clusterMap.clear();
            for (final int i : (Set<Integer>) highTempFlags.keySet()) {
                final ClusterInfo newCi = (ClusterInfo) highTempFlags.get(i);
                panel.clusterMap.put(i, newCi);
            }
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            if (CiteSpace.beepEnabled) {
                Toolkit.getDefaultToolkit().beep();
            }
        }
        // These resets run even when there is no clusterMap.
        ClusterInfo.setPendingRefresh(false);
        this.owner.graphPanel.heatMode = false;
        this.owner.graphPanel.uncertaintyVisible = true;
        this.owner.graphPanel.setPhase(5);
    }
}
