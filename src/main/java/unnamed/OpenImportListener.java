/*
 * Opens a new data import panel, started on a fixed directory, in its own window on every click.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * 	Action listener to display the data import panel.
 */
final class OpenImportListener implements ActionListener {

	public final void actionPerformed( ActionEvent e ) {
        DataImportPanel importFrame =
                new DataImportPanel("C:\\Alex\\Projects\\0 - Foresights\\NSF-FY Budget Requests");
        JFrame frame = new JFrame("NSF Budget Request: Data Import");
        frame.getContentPane().add(importFrame);
        // This window is sized to the panel's preferred size rather than to fixed dimensions.
        frame.pack();
        // Closing it frees only this window.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setVisible(true);
    }

}
