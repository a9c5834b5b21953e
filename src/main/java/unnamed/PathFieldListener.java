package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * An ActionListener for the path field of NetworkLoader.
 * @see NetworkLoader
 */

final class PathFieldListener implements ActionListener {
	private NetworkLoader loader;

	PathFieldListener(NetworkLoader model) {
		this.loader = model;
	}

	/**
	 * Invoked when a file path is entered in the loader
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
        // loadFile needs a file set, so one is created on first use. Entering a path only loads
        // the file and, unlike Browse, does not call buildNetwork.
        if (loader.fileChooser == null)
        {
            loader.fileChooser = new DataFileSet();
        }

        DataFileSet dataFileSet = loader.fileChooser;
        String path = loader.pathField.getText();
        dataFileSet.selectedFile = new File(path);
		loader.loadFile(loader.fileChooser.selectedFile);
	}
}
