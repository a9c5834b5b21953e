/*
 * Chooses one of six graph views by the combo box's selected index, clearing the selection first
 * on every event. Entries 1 to 3 are skipped silently in fastMode, entries 4 and 5 show a message
 * instead, and other indexes only deselect.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

final class ViewSelectorListener implements ActionListener {
    private ClusterFrame panel;

    ViewSelectorListener(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        int i;
        this.panel.graphPanel.deselectAll();
        if ((i = ((JComboBox) actionEvent.getSource()).getSelectedIndex()) == 0) {
            // Entry 0 acts only while layoutDone is false; it sets the cluster view and marks
            // layout done, so a second selection does nothing.
            if (!this.panel.graphPanel.layoutDone) {
                this.panel.graphPanel.viewMode = GraphView.VIEW_CLUSTER;
                this.panel.graphPanel.layoutDone = true;
                // If the current view name is already default, a refresh is enough; otherwise the
                // static view state is reset, the layout is set and frozen, and default is
                // recorded.
                if (GraphView.currentView().equals("default")) {
                    this.panel.graphPanel.refresh();
                    return;
                }
                GraphView.resetViewState();
                this.panel.graphPanel.setLayout(1);
                this.panel.graphPanel.linkOverlay = false;
                this.panel.graphPanel.setFrozen(true);
                this.panel.graphPanel.layoutLocked = true;
                this.panel.graphPanel.edgeLimit = 10;
                this.panel.graphPanel.edgeLimit = 50;
                GraphView.setView("default");
            }
        } else if (i == 1) {
            // Entries 1 and 2 record a view name and viewMode, clear layoutDone so entry 0 acts
            // again, and refresh.
            if (!AppSettings.fastMode) {
                GraphView.setView("tsneView");
                this.panel.graphPanel.viewMode = 1;
                this.panel.graphPanel.layoutDone = false;
                this.panel.graphPanel.refresh();
            }
        } else if (i == 2) {
            if (!AppSettings.fastMode) {
                this.panel.graphPanel.viewMode = 2;
                this.panel.graphPanel.layoutDone = false;
                GraphView.setView("linlogView");
                this.panel.graphPanel.viewMode = 2;
                this.panel.graphPanel.refresh();
            }
        } else if (i == 3) {
            if (!AppSettings.fastMode) {
                this.panel.graphPanel.refresh();
            }
        } else if (i == 4) {
            if (AppSettings.fastMode) {
                JOptionPane.showMessageDialog(null, "This function is available in Advanced versions only.");
            } else {
                // Entries 4 and 5 match SwitchToSimpleAction and SwitchToAdvancedAction.
                this.panel.graphPanel.viewMode = GraphView.VIEW_LANDSCAPE;
                this.panel.graphPanel.showSimpleView();
            }
        } else if (i == 5) {
            if (AppSettings.fastMode) {
                JOptionPane.showMessageDialog(null, "This function is available in Advanced versions only.");
            } else {
                this.panel.graphPanel.viewMode = GraphView.VIEW_CIRCULAR;
                this.panel.graphPanel.showAdvancedView();
            }
        }
    }
}
