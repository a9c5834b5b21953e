/*
 * Each action opens a new window holding a fresh color chooser, stores it on the owner, and
 * attaches a change listener that sets the panel's signature color.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JFrame;

final class SignatureColorListener implements ActionListener {
    final ClusterFrame owner;

    SignatureColorListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        try {
            try {
                // Each click replaces the owner's chooser; the change listener reads the color
                // from the chooser that fired.
                owner.colorChooser = new JColorChooser();
                // The listener goes on the selection model, so the event source it sees is that
                // model.
                owner.colorChooser.getSelectionModel().addChangeListener(
                    new SignatureColorChangeListener(this));

                JFrame dialogWindow = new JFrame("CiteSpace: Set Signature Color");
                dialogWindow.getContentPane().add(owner.colorChooser);
                dialogWindow.pack();
                // Closing this window only disposes it and leaves the application running.
                dialogWindow.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                dialogWindow.setVisible(true);

            } catch(NumberFormatException e) { }
            // Repaints straight away, before any color is chosen; later picks repaint through the
            // change listener.
            owner.graphPanel.repaint();
        } catch(NumberFormatException e) { }
    }
}
