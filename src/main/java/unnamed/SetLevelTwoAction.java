/*
 * Sets the stored CiteSpace instance's level to 2 on each click; sibling actions set levels 0 and
 * 1.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class SetLevelTwoAction implements ActionListener {
    public final void actionPerformed(final ActionEvent event) {
        this.citeSpace.setLevel(2);
    }

    public SetLevelTwoAction(final CiteSpace space) {
        this.citeSpace = space;
    }

    private CiteSpace citeSpace;
}
