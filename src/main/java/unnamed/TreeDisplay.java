/*
 * Builds a treemap display of a tree, with nodes drawn as nested rectangles. Fill color follows
 * depth and search match, and stroke color follows depth and hover. Three named actions share the
 * same fill and stroke action objects. The layout action runs once at construction. After each
 * search change, fullPaint recolors the nodes and animatePaint fades the colors in over 400 ms.
 * Changes to the search binding's predicate update the search focus group, which the fill action
 * reads.
 */
package unnamed;

import prefuse.Display;
import prefuse.Visualization;
import prefuse.action.ActionList;
import prefuse.action.CompositeAction;
import prefuse.action.RepaintAction;
import prefuse.action.animate.ColorAnimator;
import prefuse.action.layout.graph.SquarifiedTreeMapLayout;
import prefuse.data.Graph;
import prefuse.data.Tree;
import prefuse.data.query.SearchQueryBinding;
import prefuse.render.DefaultRendererFactory;
import prefuse.visual.sort.TreeDepthItemSorter;

/*
 * Treemap display of a tree with search highlighting.
 */
public final class TreeDisplay extends Display
{
    SearchQueryBinding searchQ;

    public TreeDisplay(final Tree tree, final String label)
    {
        super(new Visualization());

        final Graph g = m_vis.addTree("tree", tree);

        // Edges are hidden because a treemap shows nesting through the rectangles themselves.
        m_vis.setVisible("tree.edges", null, false);

        m_vis.setRendererFactory(new DefaultRendererFactory(new prefuse.render.LabelRenderer(label)));

        // colors
        final StrokeColorAction strokeAction = new StrokeColorAction("tree.nodes");
        final FillColorAction fillAction = new FillColorAction("tree.nodes");

        final CompositeAction fullPaint = new ActionList();
        fullPaint.add(fillAction);
        fullPaint.add(strokeAction);
        m_vis.putAction("fullPaint", fullPaint);

        final ActionList animatePaint = new ActionList(400);
        animatePaint.add(new ColorAnimator());
        animatePaint.add(new RepaintAction());
        m_vis.putAction("animatePaint", animatePaint);

        // layout
        final ActionList layout = new ActionList();
        layout.add(new SquarifiedTreeMapLayout("tree"));

        layout.add(fillAction);
        layout.add(strokeAction);

        layout.add(new RepaintAction());
        m_vis.putAction("layout", layout);

        this.setSize(1000, 900);
        // Draws shallower items first, so deeper rectangles sit on top.
        this.setItemSorter(new TreeDepthItemSorter());

        this.addControlListener(new HoverStrokeListener(strokeAction));

        // search
        this.searchQ = new SearchQueryBinding(g.getNodeTable(), label);
        // The search set becomes the SEARCH_ITEMS group that FillColorAction checks.
        m_vis.addFocusGroup(Visualization.SEARCH_ITEMS, searchQ.getSearchSet());
        searchQ.getPredicate().addExpressionListener(new SearchUpdateListener(this));

        m_vis.run("layout");
    }
}
