/*
 * Shows a message dialog listing the five static core threshold values, L1 to L5, read from
 * ClusterInfo when the action fires, one per line.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public final class CoreThresholdInfoListener implements ActionListener
{	@Override
	public final void actionPerformed(ActionEvent e)
	{	JOptionPane.showMessageDialog(null
				, "Clusters' Core Threshold Values:\n" +
				"L1: " + ClusterInfo.coreThresholdL1 + "\n" +
				"L2: " + ClusterInfo.coreThresholdL2 + "\n" +
				"L3: " + ClusterInfo.coreThresholdL3 + "\n" +
				"L4: " + ClusterInfo.coreThresholdL4 + "\n" +
				"L5: " + ClusterInfo.coreThresholdL5 + "\n");

	}
}
