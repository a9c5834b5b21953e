/*
 * Asks the frame to remove a project each time the action fires; the event is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveProjectListener implements ActionListener {
  private DatabaseView frame;

  RemoveProjectListener(DatabaseView frame) {
	this.frame = frame;
}
     public final void actionPerformed(ActionEvent actionEvent) {
             frame.removeProject();       	 
     }
   }
