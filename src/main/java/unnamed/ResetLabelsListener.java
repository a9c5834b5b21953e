package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetLabelsListener implements ActionListener {

    private ClusterFrame panel;

    ResetLabelsListener(ClusterFrame panel) {
        this.panel = panel;
    }

    /**
     * Resets the labels of the nodes in the graph panel to their default
     * positions. This is done by setting the values of dx, dy, and dz to 0.0
     * for each selected node and then setting the node back into the nodes list
     * of the graph panel. The node's id is parsed as an integer to determine
     * the node's position in the nodes list.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        GraphView graph;
        // With no selection, nothing is reset and no state is cleared.
        if ((graph = panel.graphPanel).selectedIds == null)
            return;
        // for each selected node
        for (String nodeId : graph.selectedIds) {
            // get the node
            GraphNode node;
            // Ids that findNode cannot resolve are skipped.
            if ((node = graph.findNode(nodeId)) == null)
                continue;
            // reset the node's position
            node.dx = 0.0;
            node.dy = 0.0;
            node.dz = 0.0;
            // set the node back into the nodes list
            int nodeIdInt = Integer.parseInt(node.id);
            graph.nodes.set(nodeIdInt, node);
        }
        // clear the selected ids and highlight map
        graph.selectedIds.clear();
        graph.highlightMap.clear();
        // repaint the graph panel
        graph.repaint();
    }
}
