package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.colorchooser.ColorSelectionModel;

/**
   ActionListener subclass for changing the background color.
*/
final class LandscapeBackgroundColorListener implements ActionListener {

    final LandscapePanel panel;

    LandscapeBackgroundColorListener( LandscapePanel l){
        this.panel = l;
    }

    /**
     * Each click opens a new chooser frame. Every selection change is applied live with no confirm
     * step, so the repaint below runs before any color is picked.
     */
    public final void actionPerformed( ActionEvent ae){
        JColorChooser panel1 = new JColorChooser();
        ColorSelectionModel model1 = panel1.getSelectionModel();
        model1.addChangeListener(
            new BackgroundColorChangeListener( this, panel1 ) );

        JFrame guiFrame = new JFrame("CiteSpace: Landscape View: Choose the Background Color");
        guiFrame.getContentPane().add( panel1 );
        guiFrame.pack();
        guiFrame.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
        guiFrame.setVisible(true);

        panel.repaint();
    }
}
