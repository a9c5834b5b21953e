/*
 * Copies the journal font spinner's value into labelFontSize and marks the panel as needing a
 * refresh.
 */
package unnamed;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SecondSpinnerListener implements ChangeListener {
  private DualMapPanel settings;

  SecondSpinnerListener(DualMapPanel f) {
    settings = f;
  }

  @Override
  public final void stateChanged(ChangeEvent e) {
    // Ignores events from any other source; the cast expects every source to be a JSpinner.
    if (((JSpinner) e.getSource()).equals(settings.journalFontSpinner)) {
      settings.labelFontSize = (Integer) settings.journalFontSpinner.getValue();
      settings.markRefreshNeeded();
    }
  }
}
