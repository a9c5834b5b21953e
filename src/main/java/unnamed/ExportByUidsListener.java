package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Exports the records whose UIDs are chosen from a file
 */
final class ExportByUidsListener implements ActionListener{
	private DatabaseView frame;
	
	ExportByUidsListener(DatabaseView frame){
		this.frame = frame;
	}
	
	@Override
	public final void actionPerformed(ActionEvent arg0){
	
		frame.selectedFormat = "WOS"; // force the export format to be WOS
		
		Object[] buttons = {"Yes, I have done that.","No, I haven't."};
		int n = JOptionPane.showOptionDialog(null,
				"Have you uploaded your dataset to the database?",
				"Warning",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				buttons,
				buttons[0]);
		
		if(n==0) {					// Yes: choose the UIDs and export their records
			String[] uids = frame.chooseUidFile();
			
			frame.exportSelectedRecords(uids);
		} else {					// the dataset hasn't been uploaded to the database yet
			JOptionPane.showMessageDialog(null, "Please upload your data to the database first, then try again.");
		}
		return;
	}
}
