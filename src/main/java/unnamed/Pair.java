/*
 * Serializable holder of two public, mutable objects; equality and hash depend on both, and either
 * slot may be null.
 */
package unnamed;

import java.io.Serializable;

public final class Pair implements Serializable {

    public Object first;
    public Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public final String toString() {
        return first + "=" + second;
    }

    public final int hashCode() {

        int m;
        int k;

        // The hash is (217 + h(first)) * 31 + h(second), with null hashing to 0, so a pair of two
        // nulls hashes to 6727.
        m = 217 + (first != null ? first.hashCode() : 0);
        k = second != null ? second.hashCode() : 0;

        return ((m) * 31) + k;

    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Pair) {

            Pair p = (Pair) obj;

            // A non-null field is compared with equals; a null field matches only a null on the
            // other side.
            if (first != null ? !first.equals(p.first) : p.first != null) {
                return false;
            }

            if (second != null ? !second.equals(p.second) : p.second != null) {
                return false;
            }

            return true;
        }
        return false;
    }
}
