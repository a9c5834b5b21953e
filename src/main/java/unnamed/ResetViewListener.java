/*
 * Restores the graph panel's default view: it resets, clears the layout and marks it for rebuild,
 * sets scale 1, label alpha 0.3 and uncertainty alpha 0.5, turns off heat mode and the shared
 * antialias flag, and marks the frame loaded, showing a wait cursor meanwhile.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetViewListener implements ActionListener
{
    private ClusterFrame owner;

    ResetViewListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.owner.graphPanel.resetView();
        this.owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        this.owner.isLoaded = true;
        this.owner.graphPanel.clearLayout();
        this.owner.graphPanel.needsRebuild = true;
        this.owner.graphPanel.heatMode = false;
        this.owner.graphPanel.scale = 1.0f;
        this.owner.graphPanel.labelAlpha = 0.3f;
        this.owner.graphPanel.loadedFlag = this.owner.isLoaded;
        this.owner.graphPanel.uncertaintyAlpha = 0.5f;
        this.owner.graphPanel.repaint();
        ClusterFrame.antialias = false;
        this.owner.graphPanel.repaint();
        this.owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
