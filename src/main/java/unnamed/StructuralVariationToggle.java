/*
 * Flips the app's structural-variation flag on each action and keeps its menu item's check state
 * in step. It then sets the centrality node limit and the analyzer's weighted mode to match, and
 * reports the new state in a dialog.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public final class StructuralVariationToggle implements ActionListener {

	private CiteSpace app;

	public StructuralVariationToggle(CiteSpace app) {
		this.app = app;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {

		CiteSpace app = this.app;

		app.structuralVariation = !app.structuralVariation;
		app.structuralVariationItem.setSelected(app.structuralVariation);

		String status = "off";
		if (app.structuralVariation) {
			status = "on";
			CentralityUtil.setNodeLimit(100000);
			if (AppSettings.debugLogging) {
				// With debug logging on, the user picks the mode: an answer starting with Y or y
				// selects weighted mode, while cancelling counts as no.
				String newgraph_mode = JOptionPane.showInputDialog(
						"Use New Version? Y/N", "Y");
				newgraph_mode = newgraph_mode == null ? "" : newgraph_mode.toUpperCase();
				if (newgraph_mode.startsWith("Y")) {
					StructuralVariationAnalyzer.weightedMode = true;
				} else {
					StructuralVariationAnalyzer.weightedMode = false;
				}
			} else {
				StructuralVariationAnalyzer.weightedMode = true;
			}
		} else {
			CentralityUtil.setNodeLimit(350);
		}

		JOptionPane.showMessageDialog(null,
				"Structural variation analysis is " + status + ".");
	}
}
