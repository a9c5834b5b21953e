package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class SetMinLabelWordsListener implements ActionListener {
    private ClusterFrame panel;

    SetMinLabelWordsListener(ClusterFrame panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent arg0) {
        // get current min label words
        String currentMaxLabelWords = String.valueOf(panel.graphPanel.minLabelWords);
        // prompt user for new min label words
        String newMaxLabelWords = JOptionPane.showInputDialog(
                null,
                "Enter the minimum number of words of cluster label terms ("
                        + currentMaxLabelWords + "):",
                currentMaxLabelWords);
        // if user cancels, use default value
        if (newMaxLabelWords == null) {
            // Cancel sets 2 instead of keeping the current value. Non-numeric text throws
            // NumberFormatException out of the handler.
            newMaxLabelWords = "2";
        }
        // set new min label words
        panel.graphPanel.minLabelWords = Integer.parseInt(newMaxLabelWords);
    }
}
