/*
 * Puts an UPDATE statement template with dash placeholders into the query area for editing; it
 * only sets the text and runs nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdateArticlesListener implements ActionListener {
  private DatabaseView frame;

  UpdateArticlesListener(DatabaseView frame) {
	this.frame = frame;
  }

  public final void actionPerformed(ActionEvent actionEvent) {
	frame.queryArea.setText("UPDATE articles SET article='------', " +
		  "source='------' WHERE project='------' and uid='------'");
  }
}
