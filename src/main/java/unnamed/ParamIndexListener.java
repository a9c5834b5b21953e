/*
 * Parses the firing control's action command as an integer and stores it as the panel's
 * topNLevels; a non-numeric command makes parseInt throw.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ParamIndexListener
  implements ActionListener
{
  private NetworkConfigPanel frame;

  ParamIndexListener( NetworkConfigPanel h )
  {
    this.frame = h;
  }

  @Override
  public final void actionPerformed( ActionEvent e ) {
    this.frame.topNLevels = Integer.parseInt(e.getActionCommand());
  }
}
