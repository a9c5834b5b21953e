/*
 * Runs the frame's check of whether phrases have been extracted each time the bound action fires;
 * nothing from the event is read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CheckPhrasesListener implements ActionListener {
  private DatabaseView frame;

 CheckPhrasesListener(DatabaseView frame) {
	this.frame = frame;
}
                  public final void actionPerformed(ActionEvent actionEvent) {
                	frame.checkPhrasesExtracted();   
                  }
         }
