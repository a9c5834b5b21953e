/*
 * Sets graphPanel.rotation to -π/3 radians (-60 degrees), replacing the current rotation rather
 * than adding to it, then repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RotateMinus60Listener implements ActionListener {
    private ClusterFrame mainFrame;

    RotateMinus60Listener(ClusterFrame mainFrame){
        this.mainFrame = mainFrame;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        mainFrame.graphPanel.rotation = -1.0471975511965976;
        mainFrame.graphPanel.repaint();
    }
}
