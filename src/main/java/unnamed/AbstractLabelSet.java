package unnamed;

import java.io.Serializable;

/**
 * A base class for labels.
 */
public abstract class AbstractLabelSet
                implements Labeled2, Serializable, Cloneable {

    public String[] getLabels() {
        throw null;
    }

}
