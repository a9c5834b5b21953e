package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 
 * Matches files with the .filterlist extension.
 * 
 * 
 */
public final class FilterListFileFilter implements FilenameFilter {

    /**
     * Filters only those files with the right extension.
     * 
     * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
     */
    @Override
    public final boolean accept(File dir, String name) {
        // A case-sensitive suffix test on the name alone. The directory argument is not consulted.
        if (name.endsWith(".filterlist")) {
            return true;
        } else {
            return false;
        }
    }

}
