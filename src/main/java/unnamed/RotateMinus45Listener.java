/*
 * Sets graphPanel.rotation to -π/4 radians (-45 degrees), replacing the current rotation rather
 * than adding to it, then repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RotateMinus45Listener implements ActionListener {
    private ClusterFrame mainFrame;

    RotateMinus45Listener(ClusterFrame mainFrame){
        this.mainFrame = mainFrame;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        mainFrame.graphPanel.rotation = -0.7853981633974483;
        mainFrame.graphPanel.repaint();
    }
}
