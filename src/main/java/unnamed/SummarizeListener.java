package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Creates a TermIdfReport for the current project and writes it to the result area
 */
final class SummarizeListener implements ActionListener{
	private DatabaseView frame;
	
	SummarizeListener(DatabaseView frame){
		this.frame = frame;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e){
		new TermIdfReport(frame.getProjectName(), frame.databaseConnection, frame.resultArea);
		return;
	}
}
