/*
 * Ignores every action event, so any control it is attached to changes nothing when used.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class NoOpListener implements ActionListener {
   @Override
   public final void actionPerformed(ActionEvent event) {
   }
}
