/*
 * Calls prepareView on the owner's graph panel, sets viewMode to VIEW_LANDSCAPE, then calls
 * applyViewMode, which therefore sees the new mode.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetViewMode6Listener implements ActionListener {
    private ClusterFrame owner;

    SetViewMode6Listener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        owner.graphPanel.prepareView();
        owner.graphPanel.viewMode = GraphView.VIEW_LANDSCAPE;
        owner.graphPanel.applyViewMode();
    }
}
