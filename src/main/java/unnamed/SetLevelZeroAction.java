/*
 * Sets the stored CiteSpace instance's level to 0 on each click; sibling actions set levels 1 and
 * 2.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class SetLevelZeroAction implements ActionListener {
    public final void actionPerformed(final ActionEvent event) {
        this.citeSpace.setLevel(0);
    }

    public SetLevelZeroAction(final CiteSpace space) {
        this.citeSpace = space;
    }

    private CiteSpace citeSpace;
}
