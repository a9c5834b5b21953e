/*
 * Flips a shared language flag each time the English button is clicked and relabels the button to
 * match.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LanguageToggleListener implements ActionListener {

  private AboutFrame about;

  LanguageToggleListener(AboutFrame about) {
    this.about = about;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // The flag is static in AppSettings, so the change is seen across the whole application, not
    // just this frame.
    AppSettings.strictChecks = !AppSettings.strictChecks;
    if (AppSettings.strictChecks) {
      about.englishButton.setText("中文");
    } else {
      about.englishButton.setText("English");
    }
  }
}
