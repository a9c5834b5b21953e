package unnamed;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RecomputeWaitCursorListener implements ActionListener
{	private ClusterFrame panel;

	RecomputeWaitCursorListener(ClusterFrame clusterFrame)
	//constructor that sets the ClusterFrame panel
	{	super();
		panel = clusterFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{	panel.graphPanel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// Recompute runs on the event thread, so the wait cursor shows until it returns.
		panel.graphPanel.recompute();
		panel.graphPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
}
