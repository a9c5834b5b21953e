package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/*
 * Merges the records of the current project in a background task.
 * The user may choose to index the references table first.
 */
final class ActionPerformer implements ActionListener{
	private DatabaseView frame;
	
	ActionPerformer(DatabaseView frame){
		this.frame = frame;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e){
		frame.resultArea.setText("");			// Clears the result area
		// Check if there is a project name
		frame.projectName = frame.getProjectName();
		if(frame.projectName == null) {
			JOptionPane.showMessageDialog(null, "Please specify the project name and try again.");
			return;
		}

		
		// Check if the project name is not empty
		if(frame.projectName.length()>0) {

			// Ask whether the references table should be indexed first
			Object[] buttons = {"Yes, index the table now", "No, continue"};
			int n = JOptionPane.showOptionDialog(null,
					"Do you want to index the references table first?", "Warning",
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
					buttons, buttons[1]);
			if(n==0) {
				ArrayList<String> tables = new ArrayList<>();
				tables.add("references");
				frame.appendRecords(tables);
			}

			MergeTask task= new MergeTask();
			task.project = frame.projectName;
			task.outputArea = frame.resultArea;
			task.execute();
		}
		
		return;
	}
}
