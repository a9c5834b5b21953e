/*
 * Handles the backward-expansion button: writes a heading to the owning panel's log area, then
 * runs that panel's backward citation expansion.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BackwardListener implements ActionListener {
	private DimensionsPanel owner;
	
	BackwardListener(DimensionsPanel owner){
		this.owner=owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		owner.logArea.setText("Backward Citation Expansion\n");
		owner.runBackwardExpansion();
	}
}
