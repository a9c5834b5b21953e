/*
 * Holds a ring's vertex, its cached bottom-most head, and link and status fields.
 */
package unnamed;

final class RingNode {
    int order;
    RingNode nextNode;
    boolean hole;
    Contour region;
    HullVertex vertex, head;
    boolean done;
}
