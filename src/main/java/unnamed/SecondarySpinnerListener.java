/*
 * Copies the cited threshold spinner's value into the dual map panel's cited label threshold,
 * shows it in the matching text field, and marks a refresh.
 */
package unnamed;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SecondarySpinnerListener implements ChangeListener {

    private DualMapPanel controlPanel;

    SecondarySpinnerListener(DualMapPanel aControlPanel) {
        this.controlPanel = aControlPanel;
    }

    // This method is called every time the spinner changes its value
    public final void stateChanged(ChangeEvent e) {
        // Only the cited threshold spinner is handled; its value must be an Integer or the cast
        // fails.
        if (((JSpinner) e.getSource()).equals(this.controlPanel.citedThresholdSpinner)) {
            Integer maxValue = (Integer) this.controlPanel.citedThresholdSpinner.getValue();
            this.controlPanel.citedLabelThreshold = maxValue;
            this.controlPanel.citedThresholdField.setText(String.valueOf(maxValue.intValue()));
            this.controlPanel.markRefreshNeeded();
        }
    }
}
