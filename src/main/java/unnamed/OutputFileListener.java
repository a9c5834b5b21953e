/*
 * Asks the owning CnkiConverterPanel for a folder via chooseDirectory, keeps the result in
 * pendingValue and copies it into the output field; a null result shows an error dialog instead.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class OutputFileListener implements ActionListener {
	
	private CnkiConverterPanel owner;
	
	OutputFileListener(CnkiConverterPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
		
		owner.pendingValue = owner.chooseDirectory();
		
		if (owner.pendingValue == null) {
			JOptionPane.showMessageDialog(null, "Error opening file!","File Open Error",
					JOptionPane.ERROR_MESSAGE);
				return;
		}
		
		owner.outputDirField.setText(owner.pendingValue);

	}
}
