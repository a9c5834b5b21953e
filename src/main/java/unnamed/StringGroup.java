/*
 * Stores a label, a public name and a list that addItem extends with strings.
 */
package unnamed;

import java.util.ArrayList;

public final class StringGroup
{
  private String label;
  public String name;
  public ArrayList items;
  
  public StringGroup(String label)
  {
    this.label = label;
    items = new ArrayList();
  }
  
  public final void addItem(String item)
  {
    items.add(item);
  }
}
