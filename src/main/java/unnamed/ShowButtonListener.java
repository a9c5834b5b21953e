package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 /**
   * ShowButtonListener switches the GraphView to the custom range and redraws it.
   */
  
 final class ShowButtonListener implements ActionListener
   {
    private ClusterFrame panel;
    
    ShowButtonListener(ClusterFrame panel)
      {
        this.panel = panel;
      }  
    
    public final void actionPerformed(ActionEvent e)
      {
        // The offsets last set through the sliders are kept. Only the mode changes.
        panel.graphPanel.setDisplayMode(1);
        panel.graphPanel.repaint();
      }
   }
