/*
 * Keeps a BubblePanel's size and centre matched to its component after each resize and reruns the
 * bubble layout. Moves, shows and hides are ignored.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class PanelResizeListener implements ComponentListener {

    private BubblePanel panel;

    PanelResizeListener(BubblePanel panelPanel) {
        this.panel = panelPanel;
    }

    @Override
    public void componentResized(final ComponentEvent e) {
        Dimension d = e.getComponent().getSize();
        panel.width = (float) d.width;
        panel.height = (float) d.height;
        panel.centerX = panel.width / 2;
        panel.centerY = panel.height / 2;
        // runSimulation only moves the bubbles and nothing here requests a repaint, so the new
        // positions appear on the next paint.
        panel.runSimulation();
    }

    @Override
    public void componentMoved(final ComponentEvent e) {
    }

    @Override
    public void componentShown(final ComponentEvent e) {
    }

    @Override
    public void componentHidden(final ComponentEvent e) {
    }
}
