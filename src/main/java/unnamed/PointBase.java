/*
 * Base for points whose coordinates are stored as boxed Numbers: LongPoint holds Long values and
 * Vector2D holds Double values. The static helpers read LongPoint coordinates as longs for
 * geometric tests, and unitNormal builds a Vector2D. equals compares x and y through
 * NumberComparator and ignores z.
 */
package unnamed;

public abstract class PointBase
{

    /**
     * Computes (dy, -dx) scaled to length 1, which is the edge direction turned clockwise in y-up
     * axes. Example: (0,0) to (3,4) gives (0.8, -0.6). Equal points give the zero vector.
     */
    public static Vector2D unitNormal(LongPoint a, LongPoint b)
    {
        double dx = ((Long)b.xCoord).longValue() - ((Long)a.xCoord).longValue();
        double dy = ((Long)b.yCoord).longValue() - ((Long)a.yCoord).longValue();
        if(dx == 0.0D && dy == 0.0D)
            return new Vector2D();
        double s = 1.0D / Math.sqrt(dx * dx + dy * dy);
        return new Vector2D(dy * s, -(dx * s));
    }

    protected static boolean isXBetween(LongPoint a, LongPoint b, LongPoint c)
    {
        // Any two coincident points make the answer false.
        if(a.equals(c) || a.equals(b) || c.equals(b))
            return false;
        // Tests x when a and c differ in x, else y. ba == bc holds when b > a and b < c, or when b
        // <= a and b >= c. Example: a.x=0, c.x=10 and b.x=5 gives true, while b.x=0 gives false.
        if(NumberComparator.compareNumbers(a.xCoord, c.xCoord) != 0)
        {
            boolean ba = ((Long)b.xCoord).longValue() > ((Long)a.xCoord).longValue();
            boolean bc = ((Long)b.xCoord).longValue() < ((Long)c.xCoord).longValue();
            return ba == bc;
        }
        boolean ba = ((Long)b.yCoord).longValue() > ((Long)a.yCoord).longValue();
        boolean bc = ((Long)b.yCoord).longValue() < ((Long)c.yCoord).longValue();
        return ba == bc;
    }

    protected static boolean areCollinear(LongPoint a, LongPoint b, LongPoint c)
    {
        // Cross product of a-b and b-c in long arithmetic, where zero means collinear. Very large
        // coordinates can wrap the products.
        return (((Long)a.yCoord).longValue() - ((Long)b.yCoord).longValue()) * (((Long)b.xCoord).longValue() - ((Long)c.xCoord).longValue()) - (((Long)a.xCoord).longValue() - ((Long)b.xCoord).longValue()) * (((Long)b.yCoord).longValue() - ((Long)c.yCoord).longValue()) == 0L;
    }

    protected static boolean areParallel(LongPoint a, LongPoint b, LongPoint c, LongPoint d)
    {
        // Applies the same cross-product test to the directions a-b and c-d.
        return (((Long)a.yCoord).longValue() - ((Long)b.yCoord).longValue()) * (((Long)c.xCoord).longValue() - ((Long)d.xCoord).longValue()) - (((Long)a.xCoord).longValue() - ((Long)b.xCoord).longValue()) * (((Long)c.yCoord).longValue() - ((Long)d.yCoord).longValue()) == 0L;
    }

    /**
     * Copies the Number references. Boxed numbers are immutable and the setters replace
     * references, so the copy does not change with the original.
     */
    protected PointBase(PointBase p)
    {
        this(p.xCoord, p.yCoord, p.zCoord);
    }

    protected PointBase(Number xCoord, Number yCoord, Number zCoord)
    {
        this.xCoord = xCoord;
        this.yCoord = yCoord;
        this.zCoord = zCoord;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj == null)
            return false;
        if(obj instanceof PointBase)
        {
            PointBase p = (PointBase)obj;
            // Only x and y count, so points that differ only in z are equal. Comparing a Long
            // point with a Double point throws ClassCastException in compareNumbers.
            return NumberComparator.compareNumbers(xCoord, p.xCoord) == 0 && NumberComparator.compareNumbers(yCoord, p.yCoord) == 0;
        } else
        {
            return false;
        }
    }

    public final void setFrom(LongPoint p)
    {
        xCoord = p.xCoord;
        yCoord = p.yCoord;
        zCoord = p.zCoord;
    }

    public final void setX(Number xCoord)
    {
        this.xCoord = xCoord;
    }

    public final void setY(Number yCoord)
    {
        this.yCoord = yCoord;
    }

    public final void setZ(Number zCoord)
    {
        this.zCoord = zCoord;
    }

    @Override
    public String toString()
    {
        // Example output: Point [x=1, y=2, z=0].
        return (new StringBuilder("Point [x=")).append(xCoord).append(", y=").append(yCoord).append(", z=").append(zCoord).append("]").toString();
    }

    static
    {
        new NumberComparator((byte)0);
    }

    protected Number xCoord;
    protected Number yCoord;
    protected Number zCoord;
}
