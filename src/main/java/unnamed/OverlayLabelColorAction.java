/*
 * Opens a new color chooser window for overlay label backgrounds, storing the chooser in the
 * frame's shared colorChooser field and attaching a ColorChangeListener built with this action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JFrame;

final class OverlayLabelColorAction implements ActionListener {

    final ClusterFrame panel;

    OverlayLabelColorAction(ClusterFrame aPanel) {
        this.panel = aPanel;
    }

    public final void actionPerformed(ActionEvent evt) {

        try {
            this.panel.colorChooser = new JColorChooser();
            this.panel.colorChooser.getSelectionModel().addChangeListener(new ColorChangeListener(this));
            JFrame frame = new JFrame("CiteSpace - Overlay Labels' Background Color");
            frame.getContentPane().add(this.panel.colorChooser);
            frame.pack();
            // Closing the window disposes only that window, not the application.
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.setVisible(true);

        } catch (NumberFormatException e) {
        }
    }
}
