/*
 * Asks the frame to build the ReferencesDirected hierarchy on every action; the event is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReferencesDirectedListener implements ActionListener {
  private DatabaseView frame;

  ReferencesDirectedListener(DatabaseView frame) {
	this.frame = frame;
}
  
  public final void actionPerformed(ActionEvent actionEvent)
  {
	  frame.extractHierarchy("ReferencesDirected");	  
  }
}
