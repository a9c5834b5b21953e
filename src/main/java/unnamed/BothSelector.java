package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class BothSelector implements ItemListener
{
    private MagTab owner;

    BothSelector(MagTab dialog)
    {
        this.owner = dialog;
    }
    /**
     * Invoked when an item has been selected or deselected.
     * The code written for this method performs the operations
     * that need to occur when an item is selected (or deselected).
     */
    @Override
    public final void itemStateChanged(ItemEvent e)
    {
        int state = e.getStateChange();
        // 3 equals MODE_BOTH, which merges article and reference DOIs; deselection events leave
        // searchMode unchanged.
        if (state == ItemEvent.SELECTED)
            owner.searchMode = 3; // both articles and references
    }
}
