/*
 * Joins head, middle and tail in that order, separated by the given separator.
 */
package unnamed;

public final class TextJoiner
{
  public String middle;
  public String head;
  public String tail;
  
  public final String join(String separator) {
    return this.head + separator + this.middle + separator + this.tail;
  }
}
