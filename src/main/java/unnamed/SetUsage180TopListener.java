/*
 * Parses the text of the owner's usage180Field into usage180Top; text that is not an int throws
 * and leaves the old value.
 */
package unnamed;

final class SetUsage180TopListener implements java.awt.event.ActionListener
{
    private NetworkConfigPanel owner;

    SetUsage180TopListener(NetworkConfigPanel owner)
    {
	this.owner = owner;
    }
    
    @Override
    public final void actionPerformed(java.awt.event.ActionEvent e)
    {
	NetworkConfigPanel p = owner;

	p.usage180Top = Integer.parseInt(p.usage180Field.getText());
    }
}
