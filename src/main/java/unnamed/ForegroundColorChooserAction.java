package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JFrame;

/**
 * Action to choose a single color for the foreground links of the network.
 * 
 */
final class ForegroundColorChooserAction implements ActionListener {

	/** Parent of this action. */
	final ClusterFrame owner;

	/**
	 * Default and only constructor, initializes member variables.
	 * 
	 * @param clusterFrame
	 *            parent of this action
	 */
	ForegroundColorChooserAction(final ClusterFrame clusterFrame) {
		this.owner = clusterFrame;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		try {

			// Build the color chooser
			this.owner.colorChooser = new JColorChooser();

			// Wrap in a change listener
			this.owner.colorChooser.getSelectionModel().
				addChangeListener(new ForegroundColorChangeListener(this));

			// Build the parent frame and show the chooser
			JFrame dialogFrame = new JFrame("CiteSpace - "
					+ "Choose a Color as the Single Color for Foreground Links");
			// The frame is not modal, so picks apply live through the listener and there is no
			// confirm or cancel step.
			dialogFrame.getContentPane().add(this.owner.colorChooser);
			dialogFrame.pack();
			// make sure it disposes silently instead of exiting the program when closed
			dialogFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			dialogFrame.setVisible(true);

		} catch (NumberFormatException e2) {
			// do nothing
		}
	}

}
