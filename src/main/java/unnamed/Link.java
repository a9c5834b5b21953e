/*
 * Holds a weighted link between two named nodes and draws a list of such links onto a Graphics2D.
 * Each link is drawn as three strokes of shrinking width at node positions times the given scale,
 * with ArcPathBuilder supplying a straight or curved path.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.Iterator;

public final class Link
{
    public String source;

    public String target;

    public String key;

    public GraphNode nodeA;

    public GraphNode nodeB;

    public float weight;

    private float scale;

    private boolean visible;

    public boolean selected;

    public boolean curved;

    public Color color;

    public Link(String source, String target,
                float weight, float scale)
    {
        this.source = source;
        this.target = target;
        this.weight = weight;
        this.scale = scale;

        // The names are joined in sorted order, so a link and its reverse share a key: source "b"
        // with target "a" gives "a_b".
        if(source.compareTo(target) < 0)
            key = source + "_" + target;
        else
            key = target + "_" + source;

        visible = false;

        selected = false;

        curved = false;

        // Zero-weight links start as half-transparent red and all others as half-transparent
        // olive, since float components are used here.
        if(this.weight == 0)
            color = new Color(1, 0, 0, 0.5f);
        else
            color = new Color(0.5f, 0.5f, 0, 0.5f);
    }

    public static void drawLinks(ArrayList linkList, Graphics2D g, float scale)
    {
        Iterator it = linkList.iterator();
        g.setComposite(AlphaComposite.getInstance(
            AlphaComposite.SRC_OVER, 1.0f));

        Stroke linkStroke = new BasicStroke(5, BasicStroke.CAP_ROUND,
                 BasicStroke.JOIN_ROUND);
        g.setStroke(linkStroke);

        Link link;

        while(it.hasNext())
        {
            link = (Link) it.next();

            Color linkColor = link.color;
            if(linkColor == null)
                linkColor = new Color(153, 153, 153, 50);

            GraphNode nodeA = link.nodeA;
            GraphNode nodeB = link.nodeB;

            // Links whose endpoint nodes have not been set are skipped rather than drawn.
            if(nodeA == null || nodeB == null)
                continue;

            g.setColor(linkColor);
            
            double xa = nodeA.x;
            double ya = nodeA.y;

            double xb = nodeB.x;
            double yb = nodeB.y;

            int w = 3;

            // Index 0 is the link's colour made opaque; the other two are nearly black with alpha
            // 130 and 50, for the wider strokes underneath.
            Color[] colorSet = new Color[] {
                new Color(linkColor.getRed(),
                        linkColor.getGreen(), linkColor.getBlue(), 255),
                new Color(1, 1, 0, 130),
                new Color(1, 0, 0, 50)
            };
            
            // ci runs 3, 2, 1, giving strokes 9, 6 and 3 pixels wide with colorSet[2], [1] and
            // [0], so the narrow opaque line is drawn last and lies on top.
            for(int ci = w; ci > 0; ci--)
            {
                linkStroke = new BasicStroke(3 * ci, BasicStroke.CAP_ROUND,
                     BasicStroke.JOIN_ROUND);

                g.setStroke(linkStroke);
                g.setColor(colorSet[ci - 1]);
                if(!link.curved)
                {
                   g.draw(ArcPathBuilder.linePath(
                            new Point((int)(scale * xa), (int)(scale * ya)),
                            new Point((int)(scale * xb), (int)(scale * yb)), false));
                }
                else
                {
                    g.draw(ArcPathBuilder.curvePath(
                            new Point((int)(scale * xa), (int)(scale * ya)),
                            new Point((int)(scale * xb), (int)(scale * yb)), false));
                }
            }
         }
    }
}
