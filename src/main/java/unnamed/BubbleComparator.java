package unnamed;

import java.util.Comparator;

/**
 * class to enable the sorting of the bubbles.
 */
public final class BubbleComparator implements Comparator {
    /**
     * orders by radius, largest first.
     *
     * @param b1a one bubble
     * @param b2a the other bubble
     * @return 1 if the b1 radius is less
     */
    @Override
    public final int compare(final Object b1a, final Object b2a) {
        Bubble b1 = (Bubble) b1a;
        Bubble b2 = (Bubble) b2a;
        // Descending by radius; equal radii return 0, so a stable sort keeps their order.
        // Non-Bubble arguments throw ClassCastException.
        if (b1.radius < b2.radius) {
            return 1;
        } else if (b1.radius == b2.radius) {
            return 0;
        } else {
            return -1;
        }
    }
}
