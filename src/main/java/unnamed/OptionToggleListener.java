/*
 * Keeps the static-view button opposite to this control: selecting unticks static view and clears
 * enabledFlag, deselecting ticks it and sets enabledFlag; animatedView is set false either way.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class OptionToggleListener
  implements ItemListener
{
  private NetworkConfigPanel frame;
  
  OptionToggleListener( NetworkConfigPanel h ) {
    this.frame = h;
  }

  @Override
  public final void itemStateChanged(ItemEvent e)
  {
    if (e.getStateChange() == ItemEvent.SELECTED)
    {
      this.frame.animatedView = false;
      
      this.frame.staticViewButton.setSelected(false);
      this.frame.enabledFlag = false;
    }
    else
    {
      this.frame.animatedView = false;
      
      this.frame.staticViewButton.setSelected(true);
      this.frame.enabledFlag = true;
    }
  }
}
