package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

 /**
   * ThresholdSliderListener is an AdjustmentListener that sets the GraphView's font size 
   * from the slider.
   */
  
 final class ThresholdSliderListener implements AdjustmentListener
   {
    private ClusterFrame panel;
    
    ThresholdSliderListener(ClusterFrame panel)
      {
        this.panel = panel;
      }  
    
    /**
     * The slider's own range is the only limit here, because the value becomes the font size
     * unchanged.
     */
    public final void adjustmentValueChanged(AdjustmentEvent e)
      {
        panel.graphPanel.fontSize = e.getValue();
        panel.fontSizeField.setValue(panel.graphPanel.fontSize);
        panel.repaint();
      }
   }
