/*
 * Copies the snap radius spinner's Integer value into the dual map panel's curve radius and marks
 * a refresh, without repainting or updating any text field.
 */
package unnamed;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TertiarySpinnerListener implements ChangeListener {

    private DualMapPanel controlPanel;

    TertiarySpinnerListener(DualMapPanel aControlPanel) {
        this.controlPanel = aControlPanel;
    }

    // This method is called every time the spinner changes its value
    public final void stateChanged(ChangeEvent e) {
        // Events whose source is a different spinner are ignored.
        if (((JSpinner) e.getSource()).equals(this.controlPanel.snapRadiusSpinner)) {
            Integer maxValue = (Integer) this.controlPanel.snapRadiusSpinner.getValue();
            controlPanel.curveRadius = maxValue;
            controlPanel.markRefreshNeeded();
        }
    }
}
