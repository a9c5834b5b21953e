/*
 * Steps the graph view forward one interval card per action, showing that interval and its label,
 * then repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NextCardListener implements ActionListener {

	private GraphView navigator;

	NextCardListener(GraphView navigator) {

		this.navigator = navigator;

	}

	@Override
	public final void actionPerformed(ActionEvent event) {

		GraphView p = navigator;

		p.cardIndex++;

		// Past the last card no interval is shown, and one more step wraps to -1; with 3
		// intervals, presses go 2, 3 (blank), -1 (blank), 0.
		if (p.cardIndex >= p.intervals.size()) {
			if (p.cardIndex > p.intervals.size()) {
				p.cardIndex = -1;
			}
			p.cardLabel.setText("");
			p.currentInterval = null;
		} else {
			if (p.cardIndex >= 0) {
				p.currentInterval = p.intervals.get(p.cardIndex);
				p.cardLabel.setText(p.currentInterval.label);
			}
		}

		p.repaint();

	}
}
