package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Keeps the half life flag and its button in sync with the check box state.
 *
 */
final class HalfLifeCheckListener implements ItemListener {

    private NodePanel owner;

    HalfLifeCheckListener(NodePanel owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        // Updates the static flag shared by every NodePanel, then mirrors it onto this owner's
        // button. Other state changes leave the flag unchanged.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            NodePanel.halfLifeSelected = true;
        }
        if (e.getStateChange() == ItemEvent.DESELECTED) {
            NodePanel.halfLifeSelected = false;
        }
        owner.halfLifeButton.setSelected(NodePanel.halfLifeSelected);
    }
}
