/*
 * Sets graphPanel.rotation back to zero and repaints, which undoes any fixed rotation set by the
 * rotate listeners.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetRotationListener implements ActionListener {
    private ClusterFrame mainFrame;

    ResetRotationListener(ClusterFrame mainFrame){
        this.mainFrame = mainFrame;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        mainFrame.graphPanel.rotation = 0;
        mainFrame.graphPanel.repaint();
    }
}
