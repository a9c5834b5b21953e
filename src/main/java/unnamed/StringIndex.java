/*
 * Holds a map, an array of terms and a list of its own filled from the given token list, with each
 * element cast to String.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

public final class StringIndex {

  public Map index;
  private ArrayList tokens;
  public String[] terms;

  public StringIndex(Map m, ArrayList tks, String[] tms) {
    this.index = m;
    this.tokens = new ArrayList();

    for (Object t: tks) {
      this.tokens.add((String) t);
    }
    this.terms = tms;
  }
}
