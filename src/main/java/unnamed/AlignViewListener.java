/*
 * Forwards a button or menu action to the owning window's graph panel, which then aligns the view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AlignViewListener implements ActionListener {
    private ClusterFrame owner;

    AlignViewListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        owner.graphPanel.alignView();
    }
}
