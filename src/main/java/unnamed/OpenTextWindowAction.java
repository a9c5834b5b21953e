/*
 * Each click constructs a new BurstDetectionOnMySQL and keeps no reference.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class OpenTextWindowAction implements ActionListener {
    public final void actionPerformed(final ActionEvent event) {
        new BurstDetectionOnMySQL();
    }
}
