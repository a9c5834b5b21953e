/*
 * On each tab change, selects the matching network type. Tab 0 selects document cocitation and
 * enables the document, author and journal cocitation buttons. Tab 1 selects coauthorship and
 * disables those three buttons.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabSwitchListener
  implements ChangeListener
{
  private NetworkConfigPanel frame;
  
  TabSwitchListener( NetworkConfigPanel h ) {
    this.frame = h;
  }

  @Override
  public final void stateChanged(ChangeEvent e)
  {
    int tab = this.frame.tabs.getSelectedIndex();
    if (tab == 0)
    {
      this.frame.coauthorshipButton.setSelected(false);
      this.frame.documentCocitationButton.setSelected(true);
      this.frame.documentCocitationButton.setEnabled(true);
      this.frame.authorCocitationButton.setEnabled(true);
      this.frame.journalCocitationButton.setEnabled(true);
    }
    else if (tab == 1)
    {
      this.frame.coauthorshipButton.setSelected(true);
      this.frame.documentCocitationButton.setSelected(false);
      this.frame.documentCocitationButton.setEnabled(false);
      this.frame.authorCocitationButton.setEnabled(false);
      this.frame.journalCocitationButton.setEnabled(false);
    }
  }
}
