/*
 * Opens a colour chooser window for the cluster hull fill colour, storing the chooser on the owner
 * frame so the change handler can read it; each colour change acts at once through
 * FillColorChangeListener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JFrame;

final class FillColorListener implements ActionListener
{
    /**
     * Package-visible so that FillColorChangeListener can reach the frame.
     */
    final ClusterFrame owner;

    FillColorListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            this.owner.colorChooser = new JColorChooser();
            this.owner.colorChooser.getSelectionModel().addChangeListener(new FillColorChangeListener(this));
            final JFrame colorDlg;
            (colorDlg = new JFrame("CiteSpace - Choose a Fill Color for Cluster Convex Hulls")).getContentPane().add(this.owner.colorChooser);
            colorDlg.pack();
            colorDlg.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            colorDlg.setVisible(true);
        }
        catch (NumberFormatException nfe) {
            return;
        }
    }
}
