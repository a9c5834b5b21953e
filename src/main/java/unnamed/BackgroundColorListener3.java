package unnamed;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class BackgroundColorListener3 implements ChangeListener {

    private DualMapPanel controlPanel;

    BackgroundColorListener3(DualMapPanel aControlPanel) {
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
