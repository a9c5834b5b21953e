/*
 * Maps the edge slider's value of 0 to 100 onto an edge alpha of 0.0 to 1.0; for example, 25 gives
 * 0.25.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TransparencySliderListener implements ChangeListener {
    private GraphMLView view;

    TransparencySliderListener(GraphMLView view) {
        this.view = view;
    }

    @Override
    public final void stateChanged(ChangeEvent ce) {
        view.edgeAlpha = view.edgeTransparencySlider.getValue() / 100f;
        view.repaint();
    }
}
