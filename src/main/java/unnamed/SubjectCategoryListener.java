/*
 * Refreshes the project name, asks for a category, and runs the keyword counts by year query for
 * that project and category.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class SubjectCategoryListener implements ActionListener {
  private DatabaseView frame;

  SubjectCategoryListener(DatabaseView frame) {
	this.frame = frame;
  }

  public final void actionPerformed(ActionEvent actionEvent)
  {
  	frame.projectName = frame.getProjectName();
	  // The category is passed on as typed; cancelling runs no query.
	  String value = JOptionPane.showInputDialog("Enter a Subject Category of Interest:");
	  if (value == null) {
		  return;
	  }
    // The typed text goes straight into the query builder, so an empty entry is passed on as empty
    // text.
    String sql = SqlQueries.scKeywordYearCountsQuery(frame.projectName ,value);
     frame.runQuery(sql,false);
  }
}
