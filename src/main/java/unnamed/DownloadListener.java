/*
 * Clears the owning panel's log area, then runs its query download whenever the download button
 * fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DownloadListener implements ActionListener {
	private DimensionsPanel owner;
	
	DownloadListener(DimensionsPanel owner){
		this.owner=owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		owner.logArea.setText("");
		owner.runSearch();
	}
}
