/*
 * Mirrors a checkbox's selected state into the graph view's invertSelection flag, keeps
 * invertCheck in step with that flag and repaints the view so the change shows at once.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CheckBoxStateListener implements ItemListener {
    private ClusterFrame panel;

    CheckBoxStateListener(ClusterFrame frame) {
        this.panel = frame;
    }

    public final void itemStateChanged(ItemEvent e) {
        boolean bool = false;
        if (e.getStateChange() == ItemEvent.SELECTED) {
            bool = true;
        }
        panel.graphPanel.invertSelection = bool;
        panel.invertCheck.setSelected(panel.graphPanel.invertSelection);
        panel.graphPanel.repaint();
    }
}
