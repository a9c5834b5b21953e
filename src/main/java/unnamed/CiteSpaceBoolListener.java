package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * A listener that calls CiteSpace's toggleOption with true.
 * 
 * 
 */
public final class CiteSpaceBoolListener implements ActionListener {

    private CiteSpace s;

    /**
     * 
     * Creates a listener of type CiteSpaceBoolListener.
     * 
     * @param s
     *            the main controller class for the use cases of CiteSpace's
     *            data loading and manipulation.
     */
    public CiteSpaceBoolListener(CiteSpace s) {
        this.s = s;
    }

    /**
     * 
     * Calls the toggleOption method of CiteSpace.
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The argument is always true, whatever the event. The event's source is not examined, so
        // several components can share one listener.
        s.toggleOption(true);
    }

}
