/*
 * Button handler that asks for a percentile range, runs a Preprocessor over the chosen input and
 * output directories, and shows the filter result in the output pane under a heading. It stops
 * with a dialog if either directory is unset, and stops silently if the minimum prompt is
 * cancelled.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class PercentileFilterListener
  implements ActionListener {
  private ConverterPanel panel;

  PercentileFilterListener(ConverterPanel panel) {
    this.panel = panel;
  }
    
  @Override
  public final void actionPerformed(ActionEvent e) {
    this.panel.outputPane.setText("");
    if (!this.panel.directoryPanel.checkDirectories()) {
      JOptionPane.showMessageDialog(null, "Please set both input and output directories.");
      return;
    }
    Preprocessor p = new Preprocessor();
    int min = 90;
    int max = 100;
    String minStr = JOptionPane.showInputDialog(null, "Enter the minimum percentile to use", Integer.valueOf(90));
    if (minStr == null) {
      return;
    }
    try {
      // Unparsable input leaves the default 90; the maximum prompt below falls back to 100 both on
      // bad input and on cancel.
      min = Integer.parseInt(minStr);
    } catch (Exception ignored) {}
    String maxStr = JOptionPane.showInputDialog(null, "Enter the maximum percentile to use", Integer.valueOf(100));
    if (maxStr == null) {
      max = 100;
    } else {
      try {
        max = Integer.parseInt(maxStr);
      } catch (Exception ignored) {}
    }
    p.lowerPercentile = min;
    p.upperPercentile = max;
    p.inputDir = this.panel.directoryPanel.inputDir.getAbsolutePath();
    p.outputDir = this.panel.directoryPanel.outputDir.getAbsolutePath();
    // collectCitations runs before filterByPercentile, whose returned text is shown below.
    p.collectCitations();
    String results = p.filterByPercentile();
    StringBuilder report = new StringBuilder();
    report.append("Filtered by the ");
    // With 90 and 100 this gives "Filtered by the 90-100th percentiles:<br>", followed directly by
    // the results.
    String message = report.append(min).append("-").append(max).append("th percentiles:<br>").toString();
    message = message + results;
    this.panel.outputPane.setText(message);
    // Moving the caret to 0 makes the pane show the top of the report.
    this.panel.outputPane.setCaretPosition(0);
  }
}
