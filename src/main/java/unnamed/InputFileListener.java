/*
 * Asks the owning CnkiConverterPanel for a folder via chooseDirectory, keeps the result in
 * pendingText and copies it into the input field; a null result shows an error dialog instead.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class InputFileListener implements ActionListener {
	
	private CnkiConverterPanel owner;
	
	InputFileListener(CnkiConverterPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
		
		owner.pendingText = owner.chooseDirectory();
		
		if (owner.pendingText == null) {
			JOptionPane.showMessageDialog(null, "Error opening file!","File Open Error",
					JOptionPane.ERROR_MESSAGE);
				return;
		}
		
		owner.inputDirField.setText(owner.pendingText);

	}
}
