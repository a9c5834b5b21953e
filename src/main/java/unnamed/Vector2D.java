/*
 * Stores double coordinates as boxed Double values in PointBase. The coordinate constructors set z
 * to 0, and unitNormal returns this type.
 */
package unnamed;

public final class Vector2D extends PointBase
{

    public Vector2D()
    {
        this(0.0D, 0.0D);
    }

    public Vector2D(double xCoord, double yCoord)
    {
        this(xCoord, yCoord, (byte)0);
    }

    public Vector2D(double xCoord, double yCoord, byte filler3)
    {
        super(Double.valueOf(xCoord), Double.valueOf(yCoord), Double.valueOf(0.0D));
    }

    public Vector2D(Vector2D v)
    {
        super(v);
    }

    public final double getX()
    {
        // The cast requires xCoord to hold a Double, while the inherited setX accepts any Number.
        return ((Double)xCoord).doubleValue();
    }

    public final double getY()
    {
        return ((Double)yCoord).doubleValue();
    }
}
