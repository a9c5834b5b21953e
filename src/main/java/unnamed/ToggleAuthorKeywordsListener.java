/*
 * Sets authorKeywordsOn to true on a SELECTED item event and to false on any other. It then sets
 * authorKeywordsBox to match, so the box and the flag agree whichever control sent the event.
 */
package unnamed;

final class ToggleAuthorKeywordsListener implements java.awt.event.ItemListener
{
    private NetworkConfigPanel owner;

    ToggleAuthorKeywordsListener(NetworkConfigPanel owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void itemStateChanged(java.awt.event.ItemEvent e)
    {
        NetworkConfigPanel c = owner;

        if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED)
        {
            c.authorKeywordsOn = true;
        }
        else
        {
            c.authorKeywordsOn = false;
        }

        c.authorKeywordsBox.setSelected(c.authorKeywordsOn);
    }
}
