/*
 * Takes the color chooser's current color as the graph panel's markColor and repaints; it reads
 * the chooser, not the event.
 */
package unnamed;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

 final class MarkColorListener implements ChangeListener
   {
    private ClusterFrame panel;
	 
    MarkColorListener(ClusterFrame panel)
      {
        this.panel = panel;
      }  
	 
    public final void stateChanged(ChangeEvent e)
      {
        Color color = panel.colorChooser.getColor();
        panel.graphPanel.markColor = color;
		
        panel.graphPanel.repaint();
      }
   }
