/*
 * Stores the action command, parsed as an int, in the owner's tcMin; a non-numeric command throws
 * NumberFormatException.
 */
package unnamed;

final class SetTcMinListener implements java.awt.event.ActionListener
{
    private NetworkConfigPanel owner;

    SetTcMinListener(NetworkConfigPanel owner)
    {
	this.owner = owner;
    }
    
    @Override
    public final void actionPerformed(java.awt.event.ActionEvent e)
    {
	NetworkConfigPanel p = owner;

	p.tcMin = Integer.parseInt(e.getActionCommand());
    }
}
