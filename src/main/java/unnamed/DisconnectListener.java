/*
 * Forwards each action to the frame's disconnect method; the listener keeps only the frame it was
 * built with.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisconnectListener implements ActionListener {
  private DatabaseView frame;

   DisconnectListener(DatabaseView frame) {
	this.frame = frame;
}
         public final void actionPerformed(ActionEvent actionEvent) {
                 frame.disconnect();
         }
       }
