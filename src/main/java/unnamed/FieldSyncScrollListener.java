/*
 * Passes a scrollbar value to the static GraphView.applyThreshold and echoes it into the text
 * field given at construction, so one class can drive whichever field it receives.
 */
package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JFormattedTextField;

final class FieldSyncScrollListener implements AdjustmentListener {
    private JFormattedTextField input;
    private ClusterFrame panel;

    FieldSyncScrollListener(ClusterFrame frame, JFormattedTextField textField) {
        this.panel = frame;
        this.input = textField;
    }

    public final void adjustmentValueChanged(AdjustmentEvent adjustmentEvent) {
        int i = adjustmentEvent.getValue();

        try {
            GraphView.applyThreshold(i);
            this.input.setValue(i);
        } catch (NumberFormatException e) {
        }
        // Repaint sits outside the try, so it runs even if the steps above throw
        // NumberFormatException.
        panel.graphPanel.repaint();
    }
}
