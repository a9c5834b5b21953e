package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisagreeExitListener implements ActionListener {

  private AboutFrame about;

  DisagreeExitListener(AboutFrame about) {
    this.about = about;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    about.agreed = false;
    System.exit(0);
  }
}
