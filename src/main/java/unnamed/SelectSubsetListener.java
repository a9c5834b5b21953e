/*
 * Each action asks the frame to select a subset for export; the event carries nothing used.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectSubsetListener implements ActionListener {
  private DatabaseView frame;
   
SelectSubsetListener(DatabaseView frame) {
    this.frame = frame;
}
  
  public final void actionPerformed(ActionEvent actionEvent) {
     frame.selectSubsetForExport();
  }
}
