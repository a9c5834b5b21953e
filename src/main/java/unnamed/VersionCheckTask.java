/*
 * Appends suffixes from AppSettings flags to the static CiteSpace.versionName and, unless debug
 * logging is on, compares that name with version information fetched through AboutFrame. The check
 * can show notices and, in fast mode, end the process with System.exit(0) when the name is not
 * listed or the server cannot be reached. Otherwise it finishes by opening an AboutFrame with the
 * resulting name.
 */
package unnamed;

import citespace.main.CiteSpace;

import javax.swing.JOptionPane;

/**
 * 
 * Launches a thread to verify CiteSpace version.
 * 
 * 
 */
public final class VersionCheckTask implements Runnable {

    /**
     * 
     * The concrete implementation of the threaded version verification.
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {

        // The suffixes are appended in this order before the check, so the compared name includes
        // them. For example, with fastMode and strictChecks set, the name gains " Basic (Chinese
        // Edition)".
        if (AppSettings.debugLogging) {
            CiteSpace.versionName += " beta";
        }
        if (AppSettings.verbose) {

        }
        if (AppSettings.fastMode) {
            CiteSpace.versionName += " Basic";
        }

        if (AppSettings.strictChecks) {
            CiteSpace.versionName += " (Chinese Edition)";
        }

        if (!AppSettings.debugLogging) {
            AppSettings latest = AboutFrame.fetchVersionInfo();
            // "on" means a list was fetched to compare against, and "unconnected" means none was.
            // Any other value skips both notices.
            if (latest.autoUpdate.equals("on")) {
                // Only an exact string match in selectedItems counts as validated.
                if (!latest.selectedItems.contains(CiteSpace.versionName)) {
                    StringBuilder message = new StringBuilder();

                    message.append("This version ").append(
                            CiteSpace.versionName);
                    message.append(
                            " cannot be validated.\nThe latest version is ")
                            .append(latest.getVersionString()).append(".\n\n");
                    // Repeats the same notice in Chinese.
                    message.append(CiteSpace.versionName)
                            .append("版无法验证。目前最新版为").append(
                                    latest.getVersionString()).append("。\n\n");
                    JOptionPane.showMessageDialog(null, message.toString(),
                            "Version Check", JOptionPane.INFORMATION_MESSAGE);

                    // Only fast mode exits here; every other mode goes on to open the AboutFrame.
                    if (!AppSettings.fastMode) {
                        if (AppSettings.verbose) {

                        }
                    } else {
                        System.exit(0);
                    }
                }
            } else if (latest.autoUpdate.equals("unconnected")) {
                JOptionPane
                        .showMessageDialog(
                                null,
                                "Your version's status cannot be verified at this point.\n"
                                        + "Check your network connection and try again.\n\n"
                                        + "In the meantime, you can run CiteSpace with "
                                        + "a limited capacity:\n"
                                        + "* Advanced version will run as a Basic version.\n"
                                        + "* Basic version will be disabled.",
                                "Version Check",
                                JOptionPane.INFORMATION_MESSAGE);
                if (AppSettings.verbose) {
                }
                // As above, only fast mode ends the process when the server cannot be reached.
                if (AppSettings.fastMode) {
                    System.exit(0);
                }
            }

            if (AppSettings.verbose) {
            }

            if (AppSettings.debugLogging) {
                if (AboutFrame.isBuiltBefore(latest.buildTag)) {
                    if (!CiteSpace.versionName.startsWith(latest.getVersionString())) {
                        String message = "A newer version "
                                + latest.getVersionString()
                                + " is available than your version "
                                + CiteSpace.versionName
                                + ". You may check the newer version"
                                + " or keep using your current version.";
                        Object[] options = { "Check the new version",
                                "Keep using this version" };

                        int n = JOptionPane.showOptionDialog(null, message,
                                "New Version Available",
                                JOptionPane.DEFAULT_OPTION,
                                JOptionPane.PLAIN_MESSAGE, null, options,
                                options[0]);
                        if (n == 0) {
                            BrowserLauncher
                                    .openUrl("https://store.example/");
                            System.exit(0);
                        }
                    }
                }
            }
        }

        // Reached whenever no exit occurred, with the suffixed name shared through the static
        // field.
        new AboutFrame(CiteSpace.versionName, CiteSpace.builtDate,
                CiteSpace.dataDirectory, true, CiteSpace.localeTag,
                CiteSpace.termList, CiteSpace.projectName);
    }

}
