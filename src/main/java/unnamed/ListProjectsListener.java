package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ListProjectsListener implements ActionListener {
  private DatabaseView frame;

  ListProjectsListener(DatabaseView frame) {
	this.frame = frame;
}

  public final void actionPerformed(ActionEvent actionEvent)
  {
	  frame.listProjects();	  
  }
}
