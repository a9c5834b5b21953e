/*
 * Ends the whole program at once with status 0, without asking for confirmation.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ExitListener implements ActionListener {
   @Override
   public final void actionPerformed(ActionEvent event) {
      System.exit(0);
   }
}
