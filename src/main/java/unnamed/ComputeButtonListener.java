/*
 * Marks the graph panel busy, then renders either sliced or in full, chosen by the static
 * TimeSlicerPanel.sliceByYears flag as it stands when the button fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 final class ComputeButtonListener implements ActionListener
   {
    private ClusterFrame panel;
    
    ComputeButtonListener(ClusterFrame panel)
      {
        this.panel = panel;
      }  
    
    public final void actionPerformed(ActionEvent e)
      {
        panel.graphPanel.setBusy(true);
        
        if (TimeSlicerPanel.sliceByYears)
          panel.graphPanel.renderSliced();
        else 
          {          
            panel.graphPanel.renderAll();
          }
      }
   }
