/*
 * Stores a fixed model name in the graph view's model field, then calls generateGptLabels. This
 * order means that call runs with the new name already set.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetModelDavinciListener implements ActionListener {
    private ClusterFrame panel;

    SetModelDavinciListener(ClusterFrame panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.graphPanel.model = "text-davinci-003";
        // and asks it for the clusters' labels
        panel.graphPanel.generateGptLabels();
    }
}
