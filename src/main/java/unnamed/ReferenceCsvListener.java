/*
 * Runs the reference CSV export query for the name already in frame.projectName; the name is not
 * refreshed here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReferenceCsvListener implements ActionListener {
  private DatabaseView frame;

ReferenceCsvListener(DatabaseView frame) {
	this.frame = frame;
}
   public final void actionPerformed(ActionEvent actionEvent)
   {
     frame.runQuery(SqlQueries.exportReferenceCsvQuery(frame.projectName),false); 
     
   }
  }
