/*
 * Reports every selected row index of a finished list selection change to the ClusterSummary owner
 * through updateSelection.
 */
package unnamed;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class RowSelectionListener implements ListSelectionListener
{
    private ClusterSummary owner = null;

    RowSelectionListener(final ClusterSummary owner)
    {
        this.owner = owner;
    }

    public final void valueChanged(ListSelectionEvent e)
    {
        // Drag-in-progress events are skipped; only settled selections are reported.
        if (e.getValueIsAdjusting())
        {
            return;
        }
        ListSelectionModel listSelectionModel = (ListSelectionModel) e.getSource();
        if (!listSelectionModel.isSelectionEmpty())
        {
            int index = listSelectionModel.getMinSelectionIndex();
            int last = listSelectionModel.getMaxSelectionIndex();
            // Tests each index between the lowest and highest selected: with rows 2 and 5
            // selected, only 2 and 5 are reported.
            int i = index;
            while (i <= last)
            {
                if (listSelectionModel.isSelectedIndex(i))
                {
                    owner.updateSelection(i);
                }
                i++;
            }
        }
    }
}
