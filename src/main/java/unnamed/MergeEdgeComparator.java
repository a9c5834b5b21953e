/*
 * Orders merge edges by ascending distance, breaking ties by nodeA and then by nodeB, so two edges
 * compare equal only when all three values match.
 */
package unnamed;

import java.util.Comparator;

public final class MergeEdgeComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        MergeEdge edge1 = (MergeEdge) o1;
        MergeEdge edge2 = (MergeEdge) o2;

        float distance1 = edge1.distance;
        float distance2 = edge2.distance;

        int node1 = edge1.nodeA;
        int node1a = edge2.nodeA;
        int node2 = edge1.nodeB;
        int node2a = edge2.nodeB;

        if (distance1 < distance2) {
            return -1;
        } else if (distance1 == distance2 && node1 == node1a && node2 == node2a) {
            return 0;
        } else if (distance1 == distance2) {
            if (node1 != node1a) {
                return node1 < node1a ? -1 : 1;
            }
            return node2 < node2a ? -1 : 1;
        } else if (distance1 > distance2) {
            return 1;
        }

        return 0;

    }
}
