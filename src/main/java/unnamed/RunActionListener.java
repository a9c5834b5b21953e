/*
 * Each click starts the analysis through runAnalysis.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class RunActionListener implements ActionListener {
	private CiteSpace citeSpace;

	public RunActionListener(CiteSpace citeSpace) {
		this.citeSpace = citeSpace;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		citeSpace.runAnalysis();
	}
}
