/*
 * Toggles the graph view's tileMode and reconfigures the view for the new state. heightField and
 * linkFontSizeBar are kept equal to the node size set on the view. Afterwards layout and drawing
 * are marked dirty and the view repaints.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleModeAction implements ActionListener {
    private ClusterFrame panel;

    ToggleModeAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        boolean z = !this.panel.graphPanel.tileMode;
        if (z) {
            // Entering tile mode with a matrix sets tileMode and linkOverlay before loadMatrix and
            // relayout, which run at node size 10. The size then drops to 6 when viewMode is 3 or
            // compactMode is on, else to 1.
            if (this.panel.graphPanel.hasMatrix()) {
                this.panel.graphPanel.setNodeSize(10);
                this.panel.heightField.setValue(10);
                this.panel.linkFontSizeBar.setValue(10);
                this.panel.graphPanel.tileMode = true;
                this.panel.graphPanel.linkOverlay = true;
                this.panel.graphPanel.loadMatrix(this.panel.clusterMatrix);
                this.panel.graphPanel.relayout();
                int i2 = 1;
                if (this.panel.graphPanel.viewMode == 3 || this.panel.graphPanel.compactMode) {
                    i2 = 6;
                }
                this.panel.graphPanel.setNodeSize(i2);
                this.panel.heightField.setValue(i2);
                this.panel.linkFontSizeBar.setValue(i2);
            } else {
                // Without a matrix it falls back to layout 0 with the highlight colour reset and
                // full opacity, yet tileMode is still set to true below.
                this.panel.graphPanel.setLayout(0);
                this.panel.graphPanel.linkOverlay = false;
                this.panel.graphPanel.highlightColor = new Color(204, 0, 51);
                this.panel.graphPanel.nodeAlpha = 1.0f;
                this.panel.graphPanel.setNodeSize(10);
                this.panel.heightField.setValue(10);
                this.panel.linkFontSizeBar.setValue(10);
            }
        } else {
            this.panel.graphPanel.setLayout(0);
            this.panel.graphPanel.linkOverlay = false;
            this.panel.graphPanel.highlightColor = new Color(204, 0, 51);
            this.panel.graphPanel.setNodeSize(10);
            this.panel.heightField.setValue(10);
            this.panel.linkFontSizeBar.setValue(10);
        }
        // z is written after every branch, so the flag always ends opposite to its value on entry.
        this.panel.graphPanel.tileMode = z;
        this.panel.graphPanel.layoutDirty = true;
        this.panel.graphPanel.needsRedraw = true;
        this.panel.graphPanel.revalidate();
        this.panel.graphPanel.repaint();
    }
}
