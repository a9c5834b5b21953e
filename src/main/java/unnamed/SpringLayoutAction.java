/*
 * Puts the graph view into layout 1 with springLayout on, linkOverlay and smoothing off, node size
 * 10 and 0.8 alpha. It also resets the link-rank combo to its first entry and marks layout and
 * drawing dirty.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SpringLayoutAction implements ActionListener {
    private ClusterFrame panel;

    SpringLayoutAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.panel.graphPanel.setLayout(1);
        this.panel.graphPanel.linkOverlay = false;
        this.panel.graphPanel.springLayout = true;
        this.panel.graphPanel.setSmoothing(false);
        this.panel.graphPanel.setNodeSize(10);
        this.panel.graphPanel.nodeAlpha = 0.8f;
        this.panel.linkRankCombo.setSelectedIndex(0);
        this.panel.graphPanel.needsRedraw = true;
        this.panel.graphPanel.layoutDirty = true;
        // Spacing is 30, or 10 when viewMode is 3; the same value goes to the view,
        // linkThresholdField and spacingScroll so the controls match.
        int i = 30;
        if (this.panel.graphPanel.viewMode == 3) {
            i = 10;
        }
        this.panel.graphPanel.setSpacing(i);
        this.panel.linkThresholdField.setValue(i);
        this.panel.spacingScroll.setValue(i);
        this.panel.graphPanel.revalidate();
        this.panel.graphPanel.repaint();
    }
}
