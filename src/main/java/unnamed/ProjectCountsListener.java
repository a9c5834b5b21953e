/*
 * Each action asks the frame to show counts per project; the listener keeps only its frame.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProjectCountsListener implements ActionListener {
  private DatabaseView frame;

 ProjectCountsListener(DatabaseView frame) {
	this.frame = frame;
}

        public final void actionPerformed(ActionEvent actionEvent){
          	frame.showProjectCounts();
        }
}
