/*
 * Item listener that keeps the panel's slicedPruningOn flag equal to its control's state: true on
 * SELECTED, false otherwise.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FlagDListener
  implements ItemListener
{
  private NetworkConfigPanel frame;
  
  FlagDListener( NetworkConfigPanel h ) {
    this.frame = h;
  }

  @Override
  public final void itemStateChanged(ItemEvent e)
  {
    if (e.getStateChange() == ItemEvent.SELECTED) {
      this.frame.slicedPruningOn = true;
    } else {
      this.frame.slicedPruningOn = false;
    }
  }
}
