/*
 * Stores the fixed string "French" in the graph view's language field when the action fires; no
 * repaint or other update follows here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FrenchListener implements ActionListener
{	private ClusterFrame panel;

	FrenchListener(ClusterFrame clusterFrame)
	//constructor that sets the ClusterFrame panel
	{	super();
		panel = clusterFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{	this.panel.graphPanel.language = "French";
	}
}
