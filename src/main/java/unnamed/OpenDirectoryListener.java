/*
 * Asks for a directory and refreshes burst-detection terms from it, or reports an error when no
 * directory comes back.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

public final class OpenDirectoryListener implements ActionListener {
   private CiteSpace citeSpace;

   public OpenDirectoryListener(CiteSpace citeSpace) {
      this.citeSpace = citeSpace;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      File directory;
      // A null directory, whatever the cause, leads to the error message.
      if ((directory = this.citeSpace.selectDirectory("")) != null) {
         // The absolute path and the static term list shared through CiteSpace are passed
         // together.
         DynamicBurstDetector.refreshTerms(directory.getAbsolutePath(), CiteSpace.termList);
      } else {
         JOptionPane.showMessageDialog(null, "Open directory error!");
      }
   }
}
