/*
 * Prompts for the label-placement iteration limit, showing its current value, and stores the
 * answer in the static field shared by every GraphView.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class SetMaxIterationsAction implements ActionListener {
  @Override
  public final void actionPerformed(ActionEvent evt) {
    String S =
        JOptionPane.showInputDialog(
            null,
            "Set the maximum iterations for label placement",
            GraphView.labelPlacementIterations);
    try {
      // On a cancel or non-numeric text the old limit stays and only an error line is printed.
      GraphView.labelPlacementIterations = Integer.parseInt(S);
    } catch (Exception e) {
      System.err.println("Spring(2487): " + e.getMessage());
    }
  }
}
