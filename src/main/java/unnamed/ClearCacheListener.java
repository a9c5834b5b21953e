package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearCacheListener implements ActionListener {
  private DatabaseView frame;

  ClearCacheListener(DatabaseView frame) {
	this.frame = frame;
}

  public final void actionPerformed(ActionEvent actionEvent)
  {
	// This shows the brief guide; no cache is touched here.
	frame.showBriefGuide();
  }
}
