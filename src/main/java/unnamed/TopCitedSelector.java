package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TopCitedSelector implements ItemListener
{
    private MagTab owner;

    TopCitedSelector(MagTab dialog)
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
        // 2 equals MODE_TOP_CITED, which ranks reference DOIs; deselection events leave searchMode
        // unchanged.
        if (state == ItemEvent.SELECTED)
            owner.searchMode = 2; // top cited references
    }
}
