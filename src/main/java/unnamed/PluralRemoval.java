/*
 * Maps an English plural word to a singular form through a fixed series of suffix checks. The
 * constructor loads a list of words to leave unchanged from suffixes_to_retain.list in a
 * .citespace folder under the user's home directory. removePlural consults that list before any
 * suffix rule and tries the rules in order, returning on the first match.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public final class PluralRemoval
{
  /**
   * Each non-empty trimmed line, matched against the whole word rather than its ending.
   */
  private Set retainedSuffixes;
  
  public PluralRemoval()
  {
    String home = System.getProperty("user.home");
    String separator = File.separator;
    String path = home + separator + ".citespace" + separator + "suffixes_to_retain.list";
    this.retainedSuffixes = new HashSet();
    File file;
    // Without the file the set stays empty; a read error is printed and the lines read so far are
    // kept.
    if ((file = new File(path)).exists()) {
      try
      {
        FileReader fileReader = new FileReader(file);
        BufferedReader reader = new BufferedReader(fileReader);
        String line;
        while ((line = reader.readLine()) != null) {
          String trimmed;
          if ((trimmed = line.trim()).length() > 0) {
            this.retainedSuffixes.add(trimmed);
          }
        }
        reader.close();
        fileReader.close();
      }
      catch (IOException e)
      {
        System.err.println("PluralRemoval(39): " + e.getMessage());
      }
    }
  }
  
  public final String removePlural(String word)
  {
      if (this.retainedSuffixes.contains(word)) {
        return word;
      }
      String original = word;
      // Words with these endings come back unchanged, such as "analysis", "status" and "business".
      if ((word.endsWith("news")) || (word.endsWith("ress")) || (word.endsWith("states")) || (word.endsWith("series")) || (word.endsWith("ness")) || (word.endsWith("access")) || (word.endsWith("cis")) || (word.endsWith("sis")) || (word.endsWith("us")) || (word.endsWith("ics")) || (word.endsWith("bias"))) {
        return word;
      }
      if (word.endsWith("biases")) {
        return word.replace("biases", "bias");
      }
      if (word.endsWith("issues")) {
        return word.replace("issues", "issue");
      }
      if (word.endsWith("approaches")) {
        return word.replace("approaches", "approach");
      }
      if (word.endsWith("accesses")) {
        return word.replace("accesses", "access");
      }
      if (word.endsWith("indexes")) {
        return word.replace("indexes", "index");
      }
      if (word.endsWith("gas")) {
        return word;
      }
      if (word.endsWith("viruses")) {
        return word.replace("viruses", "virus");
      }
      if (word.endsWith("omes")) {
        return word.replace("omes", "ome");
      }
      // "studies" becomes "study".
      if (word.endsWith("ies")) {
        return word.replace("ies", "y");
      }
      if (word.endsWith("bies")) {
        return word.replace("bies", "by");
      }
      if (word.endsWith("ties")) {
        return word.replace("ties", "ty");
      }
      if (word.endsWith("gies")) {
        return word.replace("gies", "gy");
      }
      if (word.endsWith("kies")) {
        return word.replace("kies", "ky");
      }
      if (word.endsWith("ries")) {
        return word.replace("ries", "ry");
      }
      if (word.endsWith("pies")) {
        return word.replace("pies", "py");
      }
      if (word.endsWith("uries")) {
        return word.replace("uries", "ury");
      }
      // A word that no rule matches is returned as given, so "networks" stays "networks".
      return original;
  }
}
