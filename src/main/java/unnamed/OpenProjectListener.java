package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Action listener for displaying an input dialog which takes in a project name
 * and creates a project from it.
 */
final class OpenProjectListener implements ActionListener {

    public final void actionPerformed( ActionEvent e ) {
        // Cancelling the dialog yields null, and that null is still passed to GraphDrawer.
        String fileName = JOptionPane.showInputDialog("What is the project's name? (e.g. nsf-cise)");
        new GraphDrawer(fileName);
    }

}
