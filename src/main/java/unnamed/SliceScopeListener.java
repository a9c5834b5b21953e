/*
 * Sets the panel's withinSlices from the slice box: index 0 ('Within Slices') gives true, and any
 * other index, including -1 for no selection, gives false.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for events from the slice scope panel.
 */
final class SliceScopeListener implements ActionListener {
  private LinkStrengthPanel panel;
  
  SliceScopeListener( LinkStrengthPanel panel ) {
    this.panel = panel;
  }

  @Override
  public final void actionPerformed( ActionEvent e )
  {
    int index = this.panel.sliceBox.getSelectedIndex();
    if ( index == 0 ) {
      this.panel.withinSlices = true;
    } else {
      this.panel.withinSlices = false;
    }
  }
}
