/*
 * Opens a saved visualization for the project selected in the network panel. It copies that
 * project's home and data source into shared state and then asks for a file starting there. Only a
 * chosen file that exists is launched; a cancelled or missing file gives a message.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

public final class OpenVisualizationListener implements ActionListener {
	private CiteSpace citeSpace;

	public OpenVisualizationListener(CiteSpace citeSpace) {
		this.citeSpace = citeSpace;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		citeSpace.selectedVisualization = citeSpace.mainFrame.networkPanel.currentProject;
		citeSpace.currentDirectory = citeSpace.selectedVisualization.projectHome;
		CiteSpace.dataType = citeSpace.selectedVisualization.dataSource;

		File fileToLaunch = DataFolder.chooseFile(citeSpace.currentDirectory,
				"Select Saved Visualization (*.viz.json) to View");
		// A null result from the chooser and a file that no longer exists both take the error
		// branch.
		if (fileToLaunch != null && fileToLaunch.exists()) {
			citeSpace.currentDirectory = fileToLaunch.getParent();
			// The loaded flag and directory are set before launchFile runs.
			CiteSpace.visualizationLoaded = true;
			ClusterFrame.launchFile(fileToLaunch);
		} else {
			JOptionPane.showMessageDialog(null,
					"The selected file is invalid.");
		}
	}
}
