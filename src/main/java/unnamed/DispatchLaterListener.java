/*
 * Defers the burst-terms work to the Swing event queue, so the click handler returns first.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

public final class DispatchLaterListener implements ActionListener {
	final CiteSpace citeSpace;

	public DispatchLaterListener(CiteSpace citeSpace) {
		this.citeSpace = citeSpace;

	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		// Passes this listener, whose citeSpace field is package-visible.
		SwingUtilities.invokeLater(new BurstTermsRunner(this));
	}
}
