/*
 * Lets the graph view offer a model choice; when chooseModel returns a non-null view, it is stored
 * in the model selector and the frame repaints, while null leaves everything unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChangeModelListener implements ActionListener
{	private ClusterFrame panel;

	ChangeModelListener(ClusterFrame clusterFrame)
	//constructor that sets the ClusterFrame panel
	{	super();
		panel = clusterFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{	GraphView selector;
		if ((selector =panel.graphPanel.chooseModel()) !=null)
		{	panel.graphPanel.modelSelector.graphView = selector;
			panel.repaint();
		}

	}
}
