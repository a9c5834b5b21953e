/*
 * Matches the changed spinner against the three cocitation spinners by equals. It writes the
 * spinner's value to that index of cocitationThresholds and sets the slider at the same index to
 * it. A non-Integer value fails the cast.
 */
package unnamed;

final class SpinnerGroupTwoListener implements javax.swing.event.ChangeListener
{
    private NetworkConfigPanel owner;

    SpinnerGroupTwoListener(NetworkConfigPanel owner)
    {
	this.owner = owner;
    }
    
    @Override
    public final void stateChanged(javax.swing.event.ChangeEvent e)
    {
	for (int i = 0; i < 3; i++)
	    {
		javax.swing.JSpinner source = (javax.swing.JSpinner) e.getSource();

		if (source.equals(owner.cocitationSpinners[i]))
		    {
			int value = ((Integer) source.getValue()).intValue();

			owner.cocitationThresholds[i] = value;
			owner.cocitationSliders[i].setValue(owner.cocitationThresholds[i]);
		    }
	    }
    }
}
