/*
 * Asks whether eigenvector centrality should use weighted or unweighted links and stores the
 * answer in the graph view's unweighted flag. It then recomputes centrality, switches the view's
 * layout and link-rank selection, and repaints. The dialog title shows the flag's current value.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class CentralityAction implements ActionListener {
    private ClusterFrame panel;

    CentralityAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        Object[] objArr = new Object[]{"Weighted", "Unweighted"};
        // Closing the dialog returns -1, not 0, so it takes the else branch and sets unweighted to
        // true.
        if (JOptionPane.showOptionDialog(null, "Use weighted or unweighted links to compute eigenvector centrality?", "Eigenvector Centrality: Unweighted (" + this.panel.graphPanel.unweighted + ")", 0, 3, null, objArr, objArr[1]) == 0) {
            this.panel.graphPanel.unweighted = false;
        } else {
            this.panel.graphPanel.unweighted = true;
        }
        // recomputeCentrality runs only after the flag is written, so it sees the user's choice.
        this.panel.graphPanel.recomputeCentrality();
        this.panel.graphPanel.setLayout(4);
        this.panel.linkRankCombo.setSelectedIndex(5);
        this.panel.graphPanel.revalidate();
        this.panel.graphPanel.repaint();
    }
}
