/*
 * Copies the citing threshold spinner's value into the dual map panel's citing label threshold,
 * mirrors it into the text field, and marks a refresh.
 */
package unnamed;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class PrimarySpinnerListener implements ChangeListener {

    private DualMapPanel controlPanel;

    PrimarySpinnerListener(DualMapPanel aControlPanel) {
        this.controlPanel = aControlPanel;
    }

    public final void stateChanged(ChangeEvent e) {
        // Events from any other spinner are ignored; the spinner's model must hold Integer values
        // for the cast below.
        if (((JSpinner) e.getSource()).equals(this.controlPanel.citingThresholdSpinner)) {
            Integer maxValue = (Integer) this.controlPanel.citingThresholdSpinner.getValue();
            this.controlPanel.citingLabelThreshold = maxValue;
            this.controlPanel.citingThresholdField.setText(String.valueOf(maxValue.intValue()));
            this.controlPanel.markRefreshNeeded();
        }
    }
}
