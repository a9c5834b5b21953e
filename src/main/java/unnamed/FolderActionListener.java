/*
 * On an action, copies the output directory chosen in the owning DimensionsTab's directory panel
 * into the tab, then has a new AbstractEnricher print sample abstracts.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FolderActionListener implements ActionListener {
	private DimensionsTab owner;

	FolderActionListener(DimensionsTab owner){
		this.owner = owner;
	}
	public final void actionPerformed(ActionEvent event) {
		AbstractEnricher abstractEnricher = new AbstractEnricher();
	    owner.outputDir = owner.directoryPanel.outputDir;
	    owner.outputDir.getAbsolutePath();
	    abstractEnricher.printSampleAbstracts();
	}
}
