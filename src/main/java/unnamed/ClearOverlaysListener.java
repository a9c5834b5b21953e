/*
 * Removes every overlay set and its color together, so the two lists stay aligned by index, then
 * repaints the view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearOverlaysListener implements ActionListener {
    private GraphMLView view;

    ClearOverlaysListener(GraphMLView view) {
        this.view = view;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        view.overlays.clear();
        view.overlayColors.clear();
        view.repaint();
    }
}
