/*
 * Asks the user for a level of change, applies it to the graph view with applyChange, then reloads
 * the frame's cluster matrix, rebuilds and refreshes the view. LevelChoiceListener hands it to
 * invokeLater, so run() executes on the event thread and not on a thread of its own.
 */
package unnamed;

import javax.swing.JOptionPane;

final class LevelChoiceThread extends Thread
{	private LevelChoiceListener listener;

	LevelChoiceThread (LevelChoiceListener listener)
	{	super();
		this.listener = listener;
	}

	public final void run()
	{	String[] possibilities = {"Small", "Medium", "Large"};
		Object response = JOptionPane.showInputDialog(null, "Which level of change is needed?",
				"Choose the Level of Change", JOptionPane.PLAIN_MESSAGE, null, possibilities, possibilities[1]);
		// A null response means the dialog was closed or cancelled; a warning is shown and nothing
		// changes.
		if(response == null)
		{	JOptionPane.showMessageDialog(null, "The input is invalid. Try again.",
					"Invalid Input", JOptionPane.WARNING_MESSAGE);
			return;
		}

		// Small maps to 0, Medium to 1 and Large to 2; the starting value 1 is kept only when the
		// response matches no case.
		int changeLevel = 1;
		switch(response.toString())
		{	case "Small":
				changeLevel = 0;
				break;
			case "Medium":
				changeLevel = 1;
				break;
			case "Large":
				changeLevel = 2;
		}
		listener.panel.graphPanel.applyChange(changeLevel, 0);
		listener.panel.graphPanel.modified = true;
		listener.panel.graphPanel.rebuildRequired = true;
		listener.panel.graphPanel.setClusterMatrix(listener.panel.clusterMatrix);
		listener.panel.graphPanel.rebuild();
		listener.panel.graphPanel.showClusterLabels = true;
		listener.panel.graphPanel.updateView();
		ClusterFrame.autoRefreshCheck.setSelected(true);
		listener.panel.hasChanges = true;
		listener.panel.graphPanel.repaintPending = true;
		listener.panel.graphPanel.repaint();
	}
}
