/*
 * Holds two object references in final fields.
 */
package unnamed;

public final class Pair2
{
    public final Object left;
    public final Object right;

    public Pair2(final Object left, final Object right)
    {
        super();
        this.left = left;
        this.right = right;
    }

    @Override
    public final String toString()
    {
        // Keeps the default class-and-hash text and adds both values after it.
        final StringBuilder builder = new StringBuilder(super.toString());

        builder.append(String.format(" :: { left: %s, right: %s }", this.left, this.right));

        return builder.toString();
    }
}
