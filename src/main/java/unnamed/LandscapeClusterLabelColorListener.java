package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.colorchooser.ColorSelectionModel;

/**
   ActionListener subclass for changing the cluster label color.
*/
final class LandscapeClusterLabelColorListener implements ActionListener {

    final LandscapePanel panel;

    LandscapeClusterLabelColorListener( LandscapePanel l){
        this.panel = l;
    }

    /**
     * Each click opens a new chooser frame whose changes apply live. Closing it disposes only that
     * frame, and the repaint below runs before any choice.
     */
    public final void actionPerformed( ActionEvent ae){
        JColorChooser panel1 = new JColorChooser();
        ColorSelectionModel model1 = panel1.getSelectionModel();
        model1.addChangeListener(
                new ClusterLabelColorChangeListener( this, panel1 ) );

        JFrame guiFrame = new JFrame( "CiteSpace: Landscape View: Choose the Cluster Label Color") ;
        guiFrame.getContentPane().add( panel1 );
        guiFrame.pack();
        guiFrame.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
        guiFrame.setVisible( true );

        panel.repaint();
    }
}
