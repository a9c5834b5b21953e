/*
 * Sets the stored CiteSpace instance's level to 1 on each click; sibling actions set levels 0 and
 * 2.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class SetLevelOneAction implements ActionListener {
    public final void actionPerformed(final ActionEvent event) {
        this.citeSpace.setLevel(1);
    }

    public SetLevelOneAction(final CiteSpace space) {
        this.citeSpace = space;
    }

    private CiteSpace citeSpace;
}
