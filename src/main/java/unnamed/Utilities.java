/*
 * Small static helpers: formatting a duration, writing numbered and quoted names, detecting Han
 * characters and copying a stream to a file.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public final class Utilities {


    /**
     * Formats a number of seconds as hours, minutes and seconds.
     *
     * @param time time in seconds to format
     * @return time as a string such as "1 hours 2 minutes 3 seconds"
     */
    public static String formatDuration(int time) {
        String hms = "";
        // For 3723 seconds: 1 hour, 62 remaining minutes-and-seconds give 1 minute... more
        // precisely 3723 % 3600 = 123, so minute 2 and second 3.
        int hour = time / 3600;
        int minute = (time % 3600) / 60;
        int second = (time % 3600) % 60;
        // Once hours are present, minutes and seconds always follow, so 3600 gives "1 hours 0
        // minutes 0 seconds"; 0 gives "0 seconds".
        if (hour > 0) {
          hms += hour + " hours ";
          hms += minute + " minutes ";
          hms += second + " seconds";
        } else if (minute > 0) {
          hms += minute + " minutes ";
          hms += second + " seconds";
        } else {
          hms += second + " seconds";
        }
        return hms;
    }

    public static void writeNumberedNames(String[] names, BufferedWriter bos) throws IOException {
        for (int i = 0, lengthi = names.length; i < lengthi; i++) {
            String value = names[i];
            value = value.trim();
            // Names longer than 19 characters are cut to their first 18, so a 25-character name
            // keeps 18 while a 19-character one stays whole.
            if (value.length() > 19) {
                value = value.substring(0, 18);
            }
            // Lines are numbered from 1, the name is wrapped in double quotes and followed by a
            // newline.
            bos.write(((i + 1) + "\t\"" + value + "\"\n"));
        }
    }

    public static boolean containsHan(String str) {
        int i = 0;
        while (i < str.length()) {
            // Steps by code point, so a supplementary character stored as a surrogate pair is
            // checked once; an empty string returns false.
            int j = str.codePointAt(i);
            i += Character.charCount(j);
            if (Character.UnicodeScript.of(j) == Character.UnicodeScript.HAN)
                return true;
        }
        return false;
    }

  /**
   * Copies the stream to the given file, replacing an existing one.
   */
  public static boolean copyStream(InputStream in,
                                   String to) {
    boolean fileExtracted = true;
    try {

      // The target's parent folder must already exist, otherwise the copy throws and false is
      // returned.
      Files.copy(in,
                 Paths.get(to),
                 StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException ioe) {
      fileExtracted = false;
    }

    return fileExtracted;
  }

}
