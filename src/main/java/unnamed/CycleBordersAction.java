package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CycleBordersAction implements ActionListener {
  private DualMapPanel settings;

  CycleBordersAction(DualMapPanel f) {
    settings = f;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    // Each press moves the dual map panel on to its next color mode.
    settings.cycleColorMode();
  }
}
