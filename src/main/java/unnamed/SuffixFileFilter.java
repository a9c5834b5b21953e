package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 
 * Matches files by the end of their names. Directories are always accepted.
 * 
 * 
 */
public final class SuffixFileFilter extends FileFilter {

    private String extension;

    private String description;

    private boolean showDirectories;

    /**
     * 
     * Constructs an SuffixFileFilter object given a filename extension, a
     * description of the object type that the filter accepts, and a
     * directory flag.
     * 
     * @param extension
     *            the filename extension.
     * @param description
     *            the description of the filter.
     * @param showDirectories
     *            the directory flag; it is stored but not used by accept.
     */
    public SuffixFileFilter(String extension, String description,
            boolean showDirectories) {
        super();

        this.extension = extension;
        this.description = description;
        this.showDirectories = showDirectories;
    }

    /**
     * 
     * Whether to accept a file.
     * 
     * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
     */
    @Override
    public final boolean accept(File file) {
        // This is a plain suffix match, so the extension string itself decides whether a dot is
        // required. Directories pass whatever showDirectories holds, which lets a chooser navigate
        // into them. A null extension throws NullPointerException.
        if (file.getName().endsWith(extension) || file.isDirectory()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 
     * Returns the description of the filter.
     * 
     * @see javax.swing.filechooser.FileFilter#getDescription()
     */
    @Override
    public final String getDescription() {
        return description;
    }

}
