package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * "Show Links" of the KML generator.
 */
final class FirstToggleListener implements ItemListener {
	private final KmlGeneratorFrame frame;

	FirstToggleListener(KmlGeneratorFrame frame) {
		this.frame = frame;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		frame.showLinks = e.getStateChange() == ItemEvent.SELECTED;
	}
}
