/*
 * Shows a fixed information dialog describing the dual map controls: label toggles, the arc alpha
 * range 1 to 1000, what the citing and cited journal labels and circles show, and the meaning of a
 * green refresh button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ShowLegendAction implements ActionListener {

    public final void actionPerformed(ActionEvent evt) {
        String message = "Cluster Labels: Show/Hide\n" + 
        "Journal Labels: Show/Hide\n" + 
        "Arc Transparency: alpha [1, 1000]\n" + 
        "Citing Journals:\n" + 
        "      [publications] journal title\n" + 
        "      show circle: authors x publications\n" + 
        "Cited Journals:\n" + 
        "      [times cited] journal title\n" + 
        "      show circle: times cited x time cited\n" + 
        "If the REFRESH button is in green, you need to refresh the visualization.";
        JOptionPane.showMessageDialog(null, message, "Legend", JOptionPane.INFORMATION_MESSAGE);
    }
}
