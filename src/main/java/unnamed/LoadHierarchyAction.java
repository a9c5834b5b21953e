/*
 * Lets the user pick a saved hierarchy XML file, starting in the current project directory, loads
 * it into a new ConceptTreeViewer and shows the tree view. A wait cursor and progress text in the
 * log area cover the load.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import prefuse.data.Tree;
import prefuse.data.io.AbstractGraphReader;
import prefuse.data.io.DataIOException;
import prefuse.data.io.TreeMLReader;

public final class LoadHierarchyAction implements ActionListener {
    public final void actionPerformed(final ActionEvent event) {
        CiteSpace space = this.citeSpace;
        JFileChooser chooser;
        (chooser = new JFileChooser(space.mainFrame.networkPanel.currentProject.settings.getDirectory(), new ChooserView())).setDialogTitle("Choose a Saved Hierarchy in XML to View");
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int result = chooser.showOpenDialog(space);
        File selectedFile;
        // Only an explicit cancel stops here; any other result goes on to read the selected file.
        if (result == JFileChooser.CANCEL_OPTION) {
            JOptionPane.showMessageDialog(space, "File selection is canceled!");
        } else {
            selectedFile = chooser.getSelectedFile();
            space.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            space.mainFrame.logArea.append("Please wait as CiteSpace is loading data ......");
            ConceptTreeViewer viewer;
            (viewer = new ConceptTreeViewer("Concepts", "p")).saveDirectory = selectedFile.getAbsolutePath();
            // loadTree runs before showTreeView so that the viewer's tree field is filled first.
            loadTree(selectedFile, viewer);
            viewer.showTreeView("Predicate Trees");
            space.mainFrame.logArea.append("completed!\n");
            space.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    public LoadHierarchyAction(final CiteSpace space) {
        this.citeSpace = space;
    }

    /**
     * Reads the file as TreeML into viewer.tree only when its name ends in .xml and it exists;
     * otherwise the tree field is left as it was. A read failure is logged at SEVERE under the
     * viewer class's logger and not rethrown, so the caller still goes on to show the view.
     */
    private void loadTree(final File file, final ConceptTreeViewer viewer) {
        if (file.getName().endsWith(".xml")) {
            if (file.exists()) {
                AbstractGraphReader reader = new TreeMLReader();

                try {
                    // readGraph returns a general graph, which is cast to Tree for the viewer.
                    viewer.tree = (Tree)reader.readGraph(file.getAbsolutePath());
                } catch (DataIOException e) {
                    Logger.getLogger(ConceptTreeViewer.class.getName()).log(Level.SEVERE, (String)null, e);
                }

            }
        }
    }

    private CiteSpace citeSpace;
}
