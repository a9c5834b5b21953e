/*
 * Each firing asks the shared frame to delete phrases; the listener holds no state beyond the
 * frame reference.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeletePhrasesListener implements ActionListener {
  private DatabaseView frame;

  DeletePhrasesListener(DatabaseView frame) {
	this.frame = frame;
}
                   public final void actionPerformed(ActionEvent actionEvent) {
                      frame.deletePhrases();
                   }
          }
