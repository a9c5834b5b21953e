package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TopCitingSelector implements ItemListener
{
    private MagTab owner;

    TopCitingSelector(MagTab dialog)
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
        // Deselection is ignored because the newly selected button's listener sets the mode; 1
        // equals MODE_TOP_CITING.
        if (state == ItemEvent.SELECTED)
            owner.searchMode = 1; // top citing articles
    }
}
