/*
 * Mouse control that shows the hovered item's name field in a label and clears the label when the
 * pointer leaves the item.
 */
package unnamed;

import java.awt.event.MouseEvent;

import prefuse.controls.ControlAdapter;
import prefuse.util.ui.JFastLabel;
import prefuse.visual.VisualItem;

final class LabelHoverListener extends ControlAdapter
{
    private JFastLabel label;

    LabelHoverListener(final JFastLabel label)
    {
        super();
        this.label = label;
    }

    @Override
    public final void itemEntered(final VisualItem item, final MouseEvent e)
    {
        // The field name is fixed here.
        this.label.setText(item.getString("name"));
    }

    @Override
    public final void itemExited(final VisualItem item, final MouseEvent e)
    {
        this.label.setText(null);
    }
}
