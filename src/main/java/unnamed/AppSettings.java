/*
 * Holds application settings: static switches shared by every instance, plus per-instance limits,
 * version parts and user data, with defaults set in the constructor.
 */
package unnamed;

import java.util.Set;
import java.util.TreeSet;

public final class AppSettings {
    public AppSettings() {
        this.autoUpdate = "off";
        this.versionMajor = "?";
        this.versionMinor = "?";
        this.versionRevision = "?";
        this.selectedItems = new TreeSet();
        this.topN = 100;
        this.maxRecords = Integer.MAX_VALUE;
        // fastMode is static and starts true, so new instances get topN 300 and maxRecords 5000
        // unless it is switched off before construction; otherwise they keep 100 and
        // Integer.MAX_VALUE.
        if (fastMode) {
            this.topN = 300;
            this.maxRecords = 5000;
        }

    }

    public final String getVersionString() {
        // A major part of "?" means unknown and yields just "?"; otherwise parts a, b and c give
        // "a.b.Rc".
        return this.versionMajor.equals("?") ? "?" : this.versionMajor + "." + this.versionMinor + ".R" + this.versionRevision;
    }

    public static boolean fastMode = true;
    public static boolean verbose = false;
    public static boolean debugLogging = false;
    public static boolean strictChecks = false;
    public int topN;
    public int maxRecords;
    public String autoUpdate;
    public String versionMajor;
    public String versionMinor;
    public String versionRevision;
    public String buildTag;
    public String hostName;
    public String userName;
    public String[] labels;
    public Set selectedItems;
}
