/*
 * When selected, switches pruning to pathfinder: it sets pathfinderOn, clears mstOn and unticks
 * the mst box, ticks the sliced-pruning box and sets slicedPruningOn; deselection only clears
 * pathfinderOn.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TermModeListener
  implements ItemListener
{
  private NetworkConfigPanel frame;
  
  TermModeListener(NetworkConfigPanel h) {
    this.frame = h;
  }

  @Override
  public final void itemStateChanged(ItemEvent e)
  {
    if ( e.getStateChange() == ItemEvent.SELECTED)
    {
      this.frame.pathfinderOn = true;
      this.frame.mstOn = false;
      this.frame.mstBox.setSelected(false);

      this.frame.slicedPruningBox.setSelected(this.frame.pathfinderOn);
      this.frame.slicedPruningOn = true;
    }
    else
    {
      this.frame.pathfinderOn = false;
    }
  }
}
