/*
 * Item listener that keeps the panel's timeSliceVisOn flag equal to its control's state: true on
 * SELECTED, false otherwise.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FlagHListener
  implements ItemListener
{
  private NetworkConfigPanel frame;
  
  FlagHListener( NetworkConfigPanel h ) {
    this.frame = h;
  }

  @Override
  public final void itemStateChanged(ItemEvent e)
  {
    if (e.getStateChange() == ItemEvent.SELECTED) {
      this.frame.timeSliceVisOn = true;
    } else {
      this.frame.timeSliceVisOn = false;
    }
  }
}
