/*
 * Prepares a tag file and runs an external hierarchy reconstruction tool on it. The constructor
 * chooses between a Perl script and a native executable in the working directory and fixes the
 * file paths. filterTags runs first: it writes a _filtered copy of the tags file keeping only
 * entries whose words match terms from a given list, then points tagsFilePath at that copy.
 * runReconstruction then removes earlier outputs and runs the tool on whatever tagsFilePath names,
 * writing its console output to output_message.txt.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.TreeMap;

import javax.swing.JOptionPane;

public final class TagHierarchyBuilder
{
    private String reconstructorPath;
    private String directory;
    private String tagsFilePath;
    private String outputMessagePath;
    private String fileBaseName;
    private boolean usesPerlScript;
    private boolean hasExecutable;

    /**
     * Prefers reconstr_B.pl run through perl. Without the script, the command becomes reconstr_B,
     * and hasExecutable turns false when reconstr_B.exe is absent, which makes runReconstruction
     * show a download prompt instead of running anything.
     */
    public TagHierarchyBuilder(String directory, String fileBaseName)
    {
        this.directory = directory;
        this.fileBaseName = fileBaseName;
        this.usesPerlScript = true;
        this.hasExecutable = true;
        this.reconstructorPath = this.directory + File.separator + "reconstr_B.pl";

        if(!new File(this.reconstructorPath).exists())
        {
            this.usesPerlScript = false;
            this.reconstructorPath = this.directory + File.separator + "reconstr_B";

            if(!new File(this.directory + File.separator + "reconstr_B.exe").exists())
            {
                this.hasExecutable = false;
            }
        }

        // The tags file starts as fileBaseName.txt in the working directory; filterTags may later
        // repoint it.
        this.tagsFilePath = this.directory + File.separator + fileBaseName + ".txt";
        this.outputMessagePath = this.directory + File.separator + "output_message.txt";
    }

    public final void filterTags(String inputFilePath)
    {
        FileReader tagsFileReader = null;
        FileReader inputFileReader = null;
        FileWriter fileWriter = null;
        try
        {
            File tagsFile = new File(this.tagsFilePath);
            File inputFile;

            // A missing input file returns early with tagsFilePath unchanged, so the
            // reconstruction then runs on the unfiltered tags.
            if(!(inputFile = new File(inputFilePath)).exists())
            {
                return;
            }

            tagsFileReader = new FileReader(tagsFile);

            inputFileReader = new FileReader(inputFile);

            BufferedReader tagsReader = new BufferedReader(tagsFileReader);
            BufferedReader inputReader = new BufferedReader(inputFileReader);

            TreeMap<String, String> tagMap = new TreeMap<>();
            String line;

            while((line = inputReader.readLine()) != null)
            {
                // For a line of the form "prefix: text", only the text is kept; other lines are
                // used whole.
                String[] ss = line.split(": ");
                String tag;

                String text = line;
                String key;

                if(ss.length == 2)
                {
                    text = ss[1];
                    key = ss[0] + ":";
                }

                // Key and value are both the normalized text: lower case, with each hyphen,
                // whitespace character or plus sign turned into an underscore. For example,
                // "Field: Graph-Based Model" gives graph_based_model, and the prefix never reaches
                // the map.
                tag = (key = text.toLowerCase().replaceAll("[\\-\\s+]", "_"));

                tagMap.put(key, tag);
            }

            inputReader.close();
            inputFileReader.close();
            // Appending to fileBaseName changes the object itself, so a second call writes a
            // name_filtered_filtered.txt file and reads the first filtered file as its tags.
            this.fileBaseName += "_filtered";
            String filteredTagsFilePath = directory + File.separator + this.fileBaseName + ".txt";

            fileWriter = new FileWriter(filteredTagsFilePath);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);

            String tagLine;
            String tag;

            while((tagLine = tagsReader.readLine()) != null)
            {
                // A tags line needs a tab-separated second column. Its words are looked up
                // starting from index 1, so the first word is never matched.
                String[] columns = tagLine.split("\\t");
                if(columns.length < 2)
                {
                    continue;
                }
                tag = columns[0];
                String[] words = columns[1].split("\\s+");
                int n = words.length;
                int i = 0;

                StringBuilder stringBuilder = new StringBuilder();

                for(int term = 1; term < n; term++)
                {
                    // Only hyphens are converted here, so the rest of the word must already equal
                    // a map key after lower-casing.
                    String word = words[term].toLowerCase().replaceAll("-", "_");
                    String stem;
                    String _stem;

                    if(tagMap.containsKey(word))
                    {
                        i++;
                        stringBuilder.append(tagMap.get(word));

                        if(term < n - 1)
                        {
                            stringBuilder.append(" ");
                        }
                    }

                    // try singular forms: drop a trailing "s", then a further "s" or "e"
                    else if(word.endsWith("s"))
                    {
                        int val = word.length();
                        stem = word.substring(0, val - 1);

                        if(tagMap.containsKey(stem))
                        {
                            i++;
                            stringBuilder.append(tagMap.get(stem));

                            if(term < n - 1)
                            {
                                stringBuilder.append(" ");
                            }
                        }

                        else if(stem.endsWith("s") | stem.endsWith("e"))
                        {
                            // Example: boxes is not found, then boxe is not found, and since boxe
                            // ends in e the lookup tries box.
                            _stem = stem.substring(0, val - 2);

                            if(tagMap.containsKey(_stem))
                            {
                                i++;
                                stringBuilder.append(tagMap.get(_stem));
                                if(term < n - 1)
                                {
                                    stringBuilder.append(" ");
                                }
                            }
                        }
                    }
                }

                // A line is written only when at least two words matched: the tag, a space, then
                // the matched terms. trim drops the trailing space left when the last word did not
                // match.
                if(i > 1)
                {
                    bufferedWriter.write(tag + " ");
                    bufferedWriter.write(stringBuilder.toString().trim() + "\n");
                }
            }
            bufferedWriter.flush();
            fileWriter.flush();
            bufferedWriter.close();
            fileWriter.close();
            tagsReader.close();
            tagsFileReader.close();
            // Repointing tagsFilePath only at the end means runReconstruction uses the filtered
            // file only after a pass with no I/O error.
            this.tagsFilePath = directory + File.separator + this.fileBaseName + ".txt";
        }

        catch(IOException ex)
        {
            System.err.println("HierTagsB(165): " + ex.getMessage());
        }
        finally
        {
            closeQuietly(inputFileReader);
            closeQuietly(tagsFileReader);
            closeQuietly(fileWriter);
        }
    }

    /**
     * Null-safe close that prints instead of throwing, for finally blocks where a stream may never
     * have been opened.
     */
    private static void closeQuietly(Closeable closeable)
    {
        if(closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch(IOException ex)
            {
                System.err.println("HierTagsB: " + ex.getMessage());
            }
        }
    }

    public final void runReconstruction()
    {
        try
        {
            // Deletes multiparent lists, the message file and GraphML graphs from an earlier run,
            // so that only files from the coming run remain.
            File[] list = new File(this.directory).listFiles();
            for (File file : list)
            {
                String name = file.getName();
                
                if(name.endsWith("_B_multiparent.txt") || name.endsWith("output_message.txt") || name.endsWith(".graphml"))
                {
                    file.delete();
                }
            }

            String[] cmd = null;

            if(this.usesPerlScript)
            {
                cmd = new String[]{"perl", this.reconstructorPath, "-tags", this.tagsFilePath};
            }

            else if(this.hasExecutable)
            {
                cmd = new String[]{this.reconstructorPath, "-tags", this.tagsFilePath};
            }

            // Neither the script nor the executable is present, so the user is asked to download
            // the executable and nothing runs.
            if(cmd == null)
            {
                String message = "Download the following file to the directory " +
                System.getProperty("user.home") + File.separator + ".citespace" +
                " and try again:\nhttp://downloads.example/resources/reconstr_B.exe";

                JOptionPane.showMessageDialog(null, message, "Additional Resource Required", JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            ProcessBuilder processBuilder = new ProcessBuilder(cmd);
            // stderr is merged into stdout, and both go to output_message.txt, which the cleanup
            // above deleted first.
            processBuilder.redirectErrorStream(true);

            ProcessBuilder.Redirect outputRedirect = ProcessBuilder.Redirect.to(new File(this.outputMessagePath));
            processBuilder.redirectOutput(outputRedirect);

            Process process = processBuilder.start();
            // Blocks until the tool exits; its exit code is not checked.
            process.waitFor();
        }

        catch(IOException | InterruptedException ex)
        {
            System.err.println("HierTagsB(209): " + ex.getMessage());
        }
    }
}
