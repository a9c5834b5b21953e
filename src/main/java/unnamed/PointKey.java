/*
 * Turns a data instance into a hash key from its attribute values and missing flags. The class
 * attribute is treated as missing, so two keys built with the same class index match even if their
 * class values differ. hashCode and equals read only this snapshot.
 */
package unnamed;

import java.io.Serializable;

/**
 * Uses the point's data to provide an appropriate hash.
 */
public final class PointKey implements Serializable {
    private double[] values;
    private boolean[] missing;
    private int cachedHash;

    public PointKey(DataView instance, int numAtts) {
        int classIndex = instance.classIndex();
        // -999 means the hash is not yet computed; a hash that happens to equal -999 is recomputed
        // on each call.
        this.cachedHash = -999;
        this.values = new double[numAtts];
        this.missing = new boolean[numAtts];

        for(int i = 0; i < numAtts; i++) {
            if(i == classIndex) {
                // Marking the class attribute missing keeps its value out of both the hash and
                // equality.
                this.missing[i] = true;
            } else if((this.missing[i] = instance.isMissing(i))) {
                continue;
            } else {
                this.values[i] = instance.value(i);
            }
        }
    }

    public final int hashCode() {
        if(this.cachedHash != -999)
            return this.cachedHash;

        int hash;
        hash = 0;
        for(int i = 0; i < this.values.length; i++) {
            // Index 0 adds nothing either way. For example, i = 2 adds 26 if missing, or
            // 2*5*(3.0+1) = 40 for value 3.0, which is narrowed to int by +=.
            if(missing[i])
                hash += i * 13;
            else
                hash += (i * 5) * (this.values[i] + 1);

        }
        if(this.cachedHash == -999)
            this.cachedHash = hash;
        return hash;
    }

    public final boolean equals(Object o) {
        if(o == null || !o.getClass().equals(this.getClass())) return false;

        if(o instanceof PointKey) {
            PointKey item = (PointKey) o;
            for(int i = 0; i < this.values.length; i++) {
                boolean itemMissing = item.missing[i];
                if(!missing[i] && !itemMissing) {
                    // Since != is used, a NaN value never equals another key's NaN.
                    if(values[i] != item.values[i]) {
                        return false;
                    }
                } else if((missing[i] && !itemMissing) || (!missing[i] && itemMissing)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
