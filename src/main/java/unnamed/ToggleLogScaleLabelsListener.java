package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
   ActionListener subclass for toggling log-scaled labels and repainting.
*/
final class ToggleLogScaleLabelsListener implements ActionListener {

    private DualMapPanel panel;

    ToggleLogScaleLabelsListener( DualMapPanel panel){
        this.panel = panel;
    }

    /**
     * Flips log-scaled labels, flags a refresh and also requests an immediate repaint.
     */
    public final void actionPerformed( ActionEvent ae ){    
        panel.logScaleLabels = !( panel.logScaleLabels );
        panel.markRefreshNeeded();
        panel.repaint();
    }
}
