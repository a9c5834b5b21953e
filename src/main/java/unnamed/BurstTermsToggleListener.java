/*
 * Reacts to the burst-terms button changing state. Selecting it turns on noun phrases and burst
 * mode, enables Detect Bursts, and writes a log message that depends on whether a burst.out file
 * already exists in the data home folder. Deselecting it turns burst mode off and disables Detect
 * Bursts.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

/**
 * Listens for changes to the burst terms selection.
 */
final class BurstTermsToggleListener
  implements ItemListener
{
  private NetworkConfigPanel frame;

  BurstTermsToggleListener( NetworkConfigPanel h )
  {
    this.frame = h;
  }



  @Override
  public final void itemStateChanged( ItemEvent e )
  {
    Object source = e.getItem();
    // Events whose item is any other component are ignored.
    if ( !source.equals( this.frame.burstTermsButton ) )
    {
      return;
    }

    if ( e.getStateChange() == ItemEvent.SELECTED ) {
      this.frame.nounPhrasesOn = true;
      this.frame.burstOn = true;
      this.frame.detectBurstsButton.setEnabled( true );

      File f = new File(
          this.frame.networkPanel.dataHomeField.getText()
          + File.separator
          + "burst.out");

      if ( f.exists() ) {
        this.frame.logArea.setText("CiteSpace found existing burst terms. You may use them, or re-run the detection proccess, which may take several seconds to complete.\n");
      } else {
        this.frame.logArea.setText("Terms to be selected by burstness. Use 'Detect Bursts' to find bursty terms.\n");
      }
    } else {
      this.frame.burstOn = false;
      this.frame.detectBurstsButton.setEnabled( false );
    }
    // Applies burstOn back to the button after either branch, so the button and the flag agree.
    this.frame.burstTermsButton.setSelected( this.frame.burstOn );
  }
}
