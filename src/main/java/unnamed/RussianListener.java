/*
 * Stores the fixed string "Russian" in the graph view's language field when the action fires; no
 * repaint or other update follows here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RussianListener implements ActionListener
{	private ClusterFrame panel;

	RussianListener(ClusterFrame clusterFrame)
	//constructor that sets the ClusterFrame panel
	{	super();
		panel = clusterFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{	this.panel.graphPanel.language = "Russian";
	}
}
