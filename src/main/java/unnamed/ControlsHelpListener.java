/*
 * Shows a modal message listing the mouse and slider controls of the graph view, then forces the
 * view to redraw.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ControlsHelpListener implements ActionListener {
    private ClusterFrame panel;

    ControlsHelpListener(ClusterFrame frame) {
        this.panel = frame;
    }

    public final void actionPerformed(ActionEvent e) {
        JOptionPane
                .showMessageDialog(
                        null,
                        "Interactive Controls:\nSelect a single node:\n\t\tleft or right click at the center of the node\n\nMove a node:\n\t\tdrag a node to any position\n\nMove a cluster:\n\t\tClusters> Cluster Move Mode: drag any of its member nodes\n\nZoom:\n\t\tMouse wheel: up=zoom in; down=zoom out\n\nPan:\n\t\thold down left mouse key at any point of canvas and drag accordingly\n\nSliders\n\t\tLabeling threshold (low...high): more...few labels\n\t\tLabel size (small...large): fontsize small...large\n\t\tCircle size (small...large): citation tree-ring size small...large");
        // The dialog is modal, so these lines run only after it is dismissed; the frame repaint is
        // queued, while paintImmediately redraws the graph panel's full bounds at once.
        panel.repaint();
        panel.graphPanel.paintImmediately(0, 0, panel.graphPanel.getWidth(), panel.graphPanel.getHeight());
    }
}
