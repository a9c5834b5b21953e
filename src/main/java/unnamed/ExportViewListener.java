/*
 * Collects the graph panel's nodes, applies the year or slice layout again, then opens a
 * GraphTable frame over those nodes using the shared project home. The table is built from
 * graphPanel.nodes only after collectNodes has run.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExportViewListener implements ActionListener {
    private ClusterFrame owner;

    ExportViewListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        owner.graphPanel.collectNodes();
        owner.graphPanel.setApplyLayout(true);
        if (TimeSlicerPanel.sliceByYears) {
            owner.graphPanel.applyYearLayout();
        } else {
            owner.graphPanel.applySliceLayout();
        }
        GraphTable table = new GraphTable(owner.graphPanel.nodes, ClusterFrame.appState.projectHome);
        table.showFrame(true);
    }
}
