/*
 * Opens a color chooser window whose picks set GraphView's cluster label background. Each window
 * gets its own chooser, and an anonymous listener wraps ClusterLabelColorListener so that
 * listener, which reads the frame's shared colorChooser field, sees the window that fired.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ClusterLabelColorAction implements ActionListener {

    final ClusterFrame panel;

    ClusterLabelColorAction(ClusterFrame aPanel) {
        this.panel = aPanel;
    }

    public final void actionPerformed(ActionEvent evt) {
        try {
            // Points the frame's shared chooser at the window whose color changed, so the listener
            // reads that window's pick.
            final JColorChooser chooser = new JColorChooser();
            this.panel.colorChooser = chooser;
            // The chooser and listener are final so the anonymous class can capture them.
            final ChangeListener listener = new ClusterLabelColorListener(this);
            chooser.getSelectionModel().addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    // Because the field is reset on every event, picking in an older window also
                    // leaves the shared field on that older chooser afterwards.
                    panel.colorChooser = chooser;
                    listener.stateChanged(e);
                }
            });
            JFrame frame = new JFrame("CiteSpace - Cluster Labels' Background Color");
            frame.getContentPane().add(this.panel.colorChooser);
            frame.pack();
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.setVisible(true);

        } catch (NumberFormatException e) {
        }
    }
}
