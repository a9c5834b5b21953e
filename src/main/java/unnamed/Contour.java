/*
 * Represents a node in a tree of outlines. Each contour owns a Ring of points and a list of child
 * contours, and keeps a link back to its parent and a depth.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Contour
{

    public Contour() {
        outline = new Ring();
        children = new ArrayList();
    }

    public final int childCount() {
        return children.size();
    }

    public Contour parent;
    public int depth;
    public int startIndex, endIndex;
    public final Ring outline;
    public final List children;
}
