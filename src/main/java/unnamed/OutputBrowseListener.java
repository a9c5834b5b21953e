package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the output browse button of DataDirectoryChooser.
 * Pressing this button brings up a dialog to pick the output directory.
 *
 */

final class OutputBrowseListener implements ActionListener
{
  private DataDirectoryChooser owner;

  OutputBrowseListener(DataDirectoryChooser chooser)
  {
    this.owner = chooser;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    this.owner.chooseDirectory(false);
    // Settings are saved even after a canceled choice, which rewrites the fields as they stand.
    this.owner.saveSettings();
  }
}
