package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class ClusterResetListener implements ActionListener
{	final ClusterFrame panel;

	ClusterResetListener (ClusterFrame panel){	super(); this.panel = panel; }

	@Override
	public final void actionPerformed(ActionEvent e)
	{	//skip this while the change state is 4 or 3
		if(panel.graphPanel.changeState == 4 || panel.graphPanel.changeState == 3)
			return;
		// The reset runs later on the event thread, between paints, so this handler returns at once.
		ClusterResetThread dialog = new ClusterResetThread(this);
		SwingUtilities.invokeLater(dialog);
	}
}
