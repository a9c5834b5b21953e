package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GenerateLayoutListener implements ActionListener {

    private ClusterFrame panel;

    GenerateLayoutListener(ClusterFrame panel) {
        this.panel = panel;
    }

    /**
     * Refreshes the layout of the graph by calling the relayout() method
     * of the graph panel.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Only relayout is called; this listener requests no repaint itself.
        panel.graphPanel.relayout();
    }
}
