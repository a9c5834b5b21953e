/*
 * Item listener that keeps the panel's mergedPruningOn flag equal to its control's state: true on
 * SELECTED, false otherwise.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FlagEListener
  implements ItemListener
{
  private NetworkConfigPanel frame;
  
  FlagEListener( NetworkConfigPanel h ) {
    this.frame = h;
  }

  @Override
  public final void itemStateChanged(ItemEvent e)
  {
    if (e.getStateChange() == ItemEvent.SELECTED) {
      this.frame.mergedPruningOn = true;
    } else {
      this.frame.mergedPruningOn = false;
    }
  }
}
