/*
 * Switches the shared analysis settings to JCA when the JCA menu item fires, confirms this in a
 * dialog and adds the type to the window title.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public final class JcaConfigListener implements ActionListener {
   private CiteSpace citeSpace;

   public JcaConfigListener(CiteSpace citeSpace) {
      this.citeSpace = citeSpace;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      if (event.getSource().equals(this.citeSpace.jcaItem)) {
         CiteSpace.analysisType = "JCA";
         // Only the jca flag is set; the other analysis flags keep their values.
         CiteSpace.analysisOptions.jca = true;
         JOptionPane.showMessageDialog(null, "CiteSpace is configured for " + CiteSpace.analysisType + ".");
         // Truncating to baseTitleLength before appending replaces an earlier suffix instead of
         // adding a second one.
         this.citeSpace
            .setTitle(this.citeSpace.getTitle().substring(0, CiteSpace.baseTitleLength) + " - " + CiteSpace.analysisType);
      }
   }
}
