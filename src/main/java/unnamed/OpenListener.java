package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenListener implements ActionListener {
  private DatabaseView frame;
   
OpenListener(DatabaseView frame) {
    this.frame = frame;
}
  
  public final void actionPerformed(ActionEvent actionEvent) {
     // The class name aside, this only calls selectArticleUids on the frame.
     frame.selectSubsetForExport();
  }
}
