/*
 * When the action fires, switches the owner's selection tabs back to the first tab and changes
 * nothing else.
 */
package unnamed;

final class ResetSelectionListener implements java.awt.event.ActionListener
{
    private NetworkConfigPanel owner;

    ResetSelectionListener(NetworkConfigPanel owner)
    {
	this.owner = owner;
    }
    
    @Override
    public final void actionPerformed(java.awt.event.ActionEvent e)
    {
	NetworkConfigPanel p = owner;

	p.selectionTabs.setSelectedIndex(0);
    }
}
