/*
 * Closes the save-image dialog when Cancel is pressed: it hides the GraphMLDisplay's dialog and
 * clears the display's reference to it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelSaveListener implements ActionListener {
    private GraphMLDisplay gmlDisplay;

    CancelSaveListener(GraphMLDisplay gmlDisplay){
        this.gmlDisplay = gmlDisplay;
    }

	@Override
    public final void actionPerformed(ActionEvent ev) {
		gmlDisplay.saveDialog.setVisible(false);
		gmlDisplay.saveDialog = null;
	}
}
