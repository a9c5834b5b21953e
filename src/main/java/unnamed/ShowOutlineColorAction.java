/*
 * Delegates to the dual map panel's showOutlineColorChooser; no state is changed here and nothing
 * is repainted.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowOutlineColorAction implements ActionListener {

    private DualMapPanel controlPanel;

    ShowOutlineColorAction(DualMapPanel aControlPanel) {
        this.controlPanel = aControlPanel;
    }

    public final void actionPerformed(ActionEvent evt) {
        this.controlPanel.showOutlineColorChooser();
    }
}
