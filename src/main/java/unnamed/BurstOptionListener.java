/*
 * Action listener that copies the noun-phrase button's selection into nounPhrasesOn and, when the
 * button is selected, starts term extraction on the panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for events from the noun phrase option.
 */
final class BurstOptionListener
  implements ActionListener
{
  private NetworkConfigPanel frame;

  BurstOptionListener( NetworkConfigPanel h )
  {
    this.frame = h;
  }



  @Override
  public final void actionPerformed( ActionEvent e )
  {
    if ( this.frame.nounPhraseButton.isSelected() ) {
      this.frame.nounPhrasesOn = true;
      this.frame.startTermExtraction();
    } else {
      this.frame.nounPhrasesOn = false;
    }
  }
}
