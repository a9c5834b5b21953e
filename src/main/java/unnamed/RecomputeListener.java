package unnamed;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enter in a year field of the KML generator: rebuilds the colour legend for the new years.
 */
final class RecomputeListener implements ActionListener {
	private final KmlGeneratorFrame frame;

	RecomputeListener(KmlGeneratorFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Container parent = frame.colorLegend.getParent();
		parent.remove(frame.colorLegend);
		frame.colorLegend = frame.createColorLegend();
		parent.add(frame.colorLegend);
		parent.revalidate();
		parent.repaint();
	}
}
