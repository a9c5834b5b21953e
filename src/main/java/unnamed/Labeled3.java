/*
 * Contract for objects that can supply a text label.
 */
package unnamed;

public interface Labeled3
{
    public String getLabel();
}
