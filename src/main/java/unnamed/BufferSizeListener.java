/*
 * Prompts for a buffer size and stores it in ClusterFrame.defaultOpacity, which
 * ClusterRecolorListener passes to hull interpolation; nothing here redraws, so the message asks
 * for a re-run.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class BufferSizeListener implements ActionListener
{
    @Override
    public final void actionPerformed(ActionEvent e) {
        String bufferSizeStr;
        if ((bufferSizeStr = JOptionPane.showInputDialog(null, "Set the Buffer size [1-30]", ClusterFrame.defaultOpacity)) == null) {
            return;
        }
        try {
            float bufferSize;
            // Clamped to [1, 30]: 0.5 becomes 1 and 45 becomes 30; unparsable text is ignored.
            if ((bufferSize = Float.parseFloat(bufferSizeStr)) < 1.0f) {
                bufferSize = 1.0f;
            }
            if (bufferSize > 30.0f) {
                bufferSize = 30.0f;
            }
            ClusterFrame.defaultOpacity = bufferSize;
            JOptionPane.showMessageDialog(null, "Please re-run the k-core or clusters' core members functions accordingly to refresh the display.");
        }
        catch (Exception ex) {}
    }
}
