package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/**
 * "Browse" in the KML generator: picks the directory of data files.
 */
final class OpenDirectoryAction extends AbstractAction {
	private final KmlGeneratorFrame frame;

	OpenDirectoryAction(KmlGeneratorFrame frame, String name) {
		super(name);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser(frame.dataDirField.getText());
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
			frame.outputDir = chooser.getSelectedFile();
			frame.dataDirField.setText(frame.outputDir.getAbsolutePath());
		}
	}
}
