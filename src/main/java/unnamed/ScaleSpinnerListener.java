package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

 /**
  * Sets the zoom of the GraphView from the slider, which counts in thousandths.
  */
  
 final class ScaleSpinnerListener implements ChangeListener
   {
    private ClusterFrame panel;
    
    ScaleSpinnerListener(ClusterFrame panel)
      {
        this.panel = panel;
      }  
    
    public final void stateChanged(ChangeEvent e)
      {
        // The slider counts in thousandths, so a slider value of 1500 gives a zoom of 1.5.
        panel.graphPanel.zoom = (panel.alphaSlider.getValue() / 1000.0);
        panel.graphPanel.repaint();        
        // The field shows the same fractional zoom that was applied, so 1500 shows as 1.5.
        panel.improvementRatioField.setValue(panel.alphaSlider.getValue() / 1000.0);
      }
   }
