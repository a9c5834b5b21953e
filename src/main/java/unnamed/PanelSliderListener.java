package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

 /**
   * PanelSliderListener is an AdjustmentListener that applies the slider value as the 
   * vertical offset of the GraphView.
   */
  
 final class PanelSliderListener implements AdjustmentListener
   {
    private ClusterFrame panel;
    
    PanelSliderListener(ClusterFrame panel)
      {
        this.panel = panel;
      }  
    
   /**
     * imports the value selected through the slider, mirrors it in the field, switches the 
     * GraphView to the custom range and redraws it.
     */
    
    public final void adjustmentValueChanged(AdjustmentEvent e)
      {        
        panel.graphPanel.setOffsetY(e.getValue());
        // Reads offsetY back from the view, so the field shows the value the view kept, which need
        // not be the raw slider value.
        panel.linkFontSizeField.setValue(panel.graphPanel.offsetY);
        panel.graphPanel.setDisplayMode(1);
        panel.graphPanel.revalidate();
        panel.graphPanel.repaint();
      }
   }
