/*
 * Each event constructs a new KmlGeneratorFrame and keeps no reference to it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class KmlGeneratorListener implements ActionListener {
   @Override
   public final void actionPerformed(ActionEvent event) {
      new KmlGeneratorFrame();
   }
}
