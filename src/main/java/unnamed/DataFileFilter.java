package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 
 * Matches the downloadxxx pattern.
 * 
 * 
 */
public final class DataFileFilter implements FilenameFilter {

    /**
     * Returns true if the names of the file matches the pattern required by
     * CiteSpace's downloadxxx format.
     * 
     * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
     */
    @Override
    public final boolean accept(File dir, String name) {
        // Accepts download*.txt and keywords_*.txt names, plus any .ris name whatever its prefix.
        // Every test is case-sensitive.
        if ((name.startsWith("download") && name.endsWith(".txt"))
                || (name.startsWith("keywords_") && name.endsWith(".txt"))
                || name.endsWith(".ris")) {
            return true;
        } else {
            return false;
        }
    }

}
