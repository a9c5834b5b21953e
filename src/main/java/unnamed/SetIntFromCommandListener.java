/*
 * Parses the action command string as an int into the owner's maxSliceItems, so each source must
 * carry a numeric command.
 */
package unnamed;

final class SetIntFromCommandListener implements java.awt.event.ActionListener
{
    private NetworkConfigPanel owner;

    SetIntFromCommandListener(NetworkConfigPanel owner)
    {
	this.owner = owner;
    }
    
    @Override
    public final void actionPerformed(java.awt.event.ActionEvent e)
    {
	NetworkConfigPanel p = owner;

	p.maxSliceItems = Integer.parseInt(e.getActionCommand());
    }
}
