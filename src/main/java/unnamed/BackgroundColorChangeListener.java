package unnamed;

import javax.swing.JColorChooser;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
   ChangeListener subclass for processing the changes to the background
   color of the landscape panel.
*/

final class BackgroundColorChangeListener implements ChangeListener {

    private JColorChooser chooser;
    private LandscapeBackgroundColorListener owner;

    BackgroundColorChangeListener(
            LandscapeBackgroundColorListener p,
            JColorChooser chooser){
        this.owner = p;
        this.chooser = chooser;
    }

    /**
     * Only sets the field, which paintComponent fills with directly. The Swing background property
     * is updated only when saving.
     */
    public final void stateChanged( ChangeEvent ce ){
        owner.panel.backgroundColor = chooser.getColor();
        owner.panel.repaint();}}
