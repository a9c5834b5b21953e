/*
 * Asks ClusterFrame's graphPanel to reset its layout when the bound control is activated.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetLayoutListener implements ActionListener {
    private ClusterFrame mainFrame;

    ResetLayoutListener(ClusterFrame mainFrame){
        this.mainFrame = mainFrame;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        mainFrame.graphPanel.resetLayout();
    }
}
