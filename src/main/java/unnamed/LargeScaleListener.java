package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "Large" map scale of the KML generator.
 */
final class LargeScaleListener implements ActionListener {
	private final KmlGeneratorFrame frame;

	LargeScaleListener(KmlGeneratorFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.mapScale = "large";
	}
}
