/*
 * Asks a yes/no question, then prompts for a new t-SNE iteration limit. The value is stored in the
 * graph view's tsneMaxIterations and shown back in a message.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class SetIterationsAction implements ActionListener {
  private ClusterFrame panel;

  SetIterationsAction(ClusterFrame f) {
    panel = f;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    final Object[] list = new Object[] {"Yes", "No"};
    String s =
        (String)
            JOptionPane.showInputDialog(
                null,
                "Do you want to use SVD?",
                "Use SVD on Your Matrix",
                JOptionPane.QUESTION_MESSAGE,
                null,
                list,
                list[1]);

    if ("Yes".equals(s)) {
      GraphView app = panel.graphPanel;
    } else {
      GraphView app = panel.graphPanel;
    }

    String cur =
        JOptionPane.showInputDialog(
            null,
            "The current value is "
                + panel.graphPanel.intSetting
                + " Enter the new value:",
            "Set the Maximum Number of Iterations for t-SNE",
            JOptionPane.WARNING_MESSAGE);
    try {
      // Cancel gives null and parseInt throws; any exception here ends the action silently and
      // leaves the limit unchanged.
      int n = Integer.parseInt(cur);
      panel.graphPanel.tsneMaxIterations = n;
      // The message reads the field back after the assignment, so it shows the stored value, for
      // example 1000 when 1000 was typed.
      JOptionPane.showMessageDialog(
          null,
          "The t-SNE maximum iteration is set to "
              + panel.graphPanel.tsneMaxIterations
              + ". Rerun t-SNE.");
    } catch (Exception e) {
      return;
    }
  }
}
