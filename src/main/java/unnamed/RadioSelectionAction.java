package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

/**
 * Action bound to a radio button menu item; stores whether the item is
 * selected in the graph panel.
 * 
 */
final class RadioSelectionAction implements ActionListener {

	/** Radio button of this action. */
	private JRadioButtonMenuItem item;

	/** Parent of this action. */
	private ClusterFrame owner;

	/**
	 * Default and only constructor, initializes
	 * member variables.
	 * 
	 * @param clusterFrame
	 *            parent of this action
	 * @param menuItem
	 *            radio button menu item that holds the
	 *            selection option named by this action
	 */
	RadioSelectionAction(final ClusterFrame clusterFrame,
			final JRadioButtonMenuItem menuItem) {
		this.owner = clusterFrame;
		this.item = menuItem;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		try {
			// The field follows the item's selection state after the click rather than toggling.
			// Clicking an already selected item keeps it true, and deselecting turns fast
			// betweenness approximation off.
			boolean fastBetweennessApproximation = false;
			if (this.item.isSelected()) {
				fastBetweennessApproximation = true;
			}
			this.owner.graphPanel.fastBetweennessApproximation = fastBetweennessApproximation;
			this.owner.graphPanel.repaint();
		} catch (NumberFormatException e2) {
			// do nothing
		}
	}
}
