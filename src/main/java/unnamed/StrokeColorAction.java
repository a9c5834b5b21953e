/*
 * Assigns node stroke colors: a blue highlight for the hovered node, and otherwise a gray that
 * darkens with depth.
 */
package unnamed;

import prefuse.action.assignment.ColorAction;
import prefuse.util.ColorLib;
import prefuse.visual.NodeItem;
import prefuse.visual.VisualItem;

/*
 * Set node stroke colors.
 */
public final class StrokeColorAction extends ColorAction
{
    public StrokeColorAction(final String group)
    {
        super(group, VisualItem.STROKECOLOR);
    }

    @Override
    public final int getColor(final VisualItem item)
    {
        // This cast is unchecked, so the group must hold only node items.
        final NodeItem nitem = (NodeItem) item;

        if (nitem.isHover())
        {
            return ColorLib.rgb(99, 130, 191);
        }

        final int depth;
        if ((depth = nitem.getDepth()) < 2)
        {
            return ColorLib.gray(100);
        }

        // Depth 2 or 3 gives gray 75, and depth 4 or more gives gray 50.
        if (depth < 4)
        {
            return ColorLib.gray(75);
        }

        return ColorLib.gray(50);

    }
}
