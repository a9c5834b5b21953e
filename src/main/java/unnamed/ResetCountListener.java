/*
 * Sets the tab's searchMode back to 0 whenever the watched item becomes selected; deselection
 * events leave it unchanged.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ResetCountListener implements ItemListener {

    private MagTab magTab;

    ResetCountListener(MagTab magTab) {
        this.magTab = magTab;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            magTab.searchMode = 0;
        }
    }
}
