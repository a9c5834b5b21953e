/*
 * Button listener that answers every action event by calling saveHtml on the GraphTable it was
 * given, ignoring the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveHtmlListener implements ActionListener
{
    private GraphTable graphTable = null;

    SaveHtmlListener(final GraphTable graphTable)
    {
        this.graphTable = graphTable;

    }

    public final void actionPerformed(ActionEvent e)
    {
        graphTable.saveHtml();
    }

}
