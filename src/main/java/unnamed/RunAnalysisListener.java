/*
 * Action listener whose only effect, whatever the event, is a call to the panel's resetDefaults
 * method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RunAnalysisListener
  implements ActionListener
{
  private NetworkConfigPanel frame;
  
  RunAnalysisListener( NetworkConfigPanel h ) {
    this.frame = h;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    this.frame.resetDefaults();
  }
}
