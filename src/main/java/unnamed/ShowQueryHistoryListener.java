package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowQueryHistoryListener implements ActionListener {
  private DatabaseView frame;
  
  ShowQueryHistoryListener(DatabaseView frame) {
	this.frame = frame;
  }

  public final void actionPerformed(ActionEvent actionEvent)
  {
	  // This only displays the query history; saving happens in SaveQueryListener.
	  frame.showQueryHistory();	  
  }
}
