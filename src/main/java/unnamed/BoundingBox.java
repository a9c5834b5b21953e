/*
 * Holds minimum and maximum X and Y values as four public mutable long fields, with no behavior.
 */
package unnamed;

public final class BoundingBox {
    public long minX;
    public long minY;
    public long maxX;
    public long maxY;
}
