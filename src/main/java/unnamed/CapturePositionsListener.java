/*
 * Stores the current node coordinates into nodePositions when the "Save the Layout" button is
 * pressed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CapturePositionsListener implements ActionListener {
    private GraphMLDisplay gmlDisplay;

    CapturePositionsListener(GraphMLDisplay gmlDisplay){
        this.gmlDisplay = gmlDisplay;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        gmlDisplay.captureNodePositions();
    }
}
