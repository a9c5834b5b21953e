package unnamed;

/**
 *
 * This class connects two location points with an affiliation link
 *
 */
public final class LocationLink {

    String from, to;

    int weight;

    public LocationLink(String from, String to) {
        this.from = from;
        this.to = to;
        // A new link counts as one occurrence. Callers raise the weight when the same pair is seen
        // again in either direction.
        this.weight = 1;
    }

    @Override
    public final String toString() {
        return this.from + "---" + this.to;
    }

}
