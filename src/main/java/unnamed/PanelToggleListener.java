/*
 * Counterpart of OptionToggleListener: selecting this control unticks the animated-view button and
 * sets enabledFlag, deselecting ticks it and clears enabledFlag; animatedView always ends false.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class PanelToggleListener
  implements ItemListener
{
  private NetworkConfigPanel frame;
  
  PanelToggleListener( NetworkConfigPanel h ) {
    this.frame = h;
  }

  @Override
  public final void itemStateChanged(ItemEvent e)
  {
    if (e.getStateChange() == ItemEvent.SELECTED)
    {
      this.frame.animatedViewButton.setSelected(false);
      this.frame.enabledFlag = true;
    }
    else
    {
      this.frame.animatedViewButton.setSelected(true);
      this.frame.enabledFlag = false;
    }
    this.frame.animatedView = false;
  }
}
