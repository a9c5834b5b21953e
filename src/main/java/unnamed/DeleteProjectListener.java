/*
 * Deletes the currently selected project by its title once the user confirms.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public final class DeleteProjectListener implements ActionListener {
   private CiteSpace citeSpace;

   public DeleteProjectListener(CiteSpace citeSpace) {
      this.citeSpace = citeSpace;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      String title = this.citeSpace.mainFrame.networkPanel.currentProject.title;
      // A return of 0 is the Yes choice; No, Cancel or closing the dialog leave the project in
      // place.
      if (JOptionPane.showConfirmDialog(null, "Are you sure to delete project entitled: " + title + "?") == 0) {
         // Removal goes by title, the same one read before the dialog was shown.
         this.citeSpace.mainFrame.networkPanel.removeProject(title);
      }
   }
}
