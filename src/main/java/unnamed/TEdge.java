/*
 * Edge record for a scanline polygon clipper. It holds bottom, current and top points, the slope
 * dx, winding counts, an output index, and links into the polygon ring (next/prev), the
 * local-minima list, the active edge list and the sorted edge list. Its methods find the maximum
 * pair that ends at the same top, decide whether the edge contributes under two fill rules and a
 * clip operation, interpolate x at a given y, and swap fields between edges. All state is mutable,
 * and the owning clipper keeps the links consistent.
 */
package unnamed;

import java.util.logging.Logger;

class TEdge {

    private static final Logger logger2 = Logger.getLogger(TEdge.class.getName());


    /**
     * These point objects are final; setBot, setCurr and setTop copy into them with setFrom rather
     * than replacing them.
     */
    final LongPoint bot;
    final LongPoint curr;
    final LongPoint top;
    final LongPoint delta = new LongPoint();
    /**
     * Change in x per unit of y, used by getXAt to interpolate along the edge.
     */
    double dx;
    PolygonRole polyType;
    Side side;
    /**
     * A value of 0 makes isContributing take its special EVEN_ODD and XOR branches.
     */
    int windDelta;
    int windCnt;
    int windCnt2;
    /**
     * An edge whose outIdx is -2 is rejected by findValidMaxPair.
     */
    int outIdx;
    TEdge next;
    TEdge prev;

    TEdge nextInLML;
    TEdge nextInAEL;
    TEdge prevInAEL;
    TEdge nextInSEL;
    TEdge prevInSEL;


    public TEdge() {
        top = new LongPoint();
        bot = new LongPoint();
        curr = new LongPoint();

    }


    /**
     * A max pair is a ring neighbour with the same top and no further edge in its local-minima
     * list. next is tested before prev, and the method returns null when neither qualifies.
     */
    public final TEdge findMaxPair() {
        if (next.top.equals(top) && next.nextInLML == null) {
            return next;
        } else if (prev.top.equals(top) && prev.nextInLML == null) {
            return prev;
        } else {
            return null;
        }
    }


    /**
     * The pair must also have an outIdx other than -2, and either different AEL links or a
     * horizontal delta. Example: a pair with nextInAEL and prevInAEL both null and delta.y of 5
     * yields null.
     */
    final TEdge findValidMaxPair() {
        TEdge maxPair;
        if ((maxPair = findMaxPair()) != null
                && maxPair.outIdx != -2
                && (maxPair.nextInAEL != maxPair.prevInAEL || maxPair.hasZeroDelta())) {
            return maxPair;
        } else {
            return null;
        }
    }


    /**
     * LEFT_TO_RIGHT returns nextInAEL; any other direction returns prevInAEL.
     */
    public final TEdge getAelNeighbor(SweepDirection dir) {
        return dir == SweepDirection.LEFT_TO_RIGHT ? nextInAEL : prevInAEL;
    }


    /**
     * For SUBJECT edges, fill2 governs windCnt and fill1 governs windCnt2; for other edges the two
     * are reversed. The first switch checks the edge's own winding count, and the second checks
     * the other polygon's count.
     */
    public final boolean isContributing(FillRule fill1, FillRule fill2, ClipOperation clipType) {
        logger2.entering(TEdge.class.getName(), "isContributing");

        FillRule pft, pft2;
        
        if (polyType == PolygonRole.SUBJECT) {
            pft = fill2;
            pft2 = fill1;
        } else {
            pft = fill1;
            pft2 = fill2;
        }

        // The default branch covers any rule other than the three named ones and needs windCnt ==
        // -1. Example: under NON_ZERO, windCnt -1 passes and 2 fails.
        switch (pft) {
            case EVEN_ODD:
                // An edge fails here only when windDelta is 0 and windCnt is not 1, so any nonzero
                // windDelta passes.
                if (windDelta == 0 && windCnt != 1) {
                    return false;
                }
                break;
            case NON_ZERO:
                if (Math.abs(windCnt) != 1) {
                    return false;
                }
                break;
            case POSITIVE:
                if (windCnt != 1) {
                    return false;
                }
                break;
            default:
                if (windCnt != -1) {
                    return false;
                }
                break;
        }
        // INTERSECTION keeps edges inside the other polygon, and UNION keeps edges outside it.
        // DIFFERENCE applies the outside test to SUBJECT edges and the inside test to the rest.
        // Example: INTERSECTION with POSITIVE and windCnt2 0 returns false, while windCnt2 2
        // returns true.
        switch (clipType) {

            case INTERSECTION:
                switch (pft2) {

                    case EVEN_ODD:
                    case NON_ZERO:
                        return (windCnt2 != 0);
                    case POSITIVE:
                        return (windCnt2 > 0);
                    default:
                        return (windCnt2 < 0);
                }
            case UNION:
                switch (pft2) {

                    case EVEN_ODD:
                    case NON_ZERO:
                        return (windCnt2 == 0);
                    case POSITIVE:
                        return (windCnt2 <= 0);
                    default:
                        return (windCnt2 >= 0);
                }
            case DIFFERENCE:
                if (polyType == PolygonRole.SUBJECT) {
                    switch (pft2) {
                        case EVEN_ODD:
                        case NON_ZERO:
                            return (windCnt2 == 0);
                        case POSITIVE:
                            return (windCnt2 <= 0);
                        default:
                            return (windCnt2 >= 0);
                    }
                } else {
                    switch (pft2) {
                        case EVEN_ODD:
                        case NON_ZERO:
                            return (windCnt2 != 0);
                        case POSITIVE:
                            return (windCnt2 > 0);
                        default:
                            return (windCnt2 < 0);
                    }
                }
            case XOR:
                // XOR applies the outside test only when windDelta is 0; otherwise the edge always
                // contributes.
                if (windDelta == 0) // XOr always contributing unless open
                {
                    switch (pft2) {
                        case EVEN_ODD:
                        case NON_ZERO:
                            return (windCnt2 == 0);
                        case POSITIVE:
                            return (windCnt2 <= 0);
                        default:
                            return (windCnt2 >= 0);
                    }
                } else {
                    return true;
                }
        }

        // Reached only for a clip type that matches none of the cases.
        return true;

    }


