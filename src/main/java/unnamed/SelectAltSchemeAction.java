/*
 * Switches the graph panel to the alternative scheme. It clears the display flag, sets altScheme,
 * replaces the foreground and basemap link colors with fixed opaque colors, then repaints.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectAltSchemeAction implements ActionListener {
	private ClusterFrame owner;

	SelectAltSchemeAction(final ClusterFrame clusterFrame) {
		this.owner = clusterFrame;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		this.owner.graphPanel.displayFlag = false;
		this.owner.graphPanel.altScheme = true;
		this.owner.graphPanel.foregroundLinkColor = new Color(255, 204, 51, 255);
		this.owner.graphPanel.basemapLinkColor = new Color(153, 255, 204, 255);
		this.owner.graphPanel.repaint();
	}
}
