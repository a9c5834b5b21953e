/*
 * Opens a new color chooser window for term label backgrounds and stores it in the frame's shared
 * colorChooser field, which TermLabelColorListener reads.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JFrame;

final class TermLabelColorAction implements ActionListener {

    final ClusterFrame panel;

    TermLabelColorAction(ClusterFrame aPanel) {
        this.panel = aPanel;
    }

    public final void actionPerformed(ActionEvent evt) {
        try {
            // Each firing replaces the field, so the newest window's chooser is the one that
            // listener reads.
            this.panel.colorChooser = new JColorChooser();
            this.panel.colorChooser.getSelectionModel().addChangeListener(new TermLabelColorListener(this));
            JFrame frame = new JFrame("CiteSpace - Term Labels' Background Color");
            frame.getContentPane().add(this.panel.colorChooser);
            frame.pack();
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.setVisible(true);

        } catch (NumberFormatException e) {
        }
    }
}
