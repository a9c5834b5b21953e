/*
 * Sets abstractOn from the item's new state and then applies it to abstractBox, so the flag and
 * the box agree after every change.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SelectionSyncListener
  implements ItemListener
{
  private NetworkConfigPanel frame;
  
  SelectionSyncListener( NetworkConfigPanel h ) {
    this.frame = h;
  }





  @Override
  public final void itemStateChanged(ItemEvent e) {
    if ( e.getStateChange() == ItemEvent.SELECTED) {
      this.frame.abstractOn = true;
    } else {
      this.frame.abstractOn = false;
    }
    this.frame.abstractBox.setSelected( this.frame.abstractOn );
  }
}
