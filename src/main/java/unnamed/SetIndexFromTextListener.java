/*
 * Reads the start year text from the owner's input panel, parses it as an int and sets it as the
 * time-slice view's start year.
 */
package unnamed;

final class SetIndexFromTextListener implements java.awt.event.ActionListener
{
    private NetworkConfigPanel owner;

    SetIndexFromTextListener(NetworkConfigPanel owner)
    {
	this.owner = owner;
    }
    
    @Override
    public final void actionPerformed(java.awt.event.ActionEvent e)
    {
	NetworkConfigPanel p = owner;

	int newYear = Integer.parseInt(p.inputPanel.getStartYear());

	p.timeSliceView.setStartYear(newYear);
    }
}
