/*
 * Each event constructs a new LauncherFrame and keeps no reference to it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class LauncherFrameListener implements ActionListener {
   @Override
   public final void actionPerformed(ActionEvent event) {
      new LauncherFrame();
   }
}
