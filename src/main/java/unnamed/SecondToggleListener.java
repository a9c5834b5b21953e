package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * "Refresh Previously Generated Files" of the KML generator.
 */
final class SecondToggleListener implements ItemListener {
	private final KmlGeneratorFrame frame;

	SecondToggleListener(KmlGeneratorFrame frame) {
		this.frame = frame;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		frame.refreshFiles = e.getStateChange() == ItemEvent.SELECTED;
	}
}
