/*
 * Marks a reload as pending on the main window, then reloads and refreshes it.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ReloadListener implements ActionListener {
   private CiteSpace citeSpace;

   public ReloadListener(CiteSpace citeSpace) {
      this.citeSpace = citeSpace;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      // The flag is raised before reload runs and is not reset here.
      this.citeSpace.reloadPending = true;

      try {
         this.citeSpace.reload();
         this.citeSpace.refresh();
      } catch (Exception e) {
         // Failures from either call are only printed to standard error, with no dialog, and
         // refresh is skipped when reload throws.
         System.err.println("CiteSpace(1311): " + e.getMessage());
      }
   }
}
