/*
 * Prompts for a new integer secondaryValue, showing the current one, and stores it and redraws
 * graphPanel only when the entry parses.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class SetSecondaryValueListener implements ActionListener {
    private ClusterFrame mainFrame;

    SetSecondaryValueListener(ClusterFrame mainFrame){
        this.mainFrame = mainFrame;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        String r = JOptionPane.showInputDialog(null, "Current ("+ mainFrame.graphPanel.secondaryValue +"): ");
        // Like the primary value, a cancelled or non-numeric entry keeps the old secondaryValue.
        int initVal = 3;
        try{
            initVal = Integer.parseInt(r);
        } catch (NumberFormatException ex){
            // Returning here also skips revalidate and repaint, so nothing is redrawn.
            return;
        }
        mainFrame.graphPanel.secondaryValue = initVal;
        mainFrame.graphPanel.revalidate();
        mainFrame.graphPanel.repaint();
    }
}
