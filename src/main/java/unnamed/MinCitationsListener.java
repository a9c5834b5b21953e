/*
 * Refreshes the project name, asks for a minimum citation count defaulting to 5, and exports that
 * project's papers meeting it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class MinCitationsListener implements ActionListener {
  private DatabaseView frame;

  MinCitationsListener(DatabaseView frame) {
	this.frame = frame;
}

  public final void actionPerformed(ActionEvent actionEvent){
  frame.projectName = frame.getProjectName();
	// A null name shows a request to retry; an empty name falls through the check below and does
	// nothing.
	if(frame.projectName == null){
		JOptionPane.showMessageDialog(null,"Please specify the project name and try again.");
		return;
	}
	if(frame.projectName.length()>0)
	{
	  String inputValue = JOptionPane.showInputDialog(null, "Criteria: minimum citations", "5");
	  // Cancelling gives null, which parseInt rejects like non-numeric text; any exception from
	  // the export is caught too and shows the same message.
	  try{
		 int mincitations = Integer.parseInt(inputValue);
		 frame.exportPaperByRef(frame.projectName, mincitations);
	  }
	  catch(Exception e){
	      JOptionPane.showMessageDialog(null, "The minimum citation is not chosen properly. Please try again.");
	      e.printStackTrace();
	      return;
	  }
	}
  }
}
