package unnamed;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

 final class ArticleLabelFillColorListener implements ChangeListener
   {
    private ClusterFrame panel;
    
    ArticleLabelFillColorListener(ClusterFrame panel)
      {
        this.panel = panel;
      }  
    
    public final void stateChanged(ChangeEvent e)
      {
        Color color = panel.colorChooser.getColor();
        // Picking a colour always turns useFill off, and nothing here turns it back on.
        panel.graphPanel.useFill = false; 
        panel.graphPanel.fillColor = color;
        panel.graphPanel.repaint();
      }
   }
