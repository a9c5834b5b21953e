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

		// Uses the static CiteSpace.instance; only exportTarget comes from the app passed in.
		Affiliation.writeKml(CiteSpace.instance, this.app.exportTarget);

	}
}
