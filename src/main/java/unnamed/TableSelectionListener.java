/*
 * Prints to standard error the value of each selected cell in TableView's nodeTable whenever that
 * table's row selection changes.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class TableSelectionListener implements ListSelectionListener
{
    private TableView view = null;

    TableSelectionListener(final TableView view)
    {
        this.view = view;
    }

    /**
     * Runs on every event, including ones fired mid-drag, and visits each selected row and column
     * pair; cells must hold Strings for the cast.
     */
    public final void valueChanged(ListSelectionEvent e)
    {
        JTable table = view.nodeTable;
        int[] row = view.nodeTable.getSelectedRows();
        int[] col = view.nodeTable.getSelectedColumns();
        for (int i = 0; i < row.length; i++)
        {
            for (int j = 0; j < col.length; j++)
            {
                boolean isSelected = table.isCellSelected(row[i], col[j]);
                if (isSelected)
                {
                    String value = (String) view.nodeTable.getValueAt(row[i], col[j]);
                    System.err.println("selected: " + value);
                }
            }
        }
    }
}
