/*
 * Lets the user pick the CssciConverterPanel's input folder and shows its absolute path; a
 * cancelled dialog shows the starting folder instead.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class DirectoryChooseListener implements ActionListener {
	
	private CssciConverterPanel owner;
	
	
	public DirectoryChooseListener(CssciConverterPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		
		owner.inputDir = owner.chooseFile();
		owner.inputDirField.setText(owner.inputDir.getAbsolutePath());
	}
}
