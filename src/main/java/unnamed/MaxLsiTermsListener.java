/*
 * Prompts with the current static maximum of LSI terms and stores the parsed answer through
 * GraphView.setMaxLsiTerms.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class MaxLsiTermsListener implements ActionListener
{	private ClusterFrame panel;

	MaxLsiTermsListener(ClusterFrame clusterFrame)
	{	super();
		panel = clusterFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{	String currentVal = String.valueOf(GraphView.getMaxLsiTerms());
		String newVal = JOptionPane.showInputDialog(null
				, "Enter the maximum number of LSI Terms to display (" + currentVal + "):", currentVal);
		// A cancelled dialog gives null; null or non-numeric text makes Integer.parseInt throw
		// NumberFormatException, and then the setter is not called.
		GraphView.setMaxLsiTerms(Integer.parseInt(newVal));
	}
}
