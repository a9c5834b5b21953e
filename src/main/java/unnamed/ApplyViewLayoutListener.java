/*
 * On an action, puts the owner's graph panel into apply-layout mode and then lays it out by years
 * or by slices.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyViewLayoutListener implements ActionListener {
    private ClusterFrame owner;

    ApplyViewLayoutListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        owner.graphPanel.setApplyLayout(true);
        // The flag is static on TimeSlicerPanel, so every window makes the same choice.
        if (TimeSlicerPanel.sliceByYears) {
            owner.graphPanel.applyYearLayout();
        } else {
            owner.graphPanel.applySliceLayout();
        }
    }
}
