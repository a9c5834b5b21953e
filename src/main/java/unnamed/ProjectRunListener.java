/*
 * Clears the result area and starts a MergeTask for the current project, with that same area given
 * to the task as its output.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ProjectRunListener implements ActionListener {
  private DatabaseView frame;

  ProjectRunListener(DatabaseView frame) {
    this.frame = frame;
  }

  public final void actionPerformed(ActionEvent actionEvent)
  {
    frame.resultArea.setText("");
    // A stored non-empty name is reused; only a missing or empty one is requested again.
    if(frame.projectName == null || frame.projectName.isEmpty())
      frame.projectName = frame.getProjectName();
    if(frame.projectName == null){
      JOptionPane.showMessageDialog(null,"Please specify the project name and try again.");
      return;
    }
    // An empty name from the request starts no task and shows no message.
    if(frame.projectName.length()>0)
    {
    	final MergeTask task=new MergeTask();
    	task.project = frame.projectName;
    	task.outputArea = frame.resultArea;
    	task.execute();
    }
  }
}
