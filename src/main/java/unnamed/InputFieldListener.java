package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Listener for the input directory field of DataDirectoryChooser. When the user
 * types a directory and presses Enter, this sets the input directory and saves
 * the settings.
 * 
 */
final class InputFieldListener implements ActionListener
{
  private DataDirectoryChooser p;

  InputFieldListener(DataDirectoryChooser chooser)
  {
    this.p = chooser;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    // A JTextField's action command is its current text. The directory is not checked for
    // existence here.
    this.p.inputDir = new File(e.getActionCommand());
    // Both fields are saved, not only the input field.
    this.p.saveSettings();
  }
}
