/*
 * Writes a different fixed model name into the graph view and then triggers generateGptLabels, so
 * each event both switches the model and requests new labels.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetModelGpt4Listener implements ActionListener {

    private ClusterFrame panel;

    SetModelGpt4Listener(ClusterFrame panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.graphPanel.model = "gpt-4";
        // and asks it for the clusters' labels
        panel.graphPanel.generateGptLabels();
    }
}
