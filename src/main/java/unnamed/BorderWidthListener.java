/*
 * Menu action that asks for the border width, stores it in the static ClusterFrame.frameCount
 * shared by every frame, then repaints the owner's graph panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class BorderWidthListener implements ActionListener
{
    private ClusterFrame owner;

    BorderWidthListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            final String fcStr = JOptionPane.showInputDialog(null, "Set the Width of Border", ClusterFrame.frameCount);
            try {
                int fc;
                // Negative widths clamp to 0, so -3 becomes 0; text that is not an integer sets 1
                // instead.
                if ((fc = Integer.parseInt(fcStr)) < 0) {
                    fc = 0;
                }
                ClusterFrame.frameCount = fc;
            }
            catch (NumberFormatException nfe2) {
                ClusterFrame.frameCount = 1;
            }
            this.owner.graphPanel.repaint();
        }
        catch (NumberFormatException nfe) {
            return;
        }
    }
}
