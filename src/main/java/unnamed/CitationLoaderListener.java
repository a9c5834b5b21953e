/*
 * Each event constructs a new CitationLoader and keeps no reference to it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class CitationLoaderListener implements ActionListener {
   @Override
   public final void actionPerformed(ActionEvent event) {
      new CitationLoader();
   }
}
