/*
 * Handles the show-projects button. It clears the owner's output area first, so a failed query
 * leaves the area empty rather than showing earlier text.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowProjectsAction implements ActionListener
{
    private MagTab owner;

    ShowProjectsAction(MagTab dialog)
    {
        this.owner = dialog;
    }
    /**
     * Invoked when an action occurs.
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        owner.outputArea.setText("");
        owner.showExistingProjects();
    }
}
