/*
 * Lets the user pick a directory, stores it on the main window and, once one is chosen, enables
 * the go button and colours it green.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class SelectDirectoryListener implements ActionListener {
   private CiteSpace citeSpace;

   public SelectDirectoryListener(CiteSpace citeSpace) {
      this.citeSpace = citeSpace;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      // The field is assigned before the null check, so a null result replaces any earlier choice.
      this.citeSpace.selectedFile = this.citeSpace.selectDirectory("");
      // On null, the go button is left in whatever state it had.
      if (this.citeSpace.selectedFile != null) {
         this.citeSpace.mainFrame.goButton.setEnabled(true);
         this.citeSpace.mainFrame.goButton.setBackground(Color.green);
         this.citeSpace.mainFrame.goButton.setEnabled(true);
      }
   }
}
