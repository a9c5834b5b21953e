package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 
 * Matches the downloadxxx_pos pattern.
 * 
 */
public final class DownloadOrPosFilter implements FilenameFilter {

	/**
	 * Retrieves only the downloadxxx_pos files.
	 */
    @Override
    public final boolean accept(File dir, String name) {
        // the terms extracted from a download file: download<...>_pos.txt
        if (name.startsWith("download") && name.endsWith("_pos.txt")) {
            return true;
        } else {
            return false;
        }
    }

}
