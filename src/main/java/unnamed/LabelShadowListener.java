/*
 * Flips LandscapePanel.showLabelShadow on each click and repaints. The button is relabeled with
 * the state the next click would give, so turning shadows on shows "Label Shadow: Off".
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
   ActionListener subclass for processing the "Label Shadow" button.
*/
final class LabelShadowListener implements ActionListener {

    private LandscapePanel panel;

    LabelShadowListener( LandscapePanel l){
        this.panel = l;
    }

    public final void actionPerformed( ActionEvent ae){
        panel.showLabelShadow = !( panel.showLabelShadow );

        if( panel.showLabelShadow ){
            panel.labelShadowButton.setText( "Label Shadow: Off" );
        }else{
            panel.labelShadowButton.setText( "Label Shadow: On" );
        }
        panel.repaint();
    }
}
