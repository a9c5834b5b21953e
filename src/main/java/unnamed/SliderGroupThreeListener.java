/*
 * Keeps cocitationCoefThresholds equal to the three coefficient sliders after any one moves. It
 * then shows the values in the spinner models when useSpinners is true, or in the text fields
 * otherwise.
 */
package unnamed;

final class SliderGroupThreeListener implements javax.swing.event.ChangeListener
{
    private NetworkConfigPanel owner;

    SliderGroupThreeListener(NetworkConfigPanel owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void stateChanged(javax.swing.event.ChangeEvent e)
    {
        NetworkConfigPanel p = owner;

        // Reading all three slots lets one listener be shared by the three sliders without knowing
        // which one fired.
        p.cocitationCoefThresholds[0] = p.cocitationCoefSliders[0].getValue();
        p.cocitationCoefThresholds[1] = p.cocitationCoefSliders[1].getValue();
        p.cocitationCoefThresholds[2] = p.cocitationCoefSliders[2].getValue();
        
        if (p.useSpinners)
        {
            p.cocitationCoefSpinnerModels[0].setValue(p.cocitationCoefThresholds[0]);
            p.cocitationCoefSpinnerModels[1].setValue(p.cocitationCoefThresholds[1]);
            p.cocitationCoefSpinnerModels[2].setValue(p.cocitationCoefThresholds[2]);
        }
        else
        {
            // The text fields are only written here, never read back, so typed edits do not reach
            // the thresholds through this listener.
            p.cocitationCoefValueFields[0].setText(String.valueOf(p.cocitationCoefThresholds[0]));
            p.cocitationCoefValueFields[1].setText(String.valueOf(p.cocitationCoefThresholds[1]));
            p.cocitationCoefValueFields[2].setText(String.valueOf(p.cocitationCoefThresholds[2]));
        }
    }
}
