/*
 * Prompts for a directory and an input filename, loads sentence ids from their joined path into a
 * new SemmedPredicationSearch, and exports contexts to that directory; cancelling either prompt
 * stops it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class HomeDirectoryListener implements ActionListener {

    HomeDirectoryListener(){}

    public final void actionPerformed(ActionEvent actionEvent)
    {
        SemmedPredicationSearch search = new SemmedPredicationSearch();
        String homeDir = JOptionPane.showInputDialog (null, "Set the Home Directory", "D:\\Data\\Research\\Results\\PredicationContexts\\");
        if (homeDir == null) return;
        search.outputDir = homeDir;
        String inputFileName = JOptionPane.showInputDialog (null, "Enter the Input Filename", "Example1.txt");
        if (inputFileName == null) return;
        // The path is plain concatenation, so the directory text must end with a separator, as the
        // default does.
        search.loadSentenceIds(homeDir + inputFileName);
        search.exportContexts();
    }
}
