package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "Small" map scale of the KML generator.
 */
final class SmallScaleListener implements ActionListener {
	private final KmlGeneratorFrame frame;

	SmallScaleListener(KmlGeneratorFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.mapScale = "small";
	}
}
