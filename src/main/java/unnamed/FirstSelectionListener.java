/*
 * Once a table selection settles, passes each selected row index to the frame's setNodeSelected;
 * nothing here unmarks rows that leave it, and empty selections do nothing.
 */
package unnamed;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

 /**
   * FirstSelectionListener is a ListSelectionListener that marks every selected row of its 
   * table as a selected node.
   */
  
 final class FirstSelectionListener implements ListSelectionListener
   {
    private ClusterFrame panel;
	
    FirstSelectionListener(ClusterFrame panel)
      {
        this.panel = panel;
      }  
    
    public final void valueChanged(ListSelectionEvent e)
      {	
        // Ignores events fired mid-drag, so rows are marked once per finished selection.
        if (e.getValueIsAdjusting()) 
          return;
        
        ListSelectionModel selectionModel = (ListSelectionModel) e.getSource();	
        
        if (!(selectionModel.isSelectionEmpty())) 
          {
            int first = selectionModel.getMinSelectionIndex();
            int last = selectionModel.getMaxSelectionIndex();
 
            // Tests each index in range because selections can have gaps: rows 1 and 4 mark only
            // those two.
            for (int i = first; i <= last; i++) 
              if (selectionModel.isSelectedIndex(i)) 
                panel.setNodeSelected(i);
          }  	
     }
   }
