/*
 * Asks for a publication year within the data source's range and exports that year's citing
 * articles to the project home.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class YearAction implements ActionListener {
  private ClusterFrame panel;

  YearAction(ClusterFrame f) {
    panel = f;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    final int min = panel.dataSource.beginYear;
    final int max = panel.dataSource.endYear;
    final String s =
        JOptionPane.showInputDialog(
            null, "Enter the Year of Publication (" + min + " - " + max + "): ", min);

    // The text must be exactly four characters long and lie within min and max inclusive. A
    // four-digit value one above max fails the range check, and a three-digit value fails the
    // length check.
    boolean ok = (s != null && s.length() == 4);
    try {
      // parseInt(null) also throws, so a cancelled prompt is reported as an invalid year.
      final int year = Integer.parseInt(s);
      if (year > max || year < min) {
        ok = false;
      }
    } catch (NumberFormatException e) {
      ok = false;
    }
    if (ok) {
      ClusterFrame.exportCitingArticles(GraphView.writeCitingArticles(s), ClusterFrame.appState.projectHome);
    } else {
      JOptionPane.showMessageDialog(null, "The year of publication is invalid. Try again.");
    }
  }
}
