/*
 * Item listener that keeps the panel's mergedNetworkOn flag equal to its control's state: true on
 * SELECTED, false on any other change.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FlagIListener
  implements ItemListener
{
  private NetworkConfigPanel frame;

  FlagIListener( NetworkConfigPanel h )
  {
    this.frame = h;
  }

  @Override
  public final void itemStateChanged( ItemEvent e )
  {
    if ( e.getStateChange() == ItemEvent.SELECTED ) {
      this.frame.mergedNetworkOn = true;
    } else
    {
      this.frame.mergedNetworkOn = false;
    }
  }
}
