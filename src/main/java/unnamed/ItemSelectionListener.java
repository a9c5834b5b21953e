/*
 * Passes a selection change for one file to ClusterFrame.loadNodeFilter, with true when the item
 * became selected and false when it was deselected.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

final class ItemSelectionListener implements ItemListener {
    private File file;
    private ClusterFrame mainFrame;

    public ItemSelectionListener(File file, ClusterFrame mainFrame){
        this.file = file;
        this.mainFrame = mainFrame;
    }

    @Override
    public final void itemStateChanged(ItemEvent ev) {
        boolean selected = false;
        if (ev.getStateChange() == ItemEvent.SELECTED) {
            selected = true;
        }

        mainFrame.loadNodeFilter(selected, file);
	}
}
