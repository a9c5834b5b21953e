/*
 * Whenever any of the three citation sliders moves, rereads all three into citationThresholds. It
 * then copies the values into whichever display useSpinners selects: the spinner models or the
 * text fields.
 */
package unnamed;

final class SliderGroupOneListener implements javax.swing.event.ChangeListener
{
    private NetworkConfigPanel owner;

    SliderGroupOneListener(NetworkConfigPanel owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void stateChanged(javax.swing.event.ChangeEvent e)
    {
        NetworkConfigPanel p = owner;

        // All three slots are reread, not only the moved one, so a single instance can serve every
        // slider.
        p.citationThresholds[0] = p.citationSliders[0].getValue();
        p.citationThresholds[1] = p.citationSliders[1].getValue();
        p.citationThresholds[2] = p.citationSliders[2].getValue();
        
        if (p.useSpinners)
        {    
            // Setting a spinner model to a new value fires its change event, while setting it to
            // the value it already holds fires none.
            p.citationSpinnerModels[0].setValue(p.citationThresholds[0]);
            p.citationSpinnerModels[1].setValue(p.citationThresholds[1]);
            p.citationSpinnerModels[2].setValue(p.citationThresholds[2]);
        }
        else
        {
            p.citationValueFields[0].setText(String.valueOf(p.citationThresholds[0]));
            p.citationValueFields[1].setText(String.valueOf(p.citationThresholds[1]));
            p.citationValueFields[2].setText(String.valueOf(p.citationThresholds[2]));
        }
    }
}
