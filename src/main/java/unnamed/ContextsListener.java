/*
 * Checks phrase extraction first and then builds the Contexts hierarchy, in that order, each time
 * the action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ContextsListener implements ActionListener {
  private DatabaseView frame;

  ContextsListener(DatabaseView frame) {
	this.frame = frame;
}
  public final void actionPerformed(ActionEvent actionEvent)
  {
	  frame.checkPhrasesExtracted();	
	  frame.extractHierarchy("Contexts");	  
  }
}
