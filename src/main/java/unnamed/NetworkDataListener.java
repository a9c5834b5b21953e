/*
 * Opens a new NetworkData window, but only for events from the main window's network button; other
 * sources do nothing.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class NetworkDataListener implements ActionListener {
   private CiteSpace citeSpace;

   public NetworkDataListener(CiteSpace citeSpace) {
      this.citeSpace = citeSpace;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      if (event.getSource().equals(this.citeSpace.networkButton)) {
         new NetworkData();
      }
   }
}
