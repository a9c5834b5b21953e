/*
 * Acts only on actions from minFontField, copying its value into the graph panel's minFont and
 * into minFontBar, then repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 final class SpinnerListener implements ActionListener
   {
    private ClusterFrame panel;
    
    SpinnerListener(ClusterFrame panel)
      {
        this.panel = panel;
      }  
    
    public final void actionPerformed(ActionEvent e)
      {
        if (e.getSource() == panel.minFontField)
          {
            // The field's value must be an Integer, or this cast fails.
            int value = ((Integer) panel.minFontField.getValue()).intValue();
            panel.graphPanel.minFont = value;
            panel.minFontBar.setValue(value);
            panel.graphPanel.repaint();
          }
      }
   }
