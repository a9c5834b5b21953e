package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.KeyStroke;

import prefuse.Constants;
import prefuse.Display;
import prefuse.Visualization;
import prefuse.action.ActionList;
import prefuse.action.RepaintAction;
import prefuse.action.assignment.ColorAction;
import prefuse.action.layout.graph.NodeLinkTreeLayout;
import prefuse.controls.PanControl;
import prefuse.controls.WheelZoomControl;
import prefuse.controls.ZoomControl;
import prefuse.data.Tree;
import prefuse.render.DefaultRendererFactory;
import prefuse.render.LabelRenderer;
import prefuse.util.ColorLib;
import prefuse.visual.VisualItem;

/**
 * Stand-in for the node-link tree display that ConceptTreeViewer shows (an outside class that no
 * served package holds). A prefuse Display that draws the tree with each node labelled by the
 * given field and filled by its "source": "p" (source 1) pink, "s" (source 2) green, "z" (both)
 * yellow, as the viewer's legend says. Ctrl+1..4 turn it left-right, top-down, right-left and
 * bottom-up; drag pans, right-drag and the wheel zoom.
 */
public class TreeView extends Display {

    private static final String TREE = "tree";
    private static final String NODES = "tree.nodes";

    private NodeLinkTreeLayout layout;

    public TreeView(Tree tree, String label) {
        super(new Visualization());
        m_vis.add(TREE, tree);
        LabelRenderer nodeRenderer = new LabelRenderer(label);
        nodeRenderer.setRoundedCorner(8, 8);
        m_vis.setRendererFactory(new DefaultRendererFactory(nodeRenderer));

        ColorAction fill = new ColorAction(NODES, VisualItem.FILLCOLOR) {
            public int getColor(VisualItem item) {
                String source = item.getString("source");
                if ("z".equals(source)) return ColorLib.rgb(0xff, 0xff, 0xaf);
                if ("s".equals(source)) return ColorLib.rgb(0xaf, 0xff, 0xaf);
                return ColorLib.rgb(0xff, 0xaf, 0xaf);
            }
        };
        layout = new NodeLinkTreeLayout(TREE, Constants.ORIENT_LEFT_RIGHT, 50, 0, 8);
        ActionList draw = new ActionList();
        draw.add(fill);
        draw.add(new ColorAction(NODES, VisualItem.TEXTCOLOR, ColorLib.gray(0)));
        draw.add(new ColorAction("tree.edges", VisualItem.STROKECOLOR, ColorLib.gray(150)));
        draw.add(layout);
        draw.add(new RepaintAction());
        m_vis.putAction("draw", draw);

        addControlListener(new PanControl());
        addControlListener(new ZoomControl());
        addControlListener(new WheelZoomControl());
        int[] orientations = {Constants.ORIENT_LEFT_RIGHT, Constants.ORIENT_TOP_BOTTOM,
                Constants.ORIENT_RIGHT_LEFT, Constants.ORIENT_BOTTOM_TOP};
        for (int i = 0; i < orientations.length; i++) {
            final int orientation = orientations[i];
            registerKeyboardAction(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    layout.setOrientation(orientation);
                    m_vis.run("draw");
                }
            }, "orient" + (i + 1), KeyStroke.getKeyStroke("ctrl " + (i + 1)), WHEN_FOCUSED);
        }
        // The layout centres the tree in the display, so it runs again whenever the size changes.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                m_vis.run("draw");
            }
        });
    }
}
