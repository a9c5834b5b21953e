package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Listener for the output directory field of DataDirectoryChooser. When the user
 * types a directory and presses Enter, this sets the output directory and saves
 * the settings.
 *
 */
final class OutputFieldListener implements ActionListener
{
  private DataDirectoryChooser owner;

  OutputFieldListener(DataDirectoryChooser chooser)
  {
    this.owner = chooser;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
	// A JTextField's action command is its current text. The directory is not checked for
	// existence here.
	owner.outputDir = new File(e.getActionCommand());
	// Both fields are saved, not only the output field.
	owner.saveSettings();
  }
}
