package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 
 * Matches files with the ".csv" extension.
 * 
 * 
 */
public final class CsvFileFilter implements FilenameFilter {

    /**
     * Filters only those files with the right extension.
     * 
     * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
     */
    @Override
    public final boolean accept(File dir, String name) {
        // The suffix test is case-sensitive, so ".CSV" is rejected. The directory argument is
        // ignored.
        if (name.endsWith(".csv")) {
            return true;
        } else {
            return false;
        }
    }

}
