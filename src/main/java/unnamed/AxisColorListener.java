/*
 * Copies the shared color chooser's current color into the graph panel's axis color and repaints,
 * whatever component fired the change event.
 */
package unnamed;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

 final class AxisColorListener implements ChangeListener
   {
    private ClusterFrame panel;
    
    AxisColorListener(ClusterFrame panel)
      {
        this.panel = panel;
      }  
    
    public final void stateChanged(ChangeEvent e)
      {
        Color color = panel.colorChooser.getColor();
        panel.graphPanel.axisColor = color;
        panel.graphPanel.repaint();
      }
   }
