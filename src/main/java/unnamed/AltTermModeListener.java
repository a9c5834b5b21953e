/*
 * Item listener that, on selection, turns pathfinder off and unticks its box, sets mstOn and ticks
 * the sliced-pruning box; deselection only clears mstOn.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class AltTermModeListener
  implements ItemListener
{
  private NetworkConfigPanel frame;
  
  AltTermModeListener( NetworkConfigPanel h ) {
    this.frame = h;
  }

  @Override
  public final void itemStateChanged(ItemEvent e)
  {
    if (e.getStateChange() == ItemEvent.SELECTED)
    {
      this.frame.pathfinderOn = false;
      this.frame.pathfinderBox.setSelected(false);
      this.frame.mstOn = true;

      this.frame.slicedPruningBox.setSelected(this.frame.mstOn);
    }
    else
    {
      this.frame.mstOn = false;
    }
  }
}
