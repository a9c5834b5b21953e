/*
 * Tells the user that a restart is needed, then installs the Scopus demo resources.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public final class DemoProjectScopusListener implements ActionListener {
   @Override
   public final void actionPerformed(ActionEvent event) {
      JOptionPane.showMessageDialog(null, "You need to restart CiteSpace to access the new Demo project.");
      // The modal dialog must be dismissed first; only then is the installer queued to run later
      // on the event thread.
      SwingUtilities.invokeLater(new ScopusDemoRunnable());
   }
}
