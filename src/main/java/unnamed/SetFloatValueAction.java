/*
 * Prompts with the current float setting, passes the parsed value to setFloatSetting and redraws
 * the whole view at once.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class SetFloatValueAction implements ActionListener {
  private ClusterFrame panel;

  SetFloatValueAction(ClusterFrame f) {
    panel = f;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    String cur =
        JOptionPane.showInputDialog(null, "Current (" + panel.graphPanel.floatSetting + "): ");
    if (cur == null) {
      return;
    }
    try {
      float r = Float.parseFloat(cur);
      panel.graphPanel.setFloatSetting(r);
      // paintImmediately draws the full area within this handler instead of queuing a repaint.
      panel.graphPanel.paintImmediately(0, 0, panel.graphPanel.getWidth(), panel.graphPanel.getHeight());
    } catch (NumberFormatException e) {
      // Text such as 1,5 fails to parse and is dropped without a message.
      return;
    }
  }
}
