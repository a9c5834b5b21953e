/*
 * Loads a comma-separated base map resource into byKey, one JournalNode per data row. Each row's
 * two coordinates are mapped from the range -1..1 onto 0..w and 0..h. If the resource cannot be
 * found, the constructor prints a message and returns, leaving byKey null.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

public final class BaseMap {

  /**
   * Keyed by the label exactly as it appears in the second column, while the stored label is
   * upper-cased.
   */
  public HashMap<String, JournalNode> byKey;

  public BaseMap(int w, int h) {
    URL url = this.getClass().getResource("/resources/" + "cos02vos");
    File file = url == null ? null : new File(url.getPath());
    if (file == null || !file.exists()) {
      System.err.println("BaseMap(62): basemap file not found. Place it in /resources/");
      return;
    }

    FileReader inputFile = null;
    try {

      byKey = new HashMap<String, JournalNode>();

      inputFile = new FileReader(file);
      BufferedReader reader = new BufferedReader(inputFile);
      String line;
      while ((line = reader.readLine()) != null) {
        // Skips the header row, which is recognized by its leading id.
        if (line.startsWith("id")) {
          continue;
        }
        String[] tokens = line.split(",");
        float r1 = Float.parseFloat(tokens[2]);
        // Example: with w = 800 and r1 = -0.5, x = 800 * 0.5 / 2 = 200; r1 = 1 gives 800 and r1 =
        // -1 gives 0.
        int x = (int) (w * (1f + r1) / 2f);
        float r2 = Float.parseFloat(tokens[3]);
        int y = (int) (h * (1f + r2) / 2f);

        JournalNode ref = new JournalNode();
        ref.key = tokens[0];
        ref.label = tokens[1].toUpperCase();
        ref.x = x;
        ref.y = y;
        ref.weight = Float.parseFloat(tokens[4]);

        ref.extra = tokens[5];

        byKey.put(tokens[1], ref);
      }
      reader.close();
      inputFile.close();
    } catch (IOException | NumberFormatException | ArrayIndexOutOfBoundsException ioe) {
      System.err.println("BaseMap(58): " + ioe.getMessage());
    } finally {
      if (inputFile != null) {
        try {
          inputFile.close();
        } catch (IOException ignored) {
        }
      }
    }
  }
}
