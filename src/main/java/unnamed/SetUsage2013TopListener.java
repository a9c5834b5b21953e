/*
 * Parses the text of the owner's usage2013Field into usage2013Top; text that is not an int throws
 * and leaves the old value.
 */
package unnamed;

final class SetUsage2013TopListener implements java.awt.event.ActionListener
{
    private NetworkConfigPanel owner;

    SetUsage2013TopListener(NetworkConfigPanel owner)
    {
	this.owner = owner;
    }
    
    @Override
    public final void actionPerformed(java.awt.event.ActionEvent e)
    {
	NetworkConfigPanel p = owner;

	p.usage2013Top = Integer.parseInt(p.usage2013Field.getText());
    }
}
