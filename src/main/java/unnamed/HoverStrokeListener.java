/*
 * Mouse control that changes a node's stroke color while the pointer is over it, then puts it back
 * on exit, repainting after each change.
 */
package unnamed;

import java.awt.event.MouseEvent;

import prefuse.controls.ControlAdapter;
import prefuse.visual.VisualItem;

final class HoverStrokeListener extends ControlAdapter
{
    private StrokeColorAction nodeColors;

    HoverStrokeListener(final StrokeColorAction colors)
    {
        super();
        this.nodeColors = colors;
    }

    @Override
    public final void itemEntered(final VisualItem item, final MouseEvent e)
    {
        // Asks the shared stroke action for the color, so the hover and depth rules stay in one
        // place.
        item.setStrokeColor(this.nodeColors.getColor(item));
        item.getVisualization().repaint();
    }

    @Override
    public final void itemExited(final VisualItem item, final MouseEvent e)
    {
        item.setStrokeColor(item.getEndStrokeColor());
        item.getVisualization().repaint();
    }
}
