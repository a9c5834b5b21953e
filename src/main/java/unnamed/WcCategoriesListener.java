/*
 * Lists categories through the frame's listWebOfScienceCategories on each action; the event is
 * ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WcCategoriesListener implements ActionListener {
  private DatabaseView frame;

  WcCategoriesListener(DatabaseView frame) {
	this.frame = frame;
}

  public final void actionPerformed(ActionEvent actionEvent){
		 frame.listWebOfScienceCategories();
	 }
}
