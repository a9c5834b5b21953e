/*
 * Flips useMedian on every cluster in the panel's map, recomputes each center from the new
 * setting, and repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InvertVisibilityListener implements ActionListener {
    private ClusterFrame owner;

    InvertVisibilityListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            ClusterInfo info;
            GraphView graphPanel = owner.graphPanel;

            // With no cluster map only the repaint happens.
            if(graphPanel.clusterMap != null) {
                for(int k : graphPanel.clusterMap.keySet()) {
                    info = graphPanel.clusterMap.get(k);
                    info.useMedian = !info.useMedian;
                    info.computeCenter();
                    graphPanel.clusterMap.put(k, info);
                }
            }
            owner.graphPanel.repaint();

        } catch(NumberFormatException nfe) { }
    }
}
