/*
 * Prompts with the current static maximum of log-likelihood ratio terms and stores the parsed
 * answer through GraphView.setMaxLogLikelihoodTerms.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class MaxLogLikelihoodTermsListener implements ActionListener
{	private ClusterFrame panel;

	MaxLogLikelihoodTermsListener(ClusterFrame clusterFrame)
	{	super();
		panel = clusterFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{	String currentVal = String.valueOf(GraphView.getMaxLogLikelihoodTerms());
		String newVal = JOptionPane.showInputDialog(null
				, "Enter the maximum number of log-likelihood ratio Terms to display (" + currentVal + "):", currentVal);
		// A cancelled dialog gives null; null or non-numeric text makes Integer.parseInt throw
		// NumberFormatException, and then the setter is not called.
		GraphView.setMaxLogLikelihoodTerms(Integer.parseInt(newVal));
	}
}
