/*
 * Loads an optional tab-separated alias file from the user's home folder into a map once, at
 * construction, and answers later lookups from that map. Each kept line maps its second column to
 * its first. resolveAlias returns the mapped term, or the input unchanged when there is no entry.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
* Lemmatizer that only supports aliases so far.
*/

public final class AliasDictionary
{
/**
 * Keys are always lowercased, so only lowercase input can match.
 */
private Map aliases;

public AliasDictionary()
  {
aliases = new HashMap();
try
  {
String userFolderName = System.getProperty("user.home");
String pathSeparator = File.separator;

File aliasFile = new File(userFolderName + pathSeparator + ".citespace"

    + pathSeparator + "alias_dictionary.txt");
if (aliasFile.exists())
  {
FileReader fileReader = new FileReader(aliasFile);
BufferedReader reader = new BufferedReader(fileReader);
String line = "";
while ((line = reader.readLine()) != null)
  {
// The # test runs before trim, so an indented # line is parsed as data.
if (!line.startsWith("#"))
  {
String[] terms = line.toLowerCase().trim().split("\t");
if (terms.length == 2)
  if (terms[1].length() > 0 && terms[0].length() > 0)
    {
aliases.put(terms[1], terms[0]);
}
}
}
reader.close();
fileReader.close();
// This entry is added after the file is read and only when the file exists, so it overrides any
// file entry for networks.
aliases.put("networks", "network");
if (AppSettings.debugLogging)
  {
System.err.println("text.terms.Lemmatier(44):"

    + " # alias_dictionary entries found: "

    + aliases.size());
}
}
}
catch (IOException e)
  {
System.err.println("text.terms.Lemmatizer (48): "

    + e.getMessage());
}
}

public final boolean containsAlias(String term)
  {
return (aliases.containsKey(term));
}

public final String resolveAlias(String term)
  {
String output = term;
if (containsAlias(term))
  {
output = (String) aliases.get(term);
}
return (output);
}
}
