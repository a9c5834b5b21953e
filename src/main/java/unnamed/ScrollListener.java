package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class ScrollListener implements AdjustmentListener
{	private ClusterFrame panel ; //the container for the listener

	ScrollListener(ClusterFrame clusterFrame)
	//constructor that sets the ClusterFrame container
	{	super(); panel = clusterFrame;	}

	@Override()
	public final void adjustmentValueChanged(AdjustmentEvent e)
	{	panel.graphPanel.scrollOffset = e.getValue();
		panel.minFontField.setValue(e.getValue()); //synchronize the spinner and scrollbar
		panel.graphPanel.updatePosition(0);
		panel.graphPanel.repaint();
	}
}
