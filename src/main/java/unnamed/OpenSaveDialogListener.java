/*
 * Opens a fresh save-image dialog on the GraphMLDisplay when the "Save the Image" button is
 * pressed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenSaveDialogListener implements ActionListener {
    private GraphMLDisplay gmlDisplay;

    OpenSaveDialogListener(GraphMLDisplay gmlDisplay){
        this.gmlDisplay = gmlDisplay;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        gmlDisplay.showSaveImageDialog();
    }
}
