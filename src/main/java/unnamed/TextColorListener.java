/*
 * Applies the color chooser's current color as the graph panel's textColor and repaints, reading
 * the chooser each time it fires.
 */
package unnamed;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

 final class TextColorListener implements ChangeListener
   {
    private ClusterFrame panel;
    
    TextColorListener(ClusterFrame panel)
      {
        this.panel = panel;
      }  
    
    public final void stateChanged(ChangeEvent e)
      {
        Color color = panel.colorChooser.getColor();
        panel.graphPanel.textColor = color;
        panel.graphPanel.repaint();
      }
   }
