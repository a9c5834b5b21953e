package unnamed;

/** A scored item. */
public final class ScoredItem
{
    /** the name of the item */
    public String name; // label
    /**
     * Unchecked public fields; weight and burst start at 0.0.
     */
    public double weight;
    public double burst;
}
