/*
 * Models polygon rings as circular doubly linked lists of vertices, each holding a LongPoint and
 * an index. Every traversal walks next links until it returns to its starting vertex, so each ring
 * must be closed in both directions. findExtreme finds a ring's bottom-most vertex and settles
 * ties at a repeated point with isOutward's slope comparison. chooseStart caches that vertex in
 * RingNode.head and uses it to order two rings. insertVertex, reverse and area edit or measure a
 * ring in place.
 */
package unnamed;

final class HullVertex {
    /**
     * Picks the ring whose bottom-most vertex comes first, caching each ring's
     * bottom-most vertex in its head.
     *
     * @return the ring that comes first
     */
    public static RingNode chooseStart( final RingNode a, final RingNode b ) {
        // The bottom-most vertex is computed only once per RingNode, and later calls reuse the
        // cached head.
        if ( a.head == null )
            a.head = a.vertex.findExtreme();
        if ( b.head == null )
            b.head = b.vertex.findExtreme();

        final HullVertex hva = a.head;
        final HullVertex hvb = b.head;

        if ( hva.point.getY() > hvb.point.getY() )
            return a;
        else if ( hva.point.getY() < hvb.point.getY() )
            return b;
        else {
            // With equal Y the smaller X wins. At the exact same point, a ring whose head links to
            // itself (a single vertex) loses, and otherwise isOutward compares the edge slopes
            // around both heads.
            if ( hva.point.getX() < hvb.point.getX() )
                return a;
            else if ( hva.point.getX() > hvb.point.getX() )
                return b;
            else if ( hva.next == hva )
                return b;
            else if ( hvb.next == hvb )
                return a;
            else if ( isOutward( hva, hvb ) )
                return a;
            else
                return b;
        }
    }

    /**
     * Follows next links from start until it comes back. Returns 0 for null and 1 for a vertex
     * linked to itself.
     */
    public static int countVertices( final HullVertex start ) {
        if ( start == null )
            return 0;

        int numVertices = 0;
        HullVertex h = start;

        do {
            numVertices++;
            h = h.next;
        } while ( h != start );

        return numVertices;
    }

    private static boolean isOutward( final HullVertex hv1, final HullVertex hv2 ) {
        HullVertex p;

        // Steps back past neighbours that repeat hv1's point, stopping if the walk wraps to hv1
        // itself, so the slope is taken along a real edge.
        p = hv1.previous;
        while ( p.point.equals( hv1.point ) )
            if ( p.equals( hv1 ) )
                break;
            else
                p = p.previous;
        // slope gives dx/dy, and a large negative sentinel for horizontal edges. After abs, a
        // horizontal edge has the largest magnitude, so a larger m means a flatter edge.
        final double m1 = Math.abs( LongPoint.slope( hv1.point, p.point ) );

        p = hv1.next;
        while ( p.point.equals( hv1.point ) )
            if ( p.equals( hv1 ) )
                break;
            else
                p = p.next;
        final double m2 = Math.abs( LongPoint.slope( hv1.point, p.point ) );

        p = hv2.previous;
        while ( p.point.equals( hv2.point ) )
            if ( p.equals( hv2 ) )
                break;
            else
                p = p.previous;
        final double m3 = Math.abs( LongPoint.slope( hv2.point, p.point ) );

        p = hv2.next;
        while ( p.point.equals( hv2.point ) )
            if ( p.equals( hv2 ) )
                break;
            else
                p = p.next;
        final double m4 = Math.abs( LongPoint.slope( hv2.point, p.point ) );

        // If both slope sets match, ring orientation decides through the sign of hv1's area.
        // Otherwise hv1 is outward when one of its edges is at least as flat as both of hv2's.
        // Example: m1=2, m2=0.5, m3=m4=1 gives true because m1 >= 1.
        if ( Math.max( m1, m2 ) == Math.max( m3, m4 ) && Math.min( m1, m2 ) == Math.min( m3, m4 ) )
            return hv1.area() > 0.0D;
        else if ( m1 >= m3 && m1 >= m4 || m2 >= m3 && m2 >= m4 )
            return true;
        else
            return false;
    }

