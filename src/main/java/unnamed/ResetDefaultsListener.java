/*
 * Writes fixed default values into the panel's year range, pruning flags, view flags and three
 * threshold arrays, then calls syncControls so the widgets show them.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Resets all options to the default settings.
 */
final class ResetDefaultsListener
  implements ActionListener
{
  private NetworkConfigPanel frame;

  ResetDefaultsListener( NetworkConfigPanel h )
  {
    this.frame = h;
  }

  @Override
  public final void actionPerformed( ActionEvent e )
  {
    NetworkConfigPanel p = this.frame;

    p.startYear = 1985;
    p.endYear = 2004;
    p.minLevel = 3;
    p.pathfinderOn = false;
    p.mstOn = false;
    p.slicedPruningOn = false;
    p.mergedPruningOn = false;
    p.linkEnabled = true;
    // Derived from linkEnabled so that the two flags stay opposite.
    p.linkDisabled = ( !p.linkEnabled );

    p.animatedView = false;
    p.timeSliceVisOn = false;

    p.mergedNetworkOn = true;

    // Indices 0 to 2 are written in each threshold array, so every array must already hold at
    // least three entries.
    p.citationThresholds[ 0 ] = 3;
    p.citationThresholds[ 1 ] = 10;
    p.citationThresholds[ 2 ] = 50;

    p.cocitationThresholds[ 0 ] = 1;
    p.cocitationThresholds[ 1 ] = 7;
    p.cocitationThresholds[ 2 ] = 15;

    p.cocitationCoefThresholds[ 0 ] = 5;
    p.cocitationCoefThresholds[ 1 ] = 15;
    p.cocitationCoefThresholds[ 2 ] = 15;

    // Refresh the controls from the reset values.
    p.syncControls();
  }
}
