package unnamed;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class DualMapBackgroundColorChangeListener implements ChangeListener {

    private DualMapPanel controlPanel;

    DualMapBackgroundColorChangeListener(DualMapPanel aControlPanel) {
        this.controlPanel = aControlPanel;
    }

    /**
     * Sets the chosen color as the panel background, then flags a refresh before the repaint.
     */
    public final void stateChanged(ChangeEvent e) {
        Color color = this.controlPanel.backgroundColorChooser.getColor();
        this.controlPanel.setBackground(color);
        this.controlPanel.markRefreshNeeded();
        this.controlPanel.repaint();
    }
}
