package unnamed;

import javax.swing.JColorChooser;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
   ChangeListener subclass for processing the changes to the cluster label
   color of the landscape panel.
*/

final class ClusterLabelColorChangeListener implements ChangeListener {
    
    private JColorChooser chooser;
    private LandscapeClusterLabelColorListener owner;
    
    ClusterLabelColorChangeListener(
            LandscapeClusterLabelColorListener r, 
            JColorChooser chooser){
    
        this.owner = r;
        this.chooser = chooser;
    }

    /**
     * Once a color is picked, labels stop using brighter fill colors. Nothing here sets the field
     * back to null.
     */
    public final void stateChanged( ChangeEvent ce ){
        owner.panel.clusterLabelColor = chooser.getColor();
        owner.panel.repaint();}
}
