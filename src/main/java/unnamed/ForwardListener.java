/*
 * Writes a heading to the owning panel's log area, then runs that panel's forward citation
 * expansion.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ForwardListener implements ActionListener {
	private DimensionsPanel owner;
	
	ForwardListener(DimensionsPanel owner){
		this.owner=owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		owner.logArea.setText("Forkward Citation Expansion\n");
		owner.runForwardExpansion();
	}
}
