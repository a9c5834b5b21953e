package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class EnableFlagItemListener implements ItemListener {
	private CiteSpace citeSpace;

	public EnableFlagItemListener(CiteSpace citeSpace) {
		this.citeSpace = citeSpace;
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		// Any state other than SELECTED clears the flag.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			citeSpace.flagEnabled = true;
		} else {
			citeSpace.flagEnabled = false;
		}
		// tcFilterOn mirrors flagEnabled, so it is copied only after the flag is set.
		citeSpace.mainFrame.tcFilterOn = citeSpace.flagEnabled;
	}
}
