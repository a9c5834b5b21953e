/*
 * Sets mainFrame's merged threshold from the index chosen in the scope box.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ThresholdSelectionListener implements ActionListener {
	private CiteSpace citeSpace;

	public ThresholdSelectionListener(CiteSpace citeSpace) {
		this.citeSpace = citeSpace;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int selectedIndex = citeSpace.mainFrame.linkPanel.scopeBox
				.getSelectedIndex();
		// Index 0 gives -1.0F; any other index is stored as is, so index 2 gives 2.
		if (selectedIndex == 0) {
			citeSpace.mainFrame.mergedThreshold = -1.0F;
		} else {
			citeSpace.mainFrame.mergedThreshold = selectedIndex;
		}
	}
}
