package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AlgorithmListener implements ActionListener {
	private ClusterFrame panel;

	AlgorithmListener(ClusterFrame paramScreen) {
		this.panel = paramScreen;
	}

	public final void actionPerformed(ActionEvent paramActionEvent) {
		// Each action resets the graph.
		panel.graphPanel.resetGraph();
	}
}
