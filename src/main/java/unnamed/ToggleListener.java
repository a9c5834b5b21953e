/*
 * Flips the main window's toggleState and sets its menu item's selection to match, with no other
 * effect.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ToggleListener implements ActionListener {
   private CiteSpace citeSpace;

   public ToggleListener(CiteSpace citeSpace) {
      this.citeSpace = citeSpace;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      this.citeSpace.toggleState = !this.citeSpace.toggleState;
      // Setting the item from the flag keeps the two equal, even if they had drifted apart.
      this.citeSpace.toggleItem.setSelected(this.citeSpace.toggleState);
   }
}
