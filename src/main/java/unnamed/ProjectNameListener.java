/*
 * Asks for a project name, passes it to AbstractEnricher.enrichDatabase, then shows the name in
 * the tab's output area.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ProjectNameListener implements ActionListener {

	private DimensionsTab owner;

	ProjectNameListener(DimensionsTab dimensionsTab) {
		this.owner = dimensionsTab;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent )
	 */
	@Override
  public final void actionPerformed(ActionEvent arg0) {

		String project;
		

		AbstractEnricher enricher = new AbstractEnricher();

		project = JOptionPane.showInputDialog(null, "Project Name:", "Enter Project Name in Database", JOptionPane.INFORMATION_MESSAGE);

		// Only a cancelled dialog (null) is refused; any typed text, even blank, is passed on. The
		// output area is updated after enrichDatabase returns.
		if (project != null) {
			enricher.enrichDatabase(project);

			this.owner.outputArea.setText("Project: " + project);

		}
		else  {

			JOptionPane.showMessageDialog(null, "The project name is not valid. Try again", "Invalid Project Name", JOptionPane.WARNING_MESSAGE);
		}

		
	}
	
	
}
