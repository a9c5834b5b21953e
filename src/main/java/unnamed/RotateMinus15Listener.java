/*
 * Sets graphPanel.rotation to -π/12 radians (-15 degrees), replacing the current rotation rather
 * than adding to it, then repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RotateMinus15Listener implements ActionListener {
    private ClusterFrame mainFrame;

    RotateMinus15Listener(ClusterFrame mainFrame){
        this.mainFrame = mainFrame;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        mainFrame.graphPanel.rotation = -0.2617993877991494;
        mainFrame.graphPanel.repaint();
    }
}
