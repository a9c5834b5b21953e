/*
 * Sets the static ClusterFrame.colorByShapeFlag, shared by every ClusterFrame, from a checkbox,
 * then has this frame apply its colors; other state changes leave the flag as it was.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class StaticFlagListener implements ItemListener {
    private ClusterFrame panel;

    StaticFlagListener(ClusterFrame frame) {
        this.panel = frame;
    }

    public final void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            ClusterFrame.colorByShapeFlag = true;
        }
        if (e.getStateChange() == ItemEvent.DESELECTED) {
            ClusterFrame.colorByShapeFlag = false;
        }
        panel.applyColors();
    }
}
