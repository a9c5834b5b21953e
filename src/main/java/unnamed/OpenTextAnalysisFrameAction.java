/*
 * Opens a new 800 by 500 window, centered on screen, holding a fresh DataSourcePanel; closing it
 * disposes only that window.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

public final class OpenTextAnalysisFrameAction implements ActionListener {
    public final void actionPerformed(final ActionEvent event) {
        DataSourcePanel panel = new DataSourcePanel();
        JFrame frame;
        (frame = new JFrame("CiteSpace: Text Analysis")).getContentPane().add(panel);
        frame.setSize(800, 500);
        frame.setLocationRelativeTo(null);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setVisible(true);
    }
}
