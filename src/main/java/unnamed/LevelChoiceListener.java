package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Opens the change-level dialog unless the graph panel's change state is 3 or 4.
 */
final class LevelChoiceListener implements ActionListener
{	final ClusterFrame panel;

	LevelChoiceListener (ClusterFrame panel){	super(); this.panel = panel; }

	@Override
	public final void actionPerformed(ActionEvent e)
	{	//skip this while the change state is 4 or 3
		if(panel.graphPanel.changeState == 4 || panel.graphPanel.changeState == 3)
			return;
		// The dialog and the change run later on the event thread, so this handler returns before
		// the user picks a level.
		LevelChoiceThread dialog = new LevelChoiceThread(this);
		SwingUtilities.invokeLater(dialog);
	}
}
