package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class DualMapLegendDialogListener implements ActionListener {

	@Override
	public final void actionPerformed(final ActionEvent evt) {
		// Static help text; with a null parent the dialog has no owner window.
		JOptionPane.showMessageDialog(
				null,
				"Source Journals:\n"
						+ "   publications >= Source Circle Size\n"
						+ "      [publications] journal title\n"
						+ "      show circle: authors x publications\n"
						+ "Target Journals:\n"
						+ "   times cited >= Target Circle Size\n"
						+ "      [times cited] journal title\n"
						+ "      show circle: times cited x time cited\n",
				"Legend", JOptionPane.INFORMATION_MESSAGE);
	}
}
