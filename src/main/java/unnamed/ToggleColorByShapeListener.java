package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Flips a flag shared by every ClusterFrame, then recolors only this owner.
 */
final class ToggleColorByShapeListener implements ActionListener {
    private ClusterFrame owner;

    ToggleColorByShapeListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // The flag is static, so other open windows see the new value but are not recolored here.
        ClusterFrame.colorByShapeFlag = !ClusterFrame.colorByShapeFlag;
        owner.applyColors();
    }
}
