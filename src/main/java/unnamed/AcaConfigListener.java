/*
 * Switches the shared analysis settings to ACA when the ACA menu item fires, confirms this in a
 * dialog and adds the type to the main window's title.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public final class AcaConfigListener implements ActionListener {
   private CiteSpace citeSpace;

   public AcaConfigListener(CiteSpace citeSpace) {
      this.citeSpace = citeSpace;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      // The source check makes the listener ignore events from any other component it is
      // registered on.
      if (event.getSource().equals(this.citeSpace.acaItem)) {
         CiteSpace.analysisType = "ACA";
         // Only the aca flag is set here; the other analysis flags keep their values.
         CiteSpace.analysisOptions.aca = true;
         JOptionPane.showMessageDialog(null, "CiteSpace is configured for " + CiteSpace.analysisType + ".");
         // Cutting the title back to baseTitleLength before appending drops any earlier suffix:
         // with a 9-character base, "CiteSpace - DCA" becomes "CiteSpace - ACA".
         this.citeSpace
            .setTitle(this.citeSpace.getTitle().substring(0, CiteSpace.baseTitleLength) + " - " + CiteSpace.analysisType);
      }
   }
}
