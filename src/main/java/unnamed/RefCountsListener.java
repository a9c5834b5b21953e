/*
 * Runs the reference counts query on frame.projectName as already stored, without refreshing the
 * name first.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefCountsListener implements ActionListener {
  private DatabaseView frame;

RefCountsListener(DatabaseView frame) {
	this.frame = frame;
}

  public final void actionPerformed(ActionEvent actionEvent){
	  frame.runQuery(SqlQueries.refCountsQuery(frame.projectName),false);
  }
}
