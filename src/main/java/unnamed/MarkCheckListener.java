/*
 * Mirrors a checkbox into the graph panel's showBorders flag and repaints.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

 final class MarkCheckListener implements ItemListener
   {
    private ClusterFrame panel;
	
    MarkCheckListener(ClusterFrame panel)
      {
        this.panel = panel;
      }  
	
    public final void itemStateChanged(ItemEvent e)
      {
        // Starts true, so only a DESELECTED event turns the borders off; any other state change
        // leaves them shown.
        boolean showBorders = true;
 
        if (e.getStateChange() == ItemEvent.SELECTED) 
          showBorders = true;
 
        if (e.getStateChange() == ItemEvent.DESELECTED) 
          showBorders = false;
      
        panel.graphPanel.showBorders = showBorders;            
        panel.graphPanel.repaint();
      }
   }
