/*
 * Each click constructs a new ViewWindow and keeps no reference.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class OpenViewWindowAction implements ActionListener {
    public final void actionPerformed(final ActionEvent event) {
        new ViewWindow();
    }
}
