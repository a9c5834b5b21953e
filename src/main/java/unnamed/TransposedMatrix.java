/*
 * Swaps the row and column on each read and write before passing them to the inherited delegate,
 * so getValue(2, 5) returns the delegate's entry (5, 2).
 */
package unnamed;

final class TransposedMatrix extends Matrix2
{

    private final Matrix2 source;

    /**
     * Calls the superclass constructor
     */
    TransposedMatrix(final Matrix2 source, final Matrix2 dummyObject)
    {
        super(dummyObject);
        this.source = source;
    }
    public final double getValue(final int row, final int col)
    {
        return this.delegate.getEntry(col, row);
    }
    public final void setValue(final int row, final int col, final double value)
    {
       this.delegate.setEntry(col, row, value);
    }
}
