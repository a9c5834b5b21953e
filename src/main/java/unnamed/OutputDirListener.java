/*
 * Adds abstracts to the files in the chosen output folder: it copies the chooser's output folder
 * into the tab and, if one is set, passes its absolute path to enrichFolder; otherwise it shows a
 * warning.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class OutputDirListener implements ActionListener {

	private DimensionsTab owner;

	OutputDirListener(DimensionsTab dimensionsTab) {
		this.owner = dimensionsTab;
	}

	@Override
  public final void actionPerformed(ActionEvent arg0) {
		DimensionsTab tab = this.owner;
		AbstractEnricher enricher = new AbstractEnricher();
		tab.outputDir = tab.directoryPanel.outputDir;
		// Only null is checked; checkDirectories is not called, so no input folder is needed.
		if (tab.outputDir != null){
			enricher.enrichFolder(tab.outputDir.getAbsolutePath());
		}
		else{
			JOptionPane.showMessageDialog(null, "A valid Output Directory is required. Try again.",
					"Invalid Output Directory", JOptionPane.WARNING_MESSAGE);
		}
	}

}
