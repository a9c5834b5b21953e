/*
 * Refreshes frame.projectName and runs the institution counts query built for that name, so the
 * query always uses the latest name.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InstitutionCountsListener implements ActionListener {
  private DatabaseView frame;

  InstitutionCountsListener(DatabaseView frame) {
	this.frame = frame;
}
	public final void actionPerformed(ActionEvent actionEvent)
	{
	  frame.projectName = frame.getProjectName();
	  frame.runQuery(SqlQueries.institutionCountsQuery(frame.projectName),false); 
	}
   }
