package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LoadListener implements ActionListener {
  private DatabaseView frame;
  
  LoadListener(DatabaseView frame) {
	this.frame = frame;
}

 public final void actionPerformed(ActionEvent actionEvent) {
   // The class name aside, this only asks the frame to show document types.
   frame.countRecordsByType();  
}
 
}
