/*
 * Copies the label slider's value, 1 to 1000, into labelThreshold; only nodes with more
 * occurrences than that value get labels.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SizeSliderListener implements ChangeListener {
    private GraphMLView view;

    SizeSliderListener(GraphMLView view) {
        this.view = view;
    }

    @Override
    public final void stateChanged(ChangeEvent ce) {
        view.labelThreshold = view.labelSlider.getValue();
        view.repaint();
    }
}
