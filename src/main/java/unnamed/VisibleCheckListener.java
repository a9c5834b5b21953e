/*
 * Copies a checkbox state into the graph panel's showCentroids flag and repaints.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

 final class VisibleCheckListener implements ItemListener
   {
    private ClusterFrame panel;
    
    VisibleCheckListener(ClusterFrame panel)
      {
        this.panel = panel;
      }  
    
    public final void itemStateChanged(ItemEvent e)
      {
 
        // Defaults to false, so any state change other than SELECTED hides the centroids.
        boolean moving = false;
 
        if (e.getStateChange() == ItemEvent.SELECTED) 
          moving = true;
        panel.graphPanel.showCentroids = moving;   
        panel.graphPanel.repaint();
      }
   }
