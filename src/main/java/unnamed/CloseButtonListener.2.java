package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 final class CloseButtonListener implements ActionListener
   {
    private ClusterFrame panel;
    
    CloseButtonListener(ClusterFrame panel)
      {
        this.panel = panel;
      }  
    
    public final void actionPerformed(ActionEvent e)
      {
        // Dropped before disposing, so the view no longer holds the info window once the frame is
        // gone.
        panel.graphPanel.infoWindow = null;
        panel.dispose();
      }
   }
