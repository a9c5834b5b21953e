/*
 * Sets titleOn from the item event, true on selection and false otherwise, then applies the same
 * state to titleBox.
 */
package unnamed;

final class ToggleTitleListener implements java.awt.event.ItemListener
{
    private NetworkConfigPanel owner;

    ToggleTitleListener(NetworkConfigPanel owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void itemStateChanged(java.awt.event.ItemEvent e)
    {
        NetworkConfigPanel c = owner;

        if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED)
        {
            c.titleOn = true;
        }
        else
        {
            c.titleOn = false;
        }

        c.titleBox.setSelected(c.titleOn);
    }
}
