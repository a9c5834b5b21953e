package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * A listener that refreshes the task in the main panel.
 * 
 * @see CiteSpace
 *
 *          
 */
public final class RefreshActionListener implements ActionListener {

    private CiteSpace s;

    /**
     * 
     * Constructs a listener of type RefreshActionListener.
     * 
     * @param s
     *            the main controller class for the use cases of CiteSpace's
     *            data loading and manipulation.
     */
    public RefreshActionListener(CiteSpace s) {
        this.s = s;
    }

    /**
     * 
     * Performs the refresh operation by reloading and redrawing.
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Reload runs before redraw so the redraw shows the freshly loaded state. Both run on the
        // event thread that delivered the action.
        s.reload();
        s.redraw();
    }

}
