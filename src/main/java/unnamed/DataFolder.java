package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * Picks a file, starting in a given folder.
 */
final class DataFolder {
	private DataFolder() {
	}

	/** Returns the chosen file, or null when the choice is cancelled. */
	static File chooseFile(String directory, String title) {
		JFileChooser chooser = new JFileChooser(directory);
		chooser.setDialogTitle(title);
		return chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}
}
