/*
 * Forwards each action to the frame's refreshStatistics method; no state is kept besides the
 * frame.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshStatisticsListener implements ActionListener {
  private DatabaseView frame;

  RefreshStatisticsListener(DatabaseView frame) {
	this.frame = frame;
}

  public final void actionPerformed(ActionEvent actionEvent)
  {
	  frame.refreshStatistics();	  
  }
}
