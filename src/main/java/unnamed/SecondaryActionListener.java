/*
 * Action handler that calls the viewer's addSecondarySource method on every action event, without
 * reading the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SecondaryActionListener implements ActionListener
{
    private ConceptTreeViewer controller;

    SecondaryActionListener(final ConceptTreeViewer controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public final void actionPerformed(final ActionEvent evt)
    {
        this.controller.addSecondarySource();
    }
}
