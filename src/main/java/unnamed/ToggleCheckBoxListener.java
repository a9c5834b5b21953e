/*
 * Copies the source check box's state into the owner's hasChanges flag and its linearScaleRadio
 * selection, and revalidates and repaints the graph panel in between.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class ToggleCheckBoxListener implements ActionListener {
    private ClusterFrame owner;

    ToggleCheckBoxListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // The event source must be a JCheckBox; otherwise the cast throws.
        JCheckBox cb = (JCheckBox) event.getSource();
        boolean state = true;
        // Only unchecking sets scale mode 1; checking leaves the scale mode as it was.
        if (!cb.isSelected()) {
            state = false;
            owner.graphPanel.setScaleMode(1);
        }
        owner.hasChanges = state;
        owner.graphPanel.revalidate();
        owner.graphPanel.repaint();
        owner.linearScaleRadio.setSelected(state);
    }
}
