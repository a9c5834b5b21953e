package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the input browse button of DataDirectoryChooser.
 * Pressing this button brings up a dialog to pick the input directory.
 *
 */
final class InputBrowseListener implements ActionListener
{
  private DataDirectoryChooser p;

  InputBrowseListener(DataDirectoryChooser chooser)
  {
    this.p = chooser;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    this.p.chooseDirectory(true);
    // Settings are saved even after a canceled choice, which rewrites the unchanged fields.
    this.p.saveSettings();
  }
}
