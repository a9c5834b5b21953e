package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * A listener that toggles the users selection of an item.
 * 
 * 
 */
public final class ToggleSelectionListener implements ActionListener {

    private CiteSpace s;

    /**
     * 
     * Creates a listener, given a reference to the main controller CiteSpace.
     * 
     * @param s
     *            the main controller class for the use cases of CiteSpace's
     *            data loading and manipulation.
     */
    public ToggleSelectionListener(CiteSpace s) {
        this.s = s;
    }

    /**
     * 
     * Toggles the selection flag and updates the selection state of the
     * item accordingly.
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The stored flag is flipped first and the item is set from it. The item's own state is
        // never read, so the flag decides.
        s.selectionToggled = !s.selectionToggled;
        s.selectionItem.setSelected(s.selectionToggled);
    }

}
