/*
 * Opens a NetworkLoader for the main window, but only for events coming from its load button.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class EditLaunchListener implements ActionListener {
   private CiteSpace citeSpace;

   public EditLaunchListener(CiteSpace citeSpace) {
      this.citeSpace = citeSpace;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      // Events from any other source do nothing.
      if (event.getSource().equals(this.citeSpace.loadButton)) {
         new NetworkLoader(this.citeSpace);
      }
   }
}
