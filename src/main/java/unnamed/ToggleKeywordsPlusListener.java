/*
 * Mirrors item selection into keywordsPlusOn, true only for SELECTED events, then selects or
 * clears keywordsPlusBox to the same state so the two stay in step.
 */
package unnamed;

final class ToggleKeywordsPlusListener implements java.awt.event.ItemListener
{
    private NetworkConfigPanel owner;

    ToggleKeywordsPlusListener(NetworkConfigPanel owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void itemStateChanged(java.awt.event.ItemEvent e)
    {
        NetworkConfigPanel c = owner;

        if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED)
        {
            c.keywordsPlusOn = true;
        }
        else
        {
            c.keywordsPlusOn = false;
        }

        c.keywordsPlusBox.setSelected(c.keywordsPlusOn);
    }
}
