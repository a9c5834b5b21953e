package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

 /**
   * ZoomSliderListener is an AdjustmentListener that applies the slider value as the 
   * horizontal offset of the GraphView.
   */
  
 final class ZoomSliderListener implements AdjustmentListener
   {
    private ClusterFrame panel;
    
    ZoomSliderListener(ClusterFrame panel)
      {
        this.panel = panel;
      }  
    
   /**
     * imports the value selected through the slider, mirrors it in the field, switches the 
     * GraphView to the custom range and redraws it.
     */
    
    public final void adjustmentValueChanged(AdjustmentEvent e)
      {      
        panel.graphPanel.setOffsetX(e.getValue());
        // Reads offsetX back from the view, so the field shows the value the view kept, which need
        // not be the raw slider value.
        panel.maxXField.setValue(panel.graphPanel.offsetX);
        panel.graphPanel.setDisplayMode(1);
        panel.graphPanel.revalidate();
        panel.graphPanel.repaint();
      }
   }
