/*
 * Flips the view's filled flag, which paintComponent reads to choose between filled and outlined
 * node circles, then requests a repaint.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FilledToggleListener implements ActionListener {
    private GraphMLView view;

    FilledToggleListener(GraphMLView view) {
        this.view = view;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        if (view.filled) {
            view.filled = false;
        } else {
            view.filled = true;
        }
        view.repaint();
    }
}
