/*
 * Holds a name, a label and a float weight as one record with public, writable fields.
 */
package unnamed;

public final class LabeledWeight
{
    public String name;
    public String label;
    public float weight;

    public LabeledWeight(String name, String label, float weight) {
        this.name = name;
        this.label = label;
        this.weight = weight;
    }
}
