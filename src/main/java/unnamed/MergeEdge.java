package unnamed;

/**
 * This object will be used to store data about the edges between clusters in
 * the
 * mergeClusters function.
 */

final class MergeEdge {

    public int nodeA, nodeB;

    public float distance;

    public MergeEdge(int a, int b, float d) {
        nodeA = a;
        nodeB = b;
        distance = d;
    }

    /**
     * Equal only when both nodes and the float distance match exactly; the argument must be a
     * MergeEdge.
     */
    @Override
    public final boolean equals(Object in) {
        MergeEdge input = (MergeEdge) in;
        if ((distance == input.distance) && (nodeA == input.nodeA) && (nodeB == input.nodeB)) {
            return true;
        } else {
            return false;
        }
    }

}
