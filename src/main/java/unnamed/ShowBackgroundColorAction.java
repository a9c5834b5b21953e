/*
 * Delegates to the dual map panel's showBackgroundColorChooser; no state is changed here and
 * nothing is repainted.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowBackgroundColorAction implements ActionListener {

    private DualMapPanel controlPanel;

    ShowBackgroundColorAction(DualMapPanel aControlPanel) {
        this.controlPanel = aControlPanel;
    }

    public final void actionPerformed(ActionEvent evt) {
        this.controlPanel.showBackgroundColorChooser();
    }
}
