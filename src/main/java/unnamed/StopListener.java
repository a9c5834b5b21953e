package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StopListener implements ActionListener {
  private DatabaseView frame;

  StopListener(DatabaseView frame) {
	this.frame = frame;
}

  public final void actionPerformed(ActionEvent actionEvent)
  {
	  // The class name aside, this only refreshes statistics.
	  frame.refreshStatistics();	  
  }
}
