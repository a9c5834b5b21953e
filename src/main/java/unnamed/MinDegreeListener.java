package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JOptionPane;

final class MinDegreeListener implements ActionListener {
    private ClusterFrame panel;

    MinDegreeListener(ClusterFrame panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent arg0) {
        // On cancel, parseInt receives null and throws NumberFormatException, so cancel and bad
        // input both end the handler without changes.
        try {
            // Get the minimum degree from the user
            Integer minDegree = Integer.parseInt(JOptionPane.showInputDialog(null,
                    "Enter the minimum degree required:", "12"));
            GraphView graph = panel.graphPanel;
            int degree = minDegree;

            // Created on first use; matches are added to any existing selection rather than
            // replacing it.
            if (graph.selectedIds == null) {
                graph.selectedIds = new HashSet<>();
            }

            if (graph.clusterMap != null) {
                // Loop through all the clusters
                for (Integer key : graph.clusterMap.keySet()) {
                    ClusterInfo cluster = graph.clusterMap.get(key);
                    ArrayList<GraphNode> nodes = new ArrayList<>();

                    // In clusters with at least 3 members, collect all nodes
                    // with a degree greater than or equal to the minimum degree
                    if (cluster.members.size() >= 3) {
                        for (GraphNode n : cluster.members) {
                            if (n.degree >= degree) {
                                nodes.add(n);
                            }
                        }
                    }

                    // Add the nodes to the selectedIds set
                    if (!nodes.isEmpty()) {
                        for (GraphNode node : nodes) {
                            // Node labels, not ids, are added to selectedIds here.
                            graph.selectedIds.add(node.label);
                        }
                    }
                }
            }

            // Repaint the graph panel
            panel.graphPanel.repaint();
        } catch (NumberFormatException e) {
            // Do nothing
        }
    }
}
