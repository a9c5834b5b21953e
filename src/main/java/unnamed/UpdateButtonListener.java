/*
 * On each button action, calls the graph panel's resetLayout and does nothing else, not even a
 * repaint here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 final class UpdateButtonListener implements ActionListener
   {
    private ClusterFrame panel;
    
    UpdateButtonListener(ClusterFrame panel)
      {
        this.panel = panel;
      }  
    
    public final void actionPerformed(ActionEvent e)
      {
        panel.graphPanel.resetLayout(); 
      }
   }
