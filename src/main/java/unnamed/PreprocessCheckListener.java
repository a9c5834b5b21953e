/*
 * Shows a wait cursor and runs an EntropyCalculator over the current project's data home. It then
 * either shows the entropy chart or tells the user that noun-phrase preprocessing must be run
 * first. The default cursor is restored at the end.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class PreprocessCheckListener
  implements ActionListener
{
  private NetworkConfigPanel frame;

  PreprocessCheckListener( NetworkConfigPanel h )
  {
    this.frame = h;
  }



  @Override
  public final void actionPerformed( ActionEvent e )
  {
    this.frame.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

    EntropyCalculator calc = new EntropyCalculator(
      this.frame.networkPanel.currentProject.dataHome);
    calc.analyze();
    if ( calc.hasEntropyResults() ) {
      calc.showEntropyChart();
    } else {
      JOptionPane.showMessageDialog(
        null,
        "Preprocessing is required. Select the Noun Phrases option and press the GO button, then try again."
      );
    }
    this.frame.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
  }
}
