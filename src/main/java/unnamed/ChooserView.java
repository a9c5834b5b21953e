package unnamed;

import java.io.File;
import java.io.IOException;

import javax.swing.filechooser.FileSystemView;

/**
 * The file system view the program's file choosers open with: the platform's own view.
 */
final class ChooserView extends FileSystemView {
	@Override
	public File createNewFolder(File containingDir) throws IOException {
		return getFileSystemView().createNewFolder(containingDir);
	}
}
