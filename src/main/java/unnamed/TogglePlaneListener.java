/*
 * Copies a checkbox state into showClusterLabels, syncs clusterLabelsMinOverlapItem to match, and
 * repaints.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

 final class TogglePlaneListener implements ItemListener
   {
    private ClusterFrame panel;
    
    TogglePlaneListener(ClusterFrame panel)
      {
        this.panel = panel;
      }  
    
    public final void itemStateChanged(ItemEvent e) 
      {
        boolean enable = true;
 
        if (e.getStateChange() == ItemEvent.SELECTED) 
          {
            enable = true;
            panel.graphPanel.showClusterLabels = true;
          }
 
        if (e.getStateChange() == ItemEvent.DESELECTED) 
          {
            // Turning the labels off also puts the panel back in display mode 0; turning them on
            // leaves the mode as it was.
            enable = false;
            panel.graphPanel.showClusterLabels = false;
            panel.graphPanel.setDisplayMode(0);
          }
     
        // Skipped when the item is null, leaving only the panel updated.
        if (panel.clusterLabelsMinOverlapItem != null)
          panel.clusterLabelsMinOverlapItem.setSelected(enable);
		
        panel.graphPanel.repaint();
      }
    
   }
