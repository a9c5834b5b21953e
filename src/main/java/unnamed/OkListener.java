/*
 * OK button handler: marks the dialog confirmed before hiding it, so the caller released from the
 * modal call sees true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener {
  private AllInOneDialog dialog;

  OkListener(AllInOneDialog allInOneDialog) {
    dialog = allInOneDialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    dialog.confirmed = true;
    dialog.setVisible(false);
  }
}
