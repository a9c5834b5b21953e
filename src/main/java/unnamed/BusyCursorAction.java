/*
 * Shows a wait cursor while the graph panel recomputes and updates, then redraws it synchronously
 * before restoring the default cursor.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BusyCursorAction implements ActionListener {

    private ClusterFrame panel;

    BusyCursorAction(ClusterFrame aPanel) {

        this.panel = aPanel;
    }

    public final void actionPerformed(ActionEvent evt) {
        this.panel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        this.panel.graphPanel.recompute();
        this.panel.graphPanel.update(9);
        // Painting immediately, rather than queuing a repaint, finishes the redraw while the wait
        // cursor is still shown.
        this.panel.graphPanel.paintImmediately(0, 0, this.panel.graphPanel.getWidth(), this.panel.graphPanel.getHeight());
        this.panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
