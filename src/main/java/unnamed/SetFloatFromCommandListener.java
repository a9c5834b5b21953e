/*
 * Parses the event's action command as a float into the owner's topPercent; a non-numeric command
 * throws NumberFormatException.
 */
package unnamed;

final class SetFloatFromCommandListener implements java.awt.event.ActionListener
{
    private NetworkConfigPanel owner;

    SetFloatFromCommandListener(NetworkConfigPanel owner)
    {
	this.owner = owner;
    }
    
    @Override
    public final void actionPerformed(java.awt.event.ActionEvent e)
    {
	NetworkConfigPanel p = owner;

	p.topPercent = Float.parseFloat(e.getActionCommand());
    }
}
