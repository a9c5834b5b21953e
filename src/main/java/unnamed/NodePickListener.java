/*
 * Opens the view's popup menu on a popup-trigger mouse event and selects the visible node nearest
 * the click in model coordinates. Press, click and release all route to the same handler, since
 * which of these events counts as the popup trigger differs between platforms.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

final class NodePickListener extends MouseAdapter
{
    private GraphView a;

    NodePickListener(GraphView view) {
        a = view;
    }

    @Override
    public final void mousePressed(MouseEvent e)
    {
        pickNode(e);
    }

    @Override
    public final void mouseClicked(MouseEvent e)
    {
        pickNode(e);
    }

    @Override
    public final void mouseReleased(MouseEvent e)
    {
        pickNode(e);
    }

    private void pickNode(MouseEvent e)
    {
        if (e.isPopupTrigger())
        {
            a.popupMenu.show(a, e.getX(), e.getY());
            // D holds a squared distance, so only nodes within 10 model units qualify and the
            // closest wins; a node 3 and 4 units away scores 25.
            double D = 100.0;
            float px = a.mouseModelX;
            a.toModelX(e.getX());
            px = a.mouseModelX;
            a.toModelY(e.getY());
            Point2D pp = a.toModelPoint(e.getX(), e.getY());
            int mmx = (int) pp.getX();
            int mmy = (int) pp.getY();
            for (int i = 0; i < a.visibleNodeCount; i++)
            {
                GraphNode node = (GraphNode) a.nodes.get(i);
                double d = (node.x - mmx) * (node.x - mmx) + (node.y - mmy) * (node.y - mmy);
                if (d < D)
                {
                    a.selectedNode = node;
                    D = d;
                }
            }
            if (a.selectedNode == null)
            {
                System.err.println("No node picked.");
            }
        }
    }
}
