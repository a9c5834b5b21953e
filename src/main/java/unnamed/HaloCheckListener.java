package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

 final class HaloCheckListener implements ItemListener
   {
    private ClusterFrame panel;
    
    HaloCheckListener(ClusterFrame panel)
      {
        this.panel = panel;
      }  
    
    public final void itemStateChanged(ItemEvent e)
      {
        // Starts true, so halos stay shown for any state change that is neither SELECTED nor
        // DESELECTED.
        boolean showHalos = true;
 
        if (e.getStateChange() == ItemEvent.SELECTED) 
          showHalos = true;
 
        if (e.getStateChange() == ItemEvent.DESELECTED) 
          showHalos = false;
      
        panel.graphPanel.showHalos = showHalos;            
        panel.graphPanel.repaint();
	}
   }
