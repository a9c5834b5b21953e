/*
 * Shows an information dialog naming the current project, then resets the main window's cursor to
 * the default.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public final class TopicHierarchyListener implements ActionListener {
   private CiteSpace citeSpace;

   public TopicHierarchyListener(CiteSpace citeSpace) {
      this.citeSpace = citeSpace;
   }

   @Override
   public final void actionPerformed(ActionEvent actionEvent) {
      // "Topic Hierarchy" is the message and the project line is the dialog title; type 1 is the
      // information icon, and currentProject must not be null because its title is read.
      JOptionPane.showMessageDialog(
         null, "Topic Hierarchy", "Project: " + this.citeSpace.mainFrame.networkPanel.currentProject.title, 1
      );
      this.citeSpace.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
   }
}
