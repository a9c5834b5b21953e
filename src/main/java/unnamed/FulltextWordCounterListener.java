/*
 * Each event constructs a new FulltextWordCounter and keeps no reference to it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class FulltextWordCounterListener implements ActionListener {
   @Override
   public final void actionPerformed(ActionEvent actionEvent) {
      new FulltextWordCounter();
   }
}
