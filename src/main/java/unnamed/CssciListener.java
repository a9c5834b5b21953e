/*
 * Queues the CSSCI demo installer on the event thread, so the handler returns before installation
 * runs.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

public final class CssciListener implements ActionListener {
   @Override
   public final void actionPerformed(ActionEvent actionEvent) {
      SwingUtilities.invokeLater(new CssciDemoRunnable());
   }
}