    /**
     * SUBJECT edges read fill1 here; other edges read fill2.
     */
    public final boolean isEvenOddFill(FillRule fill1, FillRule fill2) {
        if (polyType == PolygonRole.SUBJECT) {
            return fill1 == FillRule.EVEN_ODD;
        } else {
            return fill2 == FillRule.EVEN_ODD;
        }
    }


    /**
     * The opposite choice from isEvenOddFill: SUBJECT edges read fill2.
     */
    public final boolean isEvenOddClip(FillRule fill1, FillRule fill2) {
        if (polyType == PolygonRole.SUBJECT) {
            return fill2 == FillRule.EVEN_ODD;
        } else {
            return fill1 == FillRule.EVEN_ODD;
        }
    }


    /**
     * A zero y delta marks a horizontal edge.
     */
    public final boolean hasZeroDelta() {
        return delta.getY() == 0;
    }


    public final boolean hasTopXInLML(double x) {
        return top.getY() == x && nextInLML != null;
    }


    /**
     * Returns true when e2 lies left of e1 at the current x. When the current x values are equal,
     * the edge with the higher top is compared against the other edge's x, interpolated at that
     * top's y.
     */
    static boolean isLeftOf(TEdge e1, TEdge e2) {
        if (e2.curr.getX() == e1.curr.getX()) {
            if (e2.top.getY() > e1.top.getY()) {
                return e2.top.getX() < getXAt(e1, e2.top.getY());
            } else {
                return e1.top.getX() > getXAt(e2, e1.top.getY());
            }
        } else {
            return e2.curr.getX() < e1.curr.getX();
        }
    }


    /**
     * Cross-multiplying avoids division. Example: deltas (x 2, y 4) and (x 1, y 2) give 4*1 ==
     * 2*2, which is true.
     */
    static boolean hasSameSlope(TEdge e1, TEdge e2) {
        return (e1.delta.getY() * e2.delta.getX()) == (e1.delta.getX() * e2.delta.getY());
    }


    public final void swapBotAndTop() {
        long x;
        x = top.getX();
        top.setX(bot.getX());
        bot.setX(x);
        x = top.getZ();
        top.setZ(bot.getZ());
        bot.setZ(x);
    }


    static void swapOutIdx(TEdge e1, TEdge e2) {
        int i = e1.outIdx;
        e1.outIdx = e2.outIdx;
        e2.outIdx = i;
    }


    static void swapSide(TEdge e1, TEdge e2) {
        Side i = e1.side;
        e1.side = e2.side;
        e2.side = i;
    }


    /**
     * The parameter x is a y coordinate. At top.y the method returns top.x exactly to avoid
     * rounding. Example: bot (10,0), dx 0.5 and y 4 give 10 + round(2.0) = 12.
     */
    static long getXAt(TEdge edge, long x) {
        if (x == edge.top.getY()) {
            return edge.top.getX();
        }
        return edge.bot.getX() + Math.round(edge.dx * (x - edge.bot.getY()));
    }


    public final void setBot(LongPoint point) {
        bot.setFrom(point);
    }


    public final void setCurr(LongPoint point) {
        curr.setFrom(point);
    }


    public final void setTop(LongPoint point) {
        top.setFrom(point);
    }


    /**
     * Uses the identity hash so toString never recurses into linked edges, which would loop around
     * the ring.
     */
    private static String ref(TEdge e) {
        return e == null ? "null" : "TEdge@" + Integer.toHexString(System.identityHashCode(e));
    }


    @Override
    public String toString() {
        return "TEdge [Bot=" + bot + ", Curr=" + curr + ", Top=" + top + ", Delta=" + delta + ", Dx=" + dx
                + ", PolyTyp=" + polyType + ", Side=" + side + ", WindDelta=" + windDelta + ", WindCnt=" + windCnt
                + ", WindCnt2=" + windCnt2 + ", OutIdx=" + outIdx + ", Next=" + ref(next) + ", Prev=" + ref(prev)
                + ", NextInLML=" + ref(nextInLML) + ", NextInAEL=" + ref(nextInAEL) + ", PrevInAEL=" + ref(prevInAEL)
                + ", NextInSEL=" + ref(nextInSEL) + ", PrevInSEL=" + ref(prevInSEL) + "]";
    }
}
