/*
 * Turns the largest-components filter on or off from the mediumRadio state, asking how many
 * components to show when it is on, then applies the filter and repaints at once.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class LargestComponentsAction implements ActionListener {
    private ClusterFrame panel;

    LargestComponentsAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        boolean z = false;
        // Turning the option on first clears the other two filter choices and any existing
        // filters.
        if (this.panel.mediumRadio.isSelected()) {
            z = true;
            this.panel.resetViewItem.setSelected(false);
            this.panel.linearRadio.setSelected(false);
            this.panel.graphPanel.clearFilters();
        }
        if (z) {
            String showInputDialog = JOptionPane.showInputDialog(null, "Largest connected components to show:", Integer.valueOf(this.panel.displayMode));
            // Cancelling passes null to parseInt, which throws like bad text, so both show the
            // message and displayMode keeps its prior value.
            try {
                ClusterFrame clusterFrame = this.panel;
                clusterFrame.displayMode = Integer.parseInt(showInputDialog);
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(null, "Please enter an integer, e.g. 2 or 3. Try it again.");
            }
        }
        this.panel.graphPanel.filterOn = z;
        // circleRadio is selected in both cases, and applyFilter receives displayMode even when
        // filterOn is false.
        this.panel.circleRadio.setSelected(true);
        this.panel.graphPanel.applyFilter(this.panel.displayMode);
        this.panel.graphPanel.repaint();
        this.panel.graphPanel.paintImmediately(0, 0, this.panel.graphPanel.getWidth(), this.panel.graphPanel.getHeight());
    }
}
