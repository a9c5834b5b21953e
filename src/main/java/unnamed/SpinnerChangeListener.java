package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SpinnerChangeListener implements ActionListener
{	private ClusterFrame panel;

	SpinnerChangeListener(ClusterFrame clusterFrame)
	{	super(); panel = clusterFrame; }

	@Override
	public final void actionPerformed(ActionEvent e)
	{	if (e.getSource() == panel.maxFontField)
		{	//check if the event source is 'max font spinner'
			// The font size comes from the max font spinner, and events from other sources are
			// ignored.
			int fontNumber = ((Integer) panel.maxFontField.getValue()).intValue();
			panel.graphPanel.fontSize = fontNumber;
			//keep the scrollbar in step with the spinner
			panel.bottomScroll.setValue(fontNumber);
			panel.graphPanel.repaint();
		}
	}
}
