package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "Medium" map scale of the KML generator.
 */
final class MediumScaleListener implements ActionListener {
	private final KmlGeneratorFrame frame;

	MediumScaleListener(KmlGeneratorFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.mapScale = "medium";
	}
}
