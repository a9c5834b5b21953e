package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveStateAction implements ActionListener {
    private ClusterFrame panel;

    SaveStateAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.panel.graphPanel.setBusy(true);
        // Year slices are shown only when the time slicer divides by years.
        if (TimeSlicerPanel.sliceByYears) {
            this.panel.graphPanel.showSlices();
        } else {
            this.panel.graphPanel.hideSlices();
        }
        // The table is built from the view's current node list and the project folder.
        new GraphTable(this.panel.graphPanel.nodes, ClusterFrame.appState.projectHome).showFrame(true);
    }
}
