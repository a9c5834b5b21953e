/*
 * Mirrors a checkbox onto DualMapPanel.showClusterLabels: a SELECTED change sets it true, any
 * other state change sets it false, and then markRefreshNeeded is called on the panel.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
   A listener for the checkbox button event handling.
*/
final class HighlightItemListener implements ItemListener {

    private DualMapPanel panel;

    HighlightItemListener( DualMapPanel panel ){
        this.panel = panel;
    }

    public final void itemStateChanged( ItemEvent event ){
        if( event.getStateChange() == ItemEvent.SELECTED ){
            panel.showClusterLabels = true;
        }else{
            panel.showClusterLabels = false;
        }

        panel.markRefreshNeeded();
    }
}
