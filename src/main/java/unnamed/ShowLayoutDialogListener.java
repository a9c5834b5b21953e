package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Writes a Pajek export from the axis renderer, annotations, and row and column labels.
 */
final class ShowLayoutDialogListener implements ActionListener {
    private MainFrame owner;

    ShowLayoutDialogListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        PajekFormat.exportPaj(true, owner.axisRenderer, owner.annotationList, owner.graphPanel.rowLabels, owner.graphPanel.columnLabels, MainFrame.appState.projectHome);
    }
}
