/*
 * Asks for a target cluster ID, with "0" as the default text, and constructs a
 * ConceptTreeGenerator from the project, the data directory and that ID; a cancelled dialog passes
 * null as the ID.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class TargetClusterListener implements ActionListener
{	private ClusterFrame panel;

	TargetClusterListener(ClusterFrame clusterFrame)
	//constructor that sets the ClusterFrame panel
	{	super();
		panel = clusterFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{	String dataSource = panel.dataSource.project, outputDir = panel.dataSource.dataDirectory;
		String clusterID = JOptionPane.showInputDialog(null, "Enter the target cluster ID", "0");
		new ConceptTreeGenerator(dataSource, outputDir, clusterID);
	}
}
