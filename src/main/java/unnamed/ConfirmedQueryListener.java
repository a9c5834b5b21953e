/*
 * Refreshes the project name, then runs the citation histogram query for it only if the user
 * answers Yes to a warning that it may be slow.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ConfirmedQueryListener implements ActionListener {
  private DatabaseView frame;

  ConfirmedQueryListener(DatabaseView frame) {
	this.frame = frame;
}

  public final void actionPerformed(ActionEvent actionEvent)
  {
	frame.projectName = frame.getProjectName();
	int choice = JOptionPane.showConfirmDialog(null, "This query may take a while. Do you want to continue?");
    // No, Cancel or closing the dialog runs nothing.
    if (choice == JOptionPane.YES_OPTION) 
         frame.runQuery(SqlQueries.citationHistogramQuery(frame.projectName),false);     
  }
}
