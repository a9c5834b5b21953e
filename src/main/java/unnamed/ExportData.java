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

		// Uses the static CiteSpace.outputDir; only exportTarget comes from the app passed in.
		Affiliation.writeKml(CiteSpace.outputDir, this.app.results);

	}
}
