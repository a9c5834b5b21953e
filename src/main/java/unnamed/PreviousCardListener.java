/*
 * Steps the graph view back one interval card per action, showing that interval and its label, or
 * no interval before the first card, then repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PreviousCardListener implements ActionListener {

	private GraphView navigator;

	PreviousCardListener(GraphView navigator) {
		this.navigator = navigator;

	}

	@Override
	public final void actionPerformed(ActionEvent event) {

		GraphView p = this.navigator;

		// From the blank -1 state it wraps to the last card; with 3 intervals, -1 becomes 3 and
		// the decrement below makes it 2.
		if (p.cardIndex == -1) {
			p.cardIndex = p.intervals.size();
		}

		p.cardIndex--;

		if (p.cardIndex < 0) {
			p.cardIndex = -1;
			p.cardLabel.setText("");
			p.currentInterval = null;
		} else {
			if (p.cardIndex >= 0 && p.cardIndex < p.intervals.size()) {
				p.currentInterval = p.intervals.get(p.cardIndex);
				p.cardLabel.setText(p.currentInterval.label);
			}
		}

		p.repaint();

	}

}
