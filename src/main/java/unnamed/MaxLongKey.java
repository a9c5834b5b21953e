package unnamed;

import java.io.Serializable;

/**
 * Maintains a long numeric scalar value as an object.
 */
public final class MaxLongKey implements Serializable {

    /**
     * Set only in the constructor; as a Serializable field it is part of the serialized form.
     */
    private long value;

    static {
        new MaxLongKey(9223372036854775806L);
    }

    /**
     * Constructs a new key with an initial value of <code>value</code>.
     * <p>
     *
     * @param value initial value
     */
    public MaxLongKey(final long value) {
        this.value = value;
    }
}
