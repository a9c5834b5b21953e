/*
 * Keeps the dialog's layoutOptimization field equal to the check box state, so callers can read
 * the field after the dialog closes.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class LayoutCheckListener implements ItemListener {
  private AllInOneDialog dialog;

  LayoutCheckListener(AllInOneDialog allInOneDialog) {
    dialog = allInOneDialog;
  }

  @Override
  public final void itemStateChanged(ItemEvent e) {
    if (e.getStateChange() == ItemEvent.SELECTED) {
      dialog.layoutOptimization = true;
    } else {
      dialog.layoutOptimization = false;
    }
  }
}
