/*
 * Each event constructs a new GraphMlConverter and keeps no reference to it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class GraphMlConverterListener implements ActionListener {
   @Override
   public final void actionPerformed(ActionEvent event) {
      new GraphMlConverter();
   }
}
