/*
 * Stores a polygon's LongPoint vertices in a raw ArrayList and tells their orientation from the
 * signed area.
 */
package unnamed;

import java.util.ArrayList;

public final class Ring extends ArrayList
{

    public Ring()
    {
    }

    public Ring(int numpoints)
    {
        super(numpoints);
    }

    private double signedArea()
    {
        // Fewer than three points count as zero area.
        int i = size();
        if(i < 3)
            return 0.0D;
        double d = 0.0D;
        int j = i - 1;
        for(int k = 0; k < i; k++)
        {
            d += ((double)((LongPoint)get(j)).getX() + (double)((LongPoint)get(k)).getX()) * ((double)((LongPoint)get(j)).getY() - (double)((LongPoint)get(k)).getY());
            j = k;
        }

        // The sum is negated, so for the same vertex order the sign is the opposite of
        // HullVertex.area. Example: (0,0), (1,0), (0,1) gives d = -1 and returns 0.5.
        return -d * 0.5D;
    }

    public final boolean isCounterClockwise()
    {
        // Zero area, including rings of fewer than three points, counts as counterclockwise.
        return signedArea() >= 0.0D;
    }

    private static final long serialVersionUID = -7120161578077546673L;
}
