/*
 * Applies a fixed colour scheme to the frame's graph view. It sets two static GraphView colours,
 * the view's border and background, and switches borders on, with applyTheme called last so it
 * sees every new value.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClassicThemeListener implements ActionListener {

    private ClusterFrame panel;

    ClassicThemeListener(ClusterFrame panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        GraphView graphPanel = panel.graphPanel;
        String selectedTheme = "classic";
        if (selectedTheme.equals("classic")) {
            // These are static fields, so the label and glow colours apply to every GraphView.
            // Alpha values of 110 and 50 make them translucent.
            GraphView.labelColor = new Color(255, 255, 204, 110);
            GraphView.glowColor = new Color(255, 255, 255, 50);
            graphPanel.borderColor = new Color(102, 102, 0, 255);
            Color bgColor = new Color(255, 255, 0, 255);
            GraphView.setShowBorders(true);
            graphPanel.setBackgroundColor(bgColor);
            graphPanel.applyTheme();
        }
    }
}
