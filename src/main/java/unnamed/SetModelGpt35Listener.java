package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetModelGpt35Listener implements ActionListener {

    private ClusterFrame panel;

    SetModelGpt35Listener(ClusterFrame panel) {
        this.panel = panel;
    }

    /**
     * Sets the AI model of the graph panel to "gpt-3.5-turbo" and asks it for the clusters' labels.
     * 
     * @param e
     *            the ActionEvent that triggered this method
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Overwrites any previously chosen model name on the shared graph panel.
        panel.graphPanel.model = "gpt-3.5-turbo";
        // and asks it for the clusters' labels
        panel.graphPanel.generateGptLabels();
    }
}
