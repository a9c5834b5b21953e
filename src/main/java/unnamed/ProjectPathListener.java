/*
 * Points the current project's data home at a path taken from the demo downloader's working
 * directory, then reloads and refreshes the main window.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JOptionPane;

public final class ProjectPathListener implements ActionListener {
   private CiteSpace citeSpace;

   public ProjectPathListener(CiteSpace citeSpace) {
      this.citeSpace = citeSpace;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      String dir;
      // The last two characters of the absolute path are dropped: "/data/demo/ab" becomes
      // "/data/demo/"; a path shorter than two characters would throw.
      String projectPath = (dir = new DemoDataDownloader().workingDir.getAbsolutePath())
         .substring(0, dir.length() - 2);
      // Both the text field and the project are set, so the panel shows the value the project
      // stores.
      this.citeSpace.mainFrame.networkPanel.dataHomeField.setText(projectPath);
      this.citeSpace.mainFrame.networkPanel.currentProject.dataHome = projectPath;

      try {
         // refresh runs only when reload succeeds; a failure skips it and goes straight to the
         // handler below.
         this.citeSpace.reload();
         this.citeSpace.refresh();
      } catch (Exception e) {
         // Reload errors are printed only when debug logging is on; the user is always shown a message.
         if (AppSettings.debugLogging) {
            System.err.println("CiteSpace(1542): " + e.getMessage());
         }
         JOptionPane.showMessageDialog(null, "The project data could not be reloaded: " + e.getMessage(),
            "Reload failed", JOptionPane.ERROR_MESSAGE);
      }
   }
}
