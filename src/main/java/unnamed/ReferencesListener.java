/*
 * Builds the References hierarchy through the frame whenever the action fires, ignoring the
 * event's contents.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReferencesListener implements ActionListener {
  private DatabaseView frame;

  ReferencesListener(DatabaseView frame) {
	this.frame = frame;
}
  public final void actionPerformed(ActionEvent actionEvent)
  {
	  frame.extractHierarchy("References");	  
  }
}
