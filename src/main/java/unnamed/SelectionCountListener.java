/*
 * Parses the action command as an integer into the panel's gIndex, then copies it to the static
 * Signature.gIndexK so both hold the same value.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectionCountListener
  implements ActionListener
{
  private NetworkConfigPanel frame;
  
  SelectionCountListener( NetworkConfigPanel h ) {
    this.frame = h;
  }

  @Override
  public final void actionPerformed( ActionEvent e )
  {
    this.frame.gIndex = Integer.parseInt( e.getActionCommand() );
    Signature.gIndexK = this.frame.gIndex;
  }
}
