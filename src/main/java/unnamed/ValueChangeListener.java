/*
 * On any change, reads alphaSlider2 directly rather than the event's source, stores its value
 * unscaled as the graph view's alphaValue, and repaints the view.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ValueChangeListener implements ChangeListener {
    ValueChangeListener(ClusterFrame frame) {
        this.panel = frame;
    }

    public final void stateChanged(ChangeEvent e) {
        GraphView graphView = panel.graphPanel;
        int i = panel.alphaSlider2.getValue();
        graphView.alphaValue = i;
        graphView.repaint();
    }

    private ClusterFrame panel;
}
