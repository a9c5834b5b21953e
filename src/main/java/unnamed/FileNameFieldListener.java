/*
 * Copies the typed text into GraphMLDisplay.imageFileName when Enter is pressed in the file-name
 * field of the save dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FileNameFieldListener implements ActionListener {
    private GraphMLDisplay gmlDisplay;

    FileNameFieldListener(GraphMLDisplay gmlDisplay){
        this.gmlDisplay = gmlDisplay;
    }

	@Override
    public final void actionPerformed(ActionEvent ev) {
		gmlDisplay.imageFileName = ev.getActionCommand();
	}
}
