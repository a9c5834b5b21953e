/*
 * Cancel button handler: marks the dialog unconfirmed and hides it, which releases the caller
 * blocked on the modal dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
  private AllInOneDialog dialog;

  CancelListener(AllInOneDialog allInOneDialog) {
    dialog = allInOneDialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    dialog.confirmed = false;
    dialog.setVisible(false);
  }
}
