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

public final class TextSummarizationListener implements ActionListener {
   private CiteSpace citeSpace;

   public TextSummarizationListener(CiteSpace citeSpace) {
      this.citeSpace = citeSpace;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      // In this call "Text Summarization" is the message and the project line is the dialog title;
      // type 1 is the information icon, and currentProject must not be null because its title is
      // read.
      JOptionPane.showMessageDialog(
         null, "Text Summarization", "Project: " + this.citeSpace.mainFrame.networkPanel.currentProject.title, 1
      );
      this.citeSpace.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
   }
}
