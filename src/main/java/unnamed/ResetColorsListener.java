/*
 * Restores graphPanel's label, background, halo, line, text and glow settings to fixed defaults,
 * then repaints.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetColorsListener implements ActionListener {
    private ClusterFrame mainFrame;

    ResetColorsListener(ClusterFrame mainFrame){
        this.mainFrame = mainFrame;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        // default colors
        mainFrame.graphPanel.showClusterLabels = false;
        mainFrame.graphPanel.backgroundColor = new Color(102, 102, 102);
        mainFrame.graphPanel.labelHaloColor = new Color(255, 255, 255, 160);
        mainFrame.graphPanel.dashedLines = false;
        mainFrame.graphPanel.textColor = new Color(0, 0, 0, 255);
        mainFrame.graphPanel.glowColor = new Color(255, 255, 255, 50);

        // baseColor is not reset; only its inverse is recomputed, so invertedColor stays
        // consistent with whatever base color is current.
        mainFrame.graphPanel.invertedColor = ColorPalettes.invertColor(mainFrame.graphPanel.baseColor);
        mainFrame.graphPanel.repaint();
    }
}
