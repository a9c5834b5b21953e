/*
 * On each slider change, copies the three cocitation slider values into cocitationThresholds. It
 * then pushes them to the spinner models, or to the value fields when useSpinners is false.
 */
package unnamed;

final class SliderGroupTwoListener implements javax.swing.event.ChangeListener
{
    private NetworkConfigPanel owner;

    SliderGroupTwoListener(NetworkConfigPanel owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void stateChanged(javax.swing.event.ChangeEvent e)
    {
        NetworkConfigPanel p = owner;

        p.cocitationThresholds[0] = p.cocitationSliders[0].getValue();
        p.cocitationThresholds[1] = p.cocitationSliders[1].getValue();
        p.cocitationThresholds[2] = p.cocitationSliders[2].getValue();
        
        if (p.useSpinners)
        {
            // Values go in as Integer objects, matching the Integer cast SpinnerGroupTwoListener
            // applies when a spinner changes.
            p.cocitationSpinnerModels[0].setValue(p.cocitationThresholds[0]);
            p.cocitationSpinnerModels[1].setValue(p.cocitationThresholds[1]);
            p.cocitationSpinnerModels[2].setValue(p.cocitationThresholds[2]);
        }
        else
        {
            p.cocitationValueFields[0].setText(String.valueOf(p.cocitationThresholds[0]));
            p.cocitationValueFields[1].setText(String.valueOf(p.cocitationThresholds[1]));
            p.cocitationValueFields[2].setText(String.valueOf(p.cocitationThresholds[2]));
        }
    }
}
