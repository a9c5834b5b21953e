/*
 * Runs the phrase extraction check before building the Phrases hierarchy, so the hierarchy step
 * always follows the check.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PhrasesListener implements ActionListener {
  private DatabaseView frame;

  PhrasesListener(DatabaseView frame) {
	this.frame = frame;
}

  public final void actionPerformed(ActionEvent actionEvent)
  {
	  frame.checkPhrasesExtracted();		
	  frame.extractHierarchy("Phrases");	  
  }
}
