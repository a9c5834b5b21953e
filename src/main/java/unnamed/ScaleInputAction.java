/*
 * Prompts for a new scale level, showing the current one, stores the parsed integer in the graph
 * view and repaints the whole view at once.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ScaleInputAction implements ActionListener {
    private ClusterFrame panel;

    ScaleInputAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        String showInputDialog = JOptionPane.showInputDialog(null, "Current (" + this.panel.graphPanel.scaleLevel + ") [0-10]: ");
        // Text that is not an integer, or null from a cancelled dialog, throws
        // NumberFormatException and leaves level and display unchanged.
        try {
            GraphView graphView = this.panel.graphPanel;
            int parseInt = Integer.parseInt(showInputDialog);
            graphView.scaleLevel = parseInt;
            graphView.repaint();
            this.panel.graphPanel.paintImmediately(0, 0, this.panel.graphPanel.getWidth(), this.panel.graphPanel.getHeight());
        } catch (NumberFormatException e) {
        }
    }
}
