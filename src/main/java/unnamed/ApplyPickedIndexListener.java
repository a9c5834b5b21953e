/*
 * Reads the end year typed in the owner's input panel and hands it to the time-slice view; text
 * that is not an integer throws NumberFormatException.
 */
package unnamed;

final class ApplyPickedIndexListener implements java.awt.event.ActionListener
{
    private NetworkConfigPanel owner;

    ApplyPickedIndexListener(NetworkConfigPanel owner)
    {
	this.owner = owner;
    }
    
    @Override
    public final void actionPerformed(java.awt.event.ActionEvent e)
    {
	int newYear = Integer.parseInt(owner.inputPanel.getEndYear());

	owner.timeSliceView.setEndYear(newYear);
    }
}