    /**
     * Creates a vertex at a copy of this point with the same index. It is spliced after this
     * vertex when bSuccessor is true, else before it, and the four link updates keep the ring
     * doubly linked.
     */
    public final HullVertex insertVertex( final boolean bSuccessor ) {
        final HullVertex v = new HullVertex();
        v.point = new LongPoint( point );
        v.index = index;
        if ( bSuccessor ) {
            v.next = next;
            v.previous = this;
            next.previous = v;
            next = v;
        }
        else {
            v.previous = previous;
            v.next = this;
            previous.next = v;
            previous = v;
        }
        return v;
    }

    /**
     * Finds the bottom-most vertex of the ring: the largest Y value and, among those,
     * the smallest X value. Where several vertices share that point, isOutward decides.
     *
     * @return the bottom-most vertex
     */
    private HullVertex findExtreme() {
        HullVertex maxVertex = this;
        HullVertex outer = null;
        HullVertex p;

        // The scan stops when p reaches the current maxVertex, so each new maximum extends the
        // walk to a full lap from that vertex. Example: with Y values 1, 3, 2 starting from this,
        // the maximum moves to the second vertex and the loop runs until it returns there.
        for ( p = next; p != maxVertex; p = p.next ) {
            if ( p.point.getY() > maxVertex.point.getY() ) {
                maxVertex = p;
                outer = null;
            }
            else if ( p.point.getY() == maxVertex.point.getY() ) {
                // A vertex at the same point as maxVertex but not adjacent to it is remembered in
                // outer. Adjacent duplicates are skipped, and any strictly better point clears
                // outer.
                if ( p.point.getX() <= maxVertex.point.getX() ) {
                    if ( p.point.getX() < maxVertex.point.getX() ) {
                        maxVertex = p;
                        outer = null;
                    }
                    else {
                        if ( p.next == maxVertex || p.previous == maxVertex ) {
                            // ignore spikes
                            continue;
                        }

                        outer = p;
                    }
                }
            }
        }

        // After the scan p equals maxVertex. The walk moves outer from one repeat of the bottom
        // point to the next, replacing maxVertex whenever isOutward does not prefer it, and stops
        // when outer reaches p.
        if ( outer != null ) {
            // walk the duplicates of the bottom point and keep the one lying outward
            while ( outer != p ) {
                if ( !isOutward( maxVertex, outer ) )
                    maxVertex = outer;
                while ( !( outer = outer.next ).point.equals( maxVertex.point ) )
                    ;
            }
        }

        return maxVertex;
    }

    /**
     * Reverses the direction of the ring.
     */
    public final void reverse() {
        HullVertex s = this;

        // n must be read before the swap, because afterwards s.next holds the old previous link.
        do {
            final HullVertex n = s.next;
            s.next = s.previous;
            s.previous = n;
            s = n;
        } while ( s != this );
    }

    /**
     * Finds the signed area of a ring.
     *
     * @return the signed area of a ring.
     */
    final double area() {
        double area = 0;
        HullVertex h = this;
        do {
            // Shoelace term for the edge from previous to h. Example: next order (0,0), (1,0),
            // (0,1) gives terms 0, 0 and -1, so area returns -0.5.
            area += (double) ( h.previous.point.getX() + h.point.getX() )
                    * ( h.previous.point.getY() - h.point.getY() );
        } while ( ( h = h.next ) != this );
        return 0.5 * area;
    }

    /**
     * Ring links. Every traversal here assumes both are non-null and close the loop.
     */
    HullVertex previous, next;

    LongPoint point;
    /**
     * Carried unchanged to vertices created by insertVertex.
     */
    int index;
}
