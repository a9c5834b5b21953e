/*
 * Ties an action to the frame's brief guide display, holding only the frame reference it was built
 * with.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowBriefGuideListener implements ActionListener {
  private DatabaseView frame;

  ShowBriefGuideListener(DatabaseView frame) {
	this.frame = frame;
}

  public final void actionPerformed(ActionEvent actionEvent)
  {
	// This shows the brief guide.
	frame.showBriefGuide();
  }
}
