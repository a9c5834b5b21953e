/*
 * Action handler that passes every action event to the viewer's saveTree method without reading
 * the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveTreeListener implements ActionListener
{
    private ConceptTreeViewer controller;

    SaveTreeListener(final ConceptTreeViewer controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public final void actionPerformed(final ActionEvent evt)
    {
        this.controller.saveTree();
    }
}
