/*
 * When one of the three citation spinners changes, finds its index by comparing the event source
 * with each spinner. It stores the value as that threshold and moves the matching slider to it.
 */
package unnamed;

final class SpinnerGroupOneListener implements javax.swing.event.ChangeListener
{
    private NetworkConfigPanel owner;

    SpinnerGroupOneListener(NetworkConfigPanel owner)
    {
	this.owner = owner;
    }
    
    @Override
    public final void stateChanged(javax.swing.event.ChangeEvent e)
    {
	for (int i = 0; i < 3; i++)
	    {
		javax.swing.JSpinner source = (javax.swing.JSpinner) e.getSource();

		if (source.equals(owner.citationSpinners[i]))
		    {
			int value = ((Integer) source.getValue()).intValue();

			owner.citationThresholds[i] = value;
			owner.citationSliders[i].setValue(owner.citationThresholds[i]);
		    }
	    }
    }
}
