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
	 * Retrieves only the download files or *_pos files.
	 */
    @Override
    public final boolean accept(File dir, String name) {
        // A name starting with "download" passes with any extension. A _pos.txt name passes with
        // any prefix.
        if (name.startsWith("download") || name.endsWith("_pos.txt")) {
            return true;
        } else {
            return false;
        }
    }

}
