/*
 * Shows a modal legend explaining node types, sizes, label colors, link types and the blue-to-red
 * time color scale, then redraws the view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class LegendDialogListener implements ActionListener {
    private ClusterFrame panel;

    LegendDialogListener(ClusterFrame frame) {
        this.panel = frame;
    }

    public final void actionPerformed(ActionEvent e) {
       
        JOptionPane
                .showMessageDialog(
                        null,
                        "Legend:\n\tNode:\n\t\tTypes - I: terms, II: papers\n\t\tDiameter - frequency (I), or accumulated citations (II)\n\t\tColor of Label - red (I); blue (II)\n\t\tPurple circle - betweenness centrality (I/II)\n\nLink:\n\t\tTypes - i) I-I co-occurrence, ii) II-II co-citation, iii) I-to-II citation\n\t\tColor - the earliest year in which the connection was found\n\t\tThickness - the strength of the connection\n\nColor Mapping:\n\tBlue - Red: Begin - End");
        // These run after the modal dialog closes: the frame repaint is queued, while
        // paintImmediately redraws the whole graph panel synchronously.
        panel.repaint();
        panel.graphPanel.paintImmediately(0, 0, panel.graphPanel.getWidth(), panel.graphPanel.getHeight());
    }
}
