package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * "Generate" in the KML generator: reads the transparencies and runs the loader on the data
 * directory for the years, scale and options chosen.
 */
final class GenerateListener implements ActionListener {
	private final KmlGeneratorFrame frame;

	GenerateListener(KmlGeneratorFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		KmlGeneratorFrame f = frame;
		f.nodeAlphaText = f.nodeTransparencyField.getText().trim();
		f.nodeColorHex = (String) f.alphaByPercent.get(f.nodeAlphaText);
		f.linkAlphaText = f.linkTransparencyField.getText().trim();
		f.linkColorHex = (String) f.alphaByPercent.get(f.linkAlphaText);
		new KmlDataLoader(new File(f.dataDirField.getText().trim()), Integer.parseInt(f.startYearField.getText().trim()),
				Integer.parseInt(f.endYearField.getText().trim()), f.mapScale, f.showLinks, f.refreshFiles, f.nodeColorHex,
				f.linkColorHex);
	}
}
