/*
 * Delegates each action to the frame's counting of records by type; the event carries nothing that
 * is used.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CountRecordsByTypeListener implements ActionListener {
  private DatabaseView frame;
  
  CountRecordsByTypeListener(DatabaseView frame) {
	this.frame = frame;
}

 public final void actionPerformed(ActionEvent actionEvent) {
   frame.countRecordsByType();  
}
 
}
