package unnamed;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

 final class GraphBackgroundColorChangeListener implements ChangeListener
   {
    private ClusterFrame panel;
    
    GraphBackgroundColorChangeListener(ClusterFrame panel)
      {
        this.panel = panel;
      }  
    
    public final void stateChanged(ChangeEvent e)
      {
        Color color = panel.colorChooser.getColor();
        // The component background and the view's own colour field are both set from the same
        // chooser colour.
        panel.graphPanel.setBackground(color);
        panel.graphPanel.setBackgroundColor(color);
      }
   }
