/*
 * Switches the shared analysis settings to COA when the COA menu item fires, confirms this in a
 * dialog and adds the type to the window title.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public final class CoaConfigListener implements ActionListener {
   private CiteSpace citeSpace;

   public CoaConfigListener(CiteSpace citeSpace) {
      this.citeSpace = citeSpace;
   }

   @Override
   public final void actionPerformed(ActionEvent actionEvent) {
      if (actionEvent.getSource().equals(this.citeSpace.coaItem)) {
         CiteSpace.analysisType = "COA";
         // Only the coa flag is set; the other analysis flags are left as they were.
         CiteSpace.analysisOptions.coa = true;
         JOptionPane.showMessageDialog(null, "CiteSpace is configured for " + CiteSpace.analysisType + ".");
         // Truncating to baseTitleLength first replaces an earlier suffix, so repeated choices do
         // not stack "- COA" onto the title.
         this.citeSpace.setTitle(this.citeSpace.getTitle().substring(0, CiteSpace.baseTitleLength) + " - " + CiteSpace.analysisType);
      }
   }
}
