/*
 * Prompts with the current integer setting, passes the parsed value to setIntSetting and redraws
 * the view at once.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class SetValueAction implements ActionListener {
  private ClusterFrame panel;

  SetValueAction(ClusterFrame f) {
    panel = f;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    String cur = JOptionPane.showInputDialog(null, "Current (" + panel.graphPanel.intSetting + "): ");
    try {
      // Cancel gives null, which parseInt rejects just like non-numeric text, so the setting stays
      // as it was.
      int n = Integer.parseInt(cur);
      panel.graphPanel.setIntSetting(n);
      panel.graphPanel.paintImmediately(0, 0, panel.graphPanel.getWidth(), panel.graphPanel.getHeight());
    } catch (NumberFormatException e) {
      return;
    }
  }
}
