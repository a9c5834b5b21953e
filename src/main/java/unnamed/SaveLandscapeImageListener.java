package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
   ActionListener subclass for processing the "Save as PNG" button.
*/
final class SaveLandscapeImageListener implements ActionListener {

    private LandscapePanel panel;

    SaveLandscapeImageListener( LandscapePanel l){
        this.panel = l;
    }

    /**
     * Opens the save dialog, then repaints so the panel shows its screen view again.
     */
    public final void actionPerformed( ActionEvent ae ){    
        panel.saveImage();
        panel.revalidate();
        panel.repaint();
    }
}
