/*
 * Sets the frame's export format to WOS, then exports the frame's query lines; the format is set
 * first so the export reads it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WosFormatListener implements ActionListener {
  private DatabaseView frame;
      
WosFormatListener(DatabaseView frame) {
     this.frame = frame;
}
     public final void actionPerformed(ActionEvent actionEvent) {
        frame.selectedFormat = "WOS";
        String[] selectedValues = frame.getQueryLines();
        frame.exportSelectedRecords(selectedValues);
     }
  }
