/*
 * Sets graphPanel.rotation to -π/6 radians (-30 degrees), replacing the current rotation rather
 * than adding to it, then repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RotateMinus30Listener implements ActionListener {
    private ClusterFrame mainFrame;

    RotateMinus30Listener(ClusterFrame mainFrame){
        this.mainFrame = mainFrame;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        mainFrame.graphPanel.rotation = -0.5235987755982988;
        mainFrame.graphPanel.repaint();
    }
}
