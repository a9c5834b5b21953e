package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class PublicationYearListener implements ActionListener {
  private DatabaseView frame;

  PublicationYearListener(DatabaseView frame) {
	this.frame = frame;
}

  public final void actionPerformed(ActionEvent actionEvent)
  {
	frame.projectName = frame.getProjectName();
	  // The year is passed on as the typed text, not parsed; cancelling runs no query.
	  String value = JOptionPane.showInputDialog("Enter the year of publication:");
	  if (value == null) {
		  return;
	  }
      frame.runQuery(SqlQueries.citationsByYearQuery(frame.projectName,value),false);
  }
}
