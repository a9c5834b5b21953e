/*
 * Rebuilds the host's results table when an action fires and logs the settings used for the run.
 * With a wait cursor showing, it first calls exportArff and then clears every row and column of
 * the host table. It re-adds the columns that match the shared NodePanel flags, runs host.runEm,
 * restores the cursor and repaints. Finally it appends one row describing this run to the owner's
 * own tableModel, which is a separate model from the host's.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the table update
 */
final class RebuildTableListener implements ActionListener {

    private NodePanel owner;

    RebuildTableListener(NodePanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        owner.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        owner.exportArff();
        // Removes row 0 repeatedly until the model is empty.
        while (owner.host.tableModel.getRowCount() > 0) {
            owner.host.tableModel.removeRow(0);
        }

        // Dropping every column first makes the header reflect the current flags. Author, Year and
        // Cluster are always added.
        owner.host.tableModel.setColumnCount(0);
        owner.host.tableModel.addColumn("Author");
        owner.host.tableModel.addColumn("Year");
        if (NodePanel.sourceSelected) {
            owner.host.tableModel.addColumn("Source");
        }

        if (NodePanel.termVectorSelected) {
            // Adds one column per node label for indices 0 to vectorLength-1. host.app.nodes must
            // hold at least that many GraphNode entries.
            for (int j = 0; j < owner.vectorLength; j++) {

                GraphNode twig = (GraphNode) owner.host.app.nodes.get(j);

                owner.host.tableModel.addColumn(twig.getLabel());
            }
        }

        if (NodePanel.halfLifeSelected) {
            owner.host.tableModel.addColumn("Half Life");
        }
        if (NodePanel.timesCitedSelected) {
            owner.host.tableModel.addColumn("Times Cited");
        }
        if (NodePanel.centralitySelected) {
            owner.host.tableModel.addColumn("Centrality");
        }
        owner.host.tableModel.addColumn("Cluster");
        // The clustering runs only after the column set has been rebuilt.
        owner.host.runEm();
        owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        owner.host.repaint();

        // The nine entries are the seven flags in order (author, year, source, term vector, half
        // life, times cited, centrality), followed by rowIndex and lastValue as strings.
        Object rowData[] = new Object[9];

        rowData[0] = NodePanel.authorSelected;

        rowData[1] = NodePanel.yearSelected;

        rowData[2] = NodePanel.sourceSelected;

        rowData[3] = NodePanel.termVectorSelected;

        rowData[4] = NodePanel.halfLifeSelected;

        rowData[5] = NodePanel.timesCitedSelected;

        rowData[6] = NodePanel.centralitySelected;

        rowData[7] = String.valueOf(owner.rowIndex);

        rowData[8] = String.valueOf(owner.lastValue);

        owner.tableModel.addRow(rowData);

    }

}
