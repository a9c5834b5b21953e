/*
 * Refreshes the project name, asks for a category, and runs the citations by keyword query on the
 * project with the typed value.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class SubjectFilterListener implements ActionListener {
  private DatabaseView frame;

SubjectFilterListener(DatabaseView frame) {
	this.frame = frame;
}

  public final void actionPerformed(ActionEvent actionEvent)
  {
	  frame.projectName = frame.getProjectName();
	  // Cancelling the input dialog runs no query.
	  String value = JOptionPane.showInputDialog("Enter a Subject Category of Interest:");
	  if (value == null) {
		  return;
	  }
      // The value is passed on unparsed; an empty entry still runs the query.
      frame.runQuery(SqlQueries.citationsByKeywordQuery(frame.projectName,value),false);
  }
}
