package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ExportData implements ActionListener {

	private CiteSpace app;

	public ExportData(CiteSpace app) {
		this.app = app;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {

		// Uses the static CiteSpace.outputDir; the places are those of the app's current project.
		this.app.geocodeAddresses();
		Affiliation.writeKml(CiteSpace.outputDir, this.app.results);

	}
}
