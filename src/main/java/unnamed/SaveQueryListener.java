package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveQueryListener implements ActionListener {
  private DatabaseView frame;

SaveQueryListener(DatabaseView frame) {
	this.frame = frame;
}

  public final void actionPerformed(ActionEvent actionEvent)
  {
	  // This saves the query history; nothing here is reset.
	  frame.saveQuery();	  
  }
}
