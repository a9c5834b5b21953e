/*
 * Mutable holder of rows, each an Object array, in a public list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ValueList {

    public List<Object[]> values = new ArrayList<>();

}
