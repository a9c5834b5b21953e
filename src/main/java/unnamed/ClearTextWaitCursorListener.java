/*
 * Button handler that empties the output pane, then sets the wait cursor and at once the default
 * cursor with no work between, so the panel ends on the default cursor.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearTextWaitCursorListener implements ActionListener {
  private ConverterPanel panel;

  ClearTextWaitCursorListener(ConverterPanel panel) {
    this.panel = panel;
  }
  
  @Override
  public final void actionPerformed(ActionEvent e) {
    this.panel.outputPane.setText("");
    this.panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    this.panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
}
