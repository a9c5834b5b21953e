/*
 * Opens the node details window; on first use it builds the window around the graph view's
 * nodeDetails panel and keeps it in previewFrame, so later clicks reuse it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.WindowConstants;

final class NodeDetailsListener implements ActionListener {
    private ClusterFrame panel;

    NodeDetailsListener(ClusterFrame owner) {
        this.panel = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        if (panel.previewFrame == null) {
            panel.previewFrame = new javax.swing.JFrame("Node Details");
            panel.previewFrame.getContentPane().add(panel.graphPanel.nodeDetails.panel);

            panel.previewFrame.setSize(500, 500);
            panel.previewFrame.setLocationRelativeTo(null);
            // Closing disposes the frame but previewFrame keeps the reference, and
            // setVisible(true) below makes a disposed frame displayable again.
            panel.previewFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            panel.previewFrame.setAlwaysOnTop(true);
        }
        panel.previewFrame.setVisible(true);
    }
}
