/*
 * Asks for a new value of the static ClusterFrame.defaultThickness, which every frame shares,
 * offering the current value as the default text.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class CitationThresholdListener implements ActionListener
{	private ClusterFrame panel;

	CitationThresholdListener(ClusterFrame clusterFrame){	super(); panel = clusterFrame; }

	@Override
	public final void actionPerformed(ActionEvent e)
	{	String answer = JOptionPane.showInputDialog(null
				, "Use a citation threshold for selecting sentences", Integer.valueOf(ClusterFrame.defaultThickness));
		// Any parse failure, including a cancelled dialog that returns null or non-numeric text,
		// sets the threshold to 5 instead of keeping the old value.
		try
		{	ClusterFrame.defaultThickness = Integer.parseInt(answer);
		}
		catch (Exception e1)
		{	ClusterFrame.defaultThickness = 5;
		}
	}

}
