/*
 * Prompts for a new integer primaryValue, showing the current one, and redraws graphPanel when the
 * entry parses.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class SetPrimaryValueListener implements ActionListener {
    private ClusterFrame mainFrame;

    SetPrimaryValueListener(ClusterFrame mainFrame){
        this.mainFrame = mainFrame;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        String r = JOptionPane.showInputDialog(null, "Current ("+ mainFrame.graphPanel.primaryValue +"): ");
        try{
            // A cancelled dialog returns null, and parseInt(null) throws NumberFormatException, so
            // both cancelled and non-numeric input leave the value and display unchanged.
            mainFrame.graphPanel.primaryValue = Integer.parseInt(r);
            mainFrame.graphPanel.revalidate();
            mainFrame.graphPanel.repaint();
        } catch (NumberFormatException ex){
            //do nothing
        }
    }
}
