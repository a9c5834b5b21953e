package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
   ActionListener subclass for toggling the within-cluster links.
*/
final class ToggleCocitationLinksListener implements ActionListener {

    private DualMapPanel panel;

    ToggleCocitationLinksListener( DualMapPanel panel ){
        this.panel = panel;
    }

    /**
     * Flips the flag and leaves the redraw to markRefreshNeeded; no repaint is requested here.
     */
    public final void actionPerformed( ActionEvent ae){
        panel.showWithinClusterLinks = !( panel.showWithinClusterLinks );
        panel.markRefreshNeeded();
    }
}
