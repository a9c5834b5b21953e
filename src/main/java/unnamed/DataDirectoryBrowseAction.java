package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Fills the owner's path field with the absolute path of a directory picked in a chooser that
 * opens at the user's home directory.
 */
final class DataDirectoryBrowseAction implements ActionListener 
{
	
	private DataSourcePanel owner;
  DataDirectoryBrowseAction(DataSourcePanel owner) { this.owner = owner; }
  
  public final void actionPerformed(ActionEvent e) 
  {
  	DataSourcePanel owner = this.owner;

  	JFileChooser chooser = new JFileChooser(System.getProperty("user.home"), new ChooserView());
  	chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

    // Show the file chooser.
  	if (chooser.showOpenDialog(null) == JFileChooser.CANCEL_OPTION) return;
    File currentDirectory = chooser.getSelectedFile();
    owner.pathField.setText(currentDirectory.getAbsolutePath());
  }
}
