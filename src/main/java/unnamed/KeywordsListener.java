/*
 * Builds the Keywords hierarchy through the frame on each action, without the phrase check that
 * the Contexts and Phrases listeners run first.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KeywordsListener implements ActionListener {
  private DatabaseView frame;

  KeywordsListener(DatabaseView frame) {
	this.frame = frame;
}

  public final void actionPerformed(ActionEvent actionEvent)
  {
	  frame.extractHierarchy("Keywords");	  
  }
}
