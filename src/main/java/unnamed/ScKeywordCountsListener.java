/*
 * Refreshes the project name and runs scKeywordCountsQuery built from it, so the query uses the
 * name just obtained.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ScKeywordCountsListener implements ActionListener {
  private DatabaseView frame;

  ScKeywordCountsListener(DatabaseView frame) {
	this.frame = frame;
}

  public final void actionPerformed(ActionEvent actionEvent)
  {
	frame.projectName = frame.getProjectName();
	frame.runQuery(SqlQueries.scKeywordCountsQuery(frame.projectName),false);
  }
}
