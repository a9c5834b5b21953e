/*
 * Flips the main window's encoding flag, keeps the check mark on its menu item in step and shows
 * the new value.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public final class EncodingToggleListener implements ActionListener {
   private CiteSpace citeSpace;

   public EncodingToggleListener(CiteSpace citeSpace) {
      this.citeSpace = citeSpace;
   }

   @Override
   public final void actionPerformed(ActionEvent actionEvent) {
      this.citeSpace.encodingEnabled = !this.citeSpace.encodingEnabled;
      // Setting the selection from the flag keeps the item and the flag equal, even if the flag
      // was changed somewhere else.
      this.citeSpace.encodingItem.setSelected(this.citeSpace.encodingEnabled);
      // The flag is shown as text, for example "Current Encoding: true".
      JOptionPane.showMessageDialog(null, "Current Encoding: " + this.citeSpace.encodingEnabled);
   }
}
