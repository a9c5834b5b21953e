package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * Listener that runs a command of CiteSpace.
 * 
 * 
 */
public final class CiteSpaceCommandListener implements ActionListener {

    private CiteSpace s;

    /**
     * Creates a CiteSpaceCommandListener object, given a reference to the
     * main controller CiteSpace.
     * 
     * @param s
     *            the main controller CiteSpace.
     */
    public CiteSpaceCommandListener(CiteSpace s) {
        this.s = s;
    }

    /**
     * 
     * Calls the executeCommand method of CiteSpace.
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The event's action command is not passed on, so every source triggers the same call.
        // executeCommand alone decides what runs.
        s.executeCommand();
    }

}
