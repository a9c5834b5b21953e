/*
 * Mutable holder of rows, each a String array, in a public list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class RowList {

    public List<String[]> entries = new ArrayList<>();

}
