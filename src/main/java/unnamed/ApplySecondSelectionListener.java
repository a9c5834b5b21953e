/*
 * Applies the layout options that graphPanel.getLayoutOptions returns for index 1 to the frame,
 * then shows the summary tab, with a wait cursor on the graph view while both steps run.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplySecondSelectionListener implements ActionListener
{	private ClusterFrame panel;

	ApplySecondSelectionListener(ClusterFrame clusterFrame)
	//constructor that sets the ClusterFrame panel
	{	super();
		panel = clusterFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{	panel.graphPanel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		panel.setLayoutOptions(panel.graphPanel.getLayoutOptions(1));
		panel.showSummaryTab();
		panel.graphPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
}
