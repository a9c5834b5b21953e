package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 
 * 
 * TextFileFilter is a simple file filter matching those files with the ".txt"
 * extension.
 * 
 * 
 */
public final class TextFileFilter implements FilenameFilter {

    /**
     * Accepts only those files with the target extension.
     * 
     * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
     */
    @Override
    public final boolean accept(File dir, String name) {
        // Only the name is tested, case-sensitively, so ".TXT" is rejected. The directory argument
        // is ignored.
        if (name.endsWith(".txt")) {
            return true;
        } else {
            return false;
        }
    }

}
