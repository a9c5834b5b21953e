package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 /**
   * ResetButtonListener puts the GraphView back into its default range and redraws it.
   */
  
 final class ResetButtonListener implements ActionListener
   {
    private ClusterFrame panel;
    
    ResetButtonListener(ClusterFrame panel)
      {
        this.panel = panel;
      }  
    
    public final void actionPerformed(ActionEvent e)
      {
        // Only the mode is switched. The offsets and fields set by the sliders are left as they
        // are.
        panel.graphPanel.setDisplayMode(0);
        panel.graphPanel.repaint();
      }
   }
