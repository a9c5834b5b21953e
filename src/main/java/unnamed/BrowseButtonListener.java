package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * An ActionListener for the Browse button of NetworkLoader.
 * @see NetworkLoader
 */

final class BrowseButtonListener implements ActionListener {
	private NetworkLoader loader;

	BrowseButtonListener(NetworkLoader model) {
		this.loader = model;
	}

	/**
	 * Invoked when the Browse button is pushed.
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		if (loader.fileChooser == null) {
            loader.fileChooser = new DataFileSet();
		}
        // Loading must come first because buildNetwork reads the maps it fills. Any exception from
        // choosing, loading or building is reported to the user, leaving the loader open.
        try {
            loader.fileChooser.selectedFile = loader.fileChooser.chooseFile("Open a Directory");
            if (loader.fileChooser.selectedFile == null) {
                return;
            }
            loader.pathField.setText(loader.fileChooser.selectedFile.getAbsolutePath());
            loader.loadFile(loader.fileChooser.selectedFile);
            loader.buildNetwork();
        } catch (Exception ioe) {
            JOptionPane.showMessageDialog(null, "Could not load the network: " + ioe.getMessage(),
                    "Error", JOptionPane.ERROR_MESSAGE);
        }
	}

}
