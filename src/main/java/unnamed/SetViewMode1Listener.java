/*
 * Calls prepareView on the owner's graph panel, sets viewMode to VIEW_TIMELINE, then calls
 * applyViewMode, which therefore sees the new mode.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetViewMode1Listener implements ActionListener {
    private ClusterFrame owner;

    SetViewMode1Listener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        owner.graphPanel.prepareView();
        owner.graphPanel.viewMode = GraphView.VIEW_TIMELINE;
        owner.graphPanel.applyViewMode();
    }
}
