/*
 * When a coefficient spinner changes, locates it among cocitationCoefSpinners, saves its Integer
 * value in the same slot of cocitationCoefThresholds and sets that slider. Any other source
 * matches no slot and changes nothing.
 */
package unnamed;

final class SpinnerGroupThreeListener implements javax.swing.event.ChangeListener
{
    private NetworkConfigPanel owner;

    SpinnerGroupThreeListener(NetworkConfigPanel owner)
    {
	this.owner = owner;
    }
    
    @Override
    public final void stateChanged(javax.swing.event.ChangeEvent e)
    {
	for (int i = 0; i < 3; i++)
	    {
		javax.swing.JSpinner source = (javax.swing.JSpinner) e.getSource();

		if (source.equals(owner.cocitationCoefSpinners[i]))
		    {
			int value = ((Integer) source.getValue()).intValue();

			owner.cocitationCoefThresholds[i] = value;
			owner.cocitationCoefSliders[i].setValue(owner.cocitationCoefThresholds[i]);
		    }
	    }
    }
}
