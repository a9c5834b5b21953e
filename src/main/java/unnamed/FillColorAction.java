/*
 * Assigns node fill colors. Items in the search result group get one fixed color. Every other item
 * takes a color from a ten-step palette chosen by its tree depth.
 */
package unnamed;

import prefuse.Visualization;
import prefuse.action.assignment.ColorAction;
import prefuse.util.ColorLib;
import prefuse.util.ColorMap;
import prefuse.visual.NodeItem;
import prefuse.visual.VisualItem;

/*
 * Set node fill colors.
 */
public final class FillColorAction extends ColorAction
{
    private ColorMap depthPalette = new ColorMap(
            ColorLib.getInterpolatedPalette(10, ColorLib.rgb(0, 65, 0), ColorLib.rgb(0, 0, 255)), 0, 9);

    public FillColorAction(final String group)
    {
        super(group, VisualItem.FILLCOLOR);
    }

    @Override
    public final int getColor(final VisualItem item)
    {
        if (this.m_vis.isInGroup(item, Visualization.SEARCH_ITEMS))
        {
            return ColorLib.rgb(191, 99, 130);
        }

        // Items that are not nodes count as depth 0, so they take the first palette color.
        final int depth = (item instanceof NodeItem) ? ((NodeItem) item).getDepth() : 0;

        return this.depthPalette.getColor(depth);
    }
}
