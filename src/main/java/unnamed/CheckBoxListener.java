package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

 /**
   * CheckBoxListener is an ItemListener that handles interaction with the checkbox for enabling 
   * and disabling labels.
   */
  
 final class CheckBoxListener implements ItemListener
   {
    private ClusterFrame panel;
    
    CheckBoxListener(ClusterFrame panel)
      {
        this.panel = panel;
      }  
    
   /**
     * tells the GraphView whether labels are enabled or not.
     */
    
    public final void itemStateChanged(ItemEvent e)
      {
        // Any state other than SELECTED turns labels off.
        boolean visible = false;
 
        if (e.getStateChange() == ItemEvent.SELECTED) 
          visible = true;
        // Unlike the other check box listeners, this one does not call repaint itself.
        panel.graphPanel.setLabelsEnabled(visible);
      }
   }
