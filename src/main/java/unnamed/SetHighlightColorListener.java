/*
 * Each change in the owner's shared color chooser becomes the graph panel's highlight color. The
 * node and link change flags are both raised before the repaint.
 */
package unnamed;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SetHighlightColorListener implements ChangeListener {
    private ClusterFrame owner;

    SetHighlightColorListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        Color color = owner.colorChooser.getColor();
        owner.graphPanel.highlightColor = color;
        owner.graphPanel.nodesChanged = true;
        owner.graphPanel.linksChanged = true;
        owner.graphPanel.repaint();
    }
}
