/*
 * Opens a color chooser window, centered on screen, whose picks set the dual map panel's cited arc
 * color. Each firing builds a new chooser and stores it in the panel's backgroundColorChooser
 * field, which the citing variant also writes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JFrame;

final class CitedClusterColorAction implements ActionListener {

    private DualMapPanel controlPanel;

    CitedClusterColorAction(DualMapPanel aControlPanel) {
        this.controlPanel = aControlPanel;
    }

    public final void actionPerformed(ActionEvent evt) {
        DualMapPanel theControlPanel = this.controlPanel;
        theControlPanel.backgroundColorChooser = new JColorChooser();
        // The listener reads the shared field, not this chooser, so once another chooser opens,
        // changes here report that newer chooser's color.
        theControlPanel.backgroundColorChooser.getSelectionModel().addChangeListener(new CitedLabelColorListener(theControlPanel));
        JFrame frame = new JFrame("CiteSpace - Choose the Color for Cited Cluster Labels");
        frame.getContentPane().add(theControlPanel.backgroundColorChooser);
        frame.pack();
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
