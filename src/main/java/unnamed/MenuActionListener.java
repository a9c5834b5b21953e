package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every event to the static MenuAction.perform; the event is not passed on.
 */
public final class MenuActionListener implements ActionListener {
   @Override
   public final void actionPerformed(ActionEvent actionEvent) {
      MenuAction.perform();
   }
}
