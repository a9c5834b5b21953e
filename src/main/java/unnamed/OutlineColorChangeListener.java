package unnamed;

import javax.swing.JColorChooser;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
   ChangeListener subclass for processing the changes to the outline
   color of the landscape panel.
*/

final class OutlineColorChangeListener implements ChangeListener {

    private JColorChooser chooser;
    private OutlineColorListener owner;

    OutlineColorChangeListener(
            OutlineColorListener t,
            JColorChooser chooser){
        this.owner = t;
        this.chooser = chooser;
    }


    /**
     * Updates the outline color for every cluster path at once and repaints to show it.
     */
    public final void stateChanged( ChangeEvent ce ){
        owner.panel.outlineColor = chooser.getColor();
        owner.panel.repaint();
    }

}
