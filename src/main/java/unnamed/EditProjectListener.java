package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class EditProjectListener implements ActionListener {
   private CiteSpace citeSpace;

   public EditProjectListener(CiteSpace citeSpace) {
      this.citeSpace = citeSpace;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      // Passes the current selection and the dialog title Edit Project to showProject.
      Project project = this.citeSpace.mainFrame.networkPanel.currentProject;
      this.citeSpace.mainFrame.networkPanel.showProject(project, "Edit Project");
   }
}
