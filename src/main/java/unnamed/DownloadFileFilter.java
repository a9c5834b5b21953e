/*
 * Limits a Swing file chooser to directories and to files whose names begin with
 * "download_unique_svo.txt", showing the given description.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class DownloadFileFilter extends FileFilter {
    private String description;
    //File extensions, lower-cased
    private String extensions[];

    public DownloadFileFilter (String description, String extension) {
        this(description, new String[] {extension});
    }

    private DownloadFileFilter (String description, String extensions[]) {
        if (description==null) {
            // A null description falls back to the first extension.
            this.description = extensions[0];
        } else {
            this.description = description;
        }
        // The array is cloned, so lowercasing the entries leaves the caller's array unchanged.
        this.extensions = extensions.clone();
        
        for (int i=0;i<this.extensions.length; i++) {
            this.extensions[i] = this.extensions[i].toLowerCase();
        }
    }

    @Override
	public final String getDescription() {
        return description;
    }

    /**
     * Accepts directories, so the chooser can browse into folders, and names starting with
     * "download_unique_svo.txt".
     */
    @Override
	public final boolean accept (File file) {
        if (file.isDirectory()) return true;
        if (file.getName().startsWith("download_unique_svo.txt")) return true;
        else return false;
    }
}
