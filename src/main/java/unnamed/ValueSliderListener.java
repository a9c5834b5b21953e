package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

 /**
   * ValueSliderListener is an AdjustmentListener for the link threshold slider.
   */
  
 final class ValueSliderListener implements AdjustmentListener
   {
    private ClusterFrame panel;
    
    ValueSliderListener(ClusterFrame panel)
      {
        this.panel = panel;
      }  
    
   /**
     * applies the value of the slider as the link threshold of the GraphView and shows the 
     * resulting threshold in the field.
     */
    
    public final void adjustmentValueChanged(AdjustmentEvent e)
      {
        int value = e.getValue();
        
        panel.graphPanel.setLinkThreshold(value);
        // The field is filled from the view's stored linkThreshold rather than the raw slider
        // value, so it shows what setLinkThreshold kept.
        if (panel.graphPanel != null)
          panel.linkThresholdField.setValue(panel.graphPanel.linkThreshold);
        else
          {
            panel.graphPanel.applyLinkThreshold(value);
            panel.linkThresholdField.setValue(value);
          }            
      }
   }
