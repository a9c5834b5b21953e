package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Keeps the source flag and its button in sync with the check box state.
 */
final class FlagCheckListener implements ItemListener {

    private NodePanel owner;

    FlagCheckListener(NodePanel owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        // Sets the static flag shared by every NodePanel, then mirrors it onto this owner's
        // button. Other state changes leave the flag as it was.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            NodePanel.sourceSelected = true;
        }
        if (e.getStateChange() == ItemEvent.DESELECTED) {
            NodePanel.sourceSelected = false;
        }
        owner.sourceButton.setSelected(NodePanel.sourceSelected);
    }
}
