/*
 * Lists subject categories through the frame on each action; the listener only holds the frame
 * reference.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 final class ScCategoriesListener implements ActionListener {
  private DatabaseView frame;

ScCategoriesListener(DatabaseView frame) {
	this.frame = frame;
}
         public final void actionPerformed(ActionEvent actionEvent){
           	 frame.listSubjectCategories();
         }
     }
