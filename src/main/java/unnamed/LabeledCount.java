package unnamed;

/**
 * A name with a count and a label.
 */
public final class LabeledCount {

    /**
     * Holds a name, a count and a label, all set by the constructor.
     */
    String name;
    int count;
    String label;

    public LabeledCount(String entry, int keyCount, String keyLabel) {
        name = entry;
        count = keyCount;
        label = keyLabel;
    }

}
