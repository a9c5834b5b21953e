package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs saveCsv on the Swing event thread when the button is pressed.
 */
final class SaveCsvListener implements ActionListener
{
    private GraphTable graphTable = null;

    SaveCsvListener(final GraphTable graphTable)
    {
        this.graphTable = graphTable;

    }

    public final void actionPerformed(ActionEvent e)
    {
        graphTable.saveCsv();
    }

}
