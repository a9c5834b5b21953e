/*
 * Opens a new database control panel in its own 700 by 700 window on every click.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * 	Action listener for displaying the database view frame.
 */
final class OpenDatabaseListener implements ActionListener {

    public final void actionPerformed(ActionEvent e) {
        DatabaseView dbFrame = new DatabaseView();
        JFrame frame = new JFrame("Database Control Panel");
        frame.getContentPane().add(dbFrame);
        frame.setSize(700, 700);
        // Closing this window disposes only it, so the launcher keeps running.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setVisible(true);
    }

}
