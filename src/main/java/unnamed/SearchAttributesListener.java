/*
 * Forwards the action to graphPanel.searchAttributes() on the frame given at construction, with no
 * checks of its own.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SearchAttributesListener implements ActionListener
{	private ClusterFrame panel;

	SearchAttributesListener(ClusterFrame clusterFrame)
	//constructor that sets the ClusterFrame panel
	{	super();
		panel = clusterFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{	panel.graphPanel.searchAttributes();
	}
}
