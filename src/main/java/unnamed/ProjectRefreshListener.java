/*
 * Refreshes the frame's project name before exporting the project, so the export reads the freshly
 * obtained name.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProjectRefreshListener implements ActionListener {
  private DatabaseView frame;
    
 ProjectRefreshListener(DatabaseView frame) {
   this.frame = frame;
 }
   
 public final void actionPerformed(ActionEvent actionEvent) {
  frame.projectName = frame.getProjectName();
   frame.exportProject();
 }
}
