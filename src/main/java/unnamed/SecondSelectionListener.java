/*
 * After a table selection settles, calls the frame's selectReference once per selected row index;
 * an empty selection changes nothing, and rows leaving the selection get no call.
 */
package unnamed;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

 /**
   * SecondSelectionListener is a ListSelectionListener that selects the reference of every 
   * selected row of its table.
   */
  
 final class SecondSelectionListener implements ListSelectionListener
   {
    private ClusterFrame panel;
    
    SecondSelectionListener(ClusterFrame panel)
      {
        this.panel = panel;
      }  
    
    public final void valueChanged(ListSelectionEvent e)
      {	
        // Skips the events sent while a selection is still being adjusted.
        if (e.getValueIsAdjusting()) 
          return;
        
        ListSelectionModel selectionModel = (ListSelectionModel) e.getSource();	
        
        if (!(selectionModel.isSelectionEmpty())) 
          {
            int first = selectionModel.getMinSelectionIndex();
            int last = selectionModel.getMaxSelectionIndex();
 
            // The span from min to max may hold unselected rows; with rows 0 and 2 selected, row 1
            // is skipped.
            for (int i = first; i <= last; i++) 
              if (selectionModel.isSelectedIndex(i)) 
                panel.selectReference(i);
          }
      }
   }
