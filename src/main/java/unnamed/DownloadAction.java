/*
 * Handles the download button: it clears the owning MagTab's output area, then runs that panel's
 * record download directly on the calling thread.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DownloadAction implements ActionListener
{
    private MagTab owner;

    DownloadAction(MagTab dialog)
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
       owner.downloadRecords();
    }
}
