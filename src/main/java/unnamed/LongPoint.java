/*
 * Stores integer coordinates as boxed Long values in PointBase and reads them back as primitives.
 * The coordinate constructors set z to 0, and the copy constructor takes all three from another
 * point.
 */
package unnamed;

public final class LongPoint extends PointBase
{

    /**
     * Returns dx/dy from a to b, the inverse of the usual slope. Horizontal pairs, including equal
     * points, get the -3.4E38 sentinel. Example: (0,0) to (4,2) gives 2.0.
     */
    public static double slope(LongPoint a, LongPoint b)
    {
        if(a.getY() == b.getY())
            return -3.4000000000000001E+38D;
        else
            return (double)(b.getX() - a.getX()) / (double)(b.getY() - a.getY());
    }

    public LongPoint()
    {
        this(0L, 0L);
    }

    public LongPoint(long xCoord, long yCoord)
    {
        this(xCoord, yCoord, (byte)0);
    }

    public LongPoint(long x, long y, byte filler3)
    {
        super(Long.valueOf(x), Long.valueOf(y), Long.valueOf(0L));
    }

    public LongPoint(LongPoint p)
    {
        super(p);
    }

    public final long getX()
    {
        // The cast requires xCoord to hold a Long, while the inherited setX accepts any Number.
        return ((Long)xCoord).longValue();
    }

    public final long getY()
    {
        return ((Long)yCoord).longValue();
    }

    public final long getZ()
    {
        return ((Long)zCoord).longValue();
    }
}
