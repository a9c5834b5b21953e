/*
 * Marks the graph panel busy, renders it sliced or whole according to
 * TimeSlicerPanel.sliceByYears, and only then calls refreshLabels, so labels are refreshed after
 * the render call returns.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 final class RefreshButtonListener implements ActionListener
   {
    private ClusterFrame panel;
    
    RefreshButtonListener(ClusterFrame panel)
      {
        this.panel = panel;
      }  
    
    public final void actionPerformed(ActionEvent e)
      {
        panel.graphPanel.setBusy(true);
        
        if (TimeSlicerPanel.sliceByYears)
          panel.graphPanel.renderSliced();
        else
          panel.graphPanel.renderAll();
		
        panel.graphPanel.refreshLabels();
      }
   }
