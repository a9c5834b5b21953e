/*
 * Serializable wrapper around text that is trimmed once at construction.
 */
package unnamed;

import java.io.Serializable;

public final class Spec implements Serializable {

    private String value;

    public Spec(String text) {
        value = text.trim();
    }

    /**
     * Returns the text before the first colon, or an empty string when there is none; "urn:a:b"
     * gives "urn".
     */
    public final String getScheme() {
        String part = "";

        int i;
        if ((i = value.indexOf(':')) != -1) {
            part = value.substring(0, i);
        }

        return part;
    }

    public final String toString() {
        return value;
    }

}
