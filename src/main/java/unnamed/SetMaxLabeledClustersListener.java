package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class SetMaxLabeledClustersListener implements ActionListener {
    private ClusterFrame panel;

    SetMaxLabeledClustersListener(ClusterFrame panel) {
        this.panel = panel;
    }

    /**
     * Prompts the user to enter the maximum number of clusters to label.
     * 
     * @param arg0
     *            The event object.
     */
    @Override
    public final void actionPerformed(ActionEvent arg0) {
        GraphView graph;
        // Prompt the user for the maximum number of clusters
        String answer = JOptionPane.showInputDialog(null,
                "Set the maximum number of clusters to be labeled by GPT:",
                String.valueOf((graph = panel.graphPanel).maxLabeledClusters));
        // If the user hits cancel, set the default number to 10
        if (answer == null)
            answer = "10";
        // Parse the answer and set the maximum number of clusters
        try {
            // Cancel stores 10 while unparsable text stores 20, so neither case keeps the current
            // value.
            graph.maxLabeledClusters = Integer.parseInt(answer);
        } catch (NumberFormatException e) {
            graph.maxLabeledClusters = 20;
        }
    }
}
