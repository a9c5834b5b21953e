/*
 * Gathers records from files whose names start with "download", groups them by PY year in a sorted
 * map of sets so that identical record texts are kept once, and renames the originals with an "x"
 * prefix. Each year's set is then rewritten as numbered files of five records each. All of this
 * runs in the constructor, which logs progress to the given text area. writeTerms later reads
 * files ending in unique.txt through a WosParser and writes a companion _pos file of noun-phrase
 * terms for each file that lacks one.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/**
 * 
 * Segregates source records by year and removes duplicate records.
 * 
 * 
 */
public final class DataPreprocessor {

    private File dataDir;

    private File[] dataFiles;

    private String dataPath;

    /**
     * Maps the year string to a Set of full record texts. The TreeMap keeps years in ascending
     * string order, and the set drops exact-duplicate records.
     */
    private Map recordsByYear;

    /**
     * Counts every ER line read, duplicates included, while uniqueCount counts the records
     * actually written.
     */
    private int recordCount = 0;

    private int uniqueCount = 0;

    private JTextArea logArea;

    /**
     * Sets the number of records per output file, and also appears in each output file name.
     */
    private int splitSize = 5;

    /**
     * 
     * Creates files organized by years. The resulting text output is logged in
     * the given log area.
     * 
     * @param logArea
     *            a swing text area
     * @param dataPath
     *            a given path to the dataset.
     */
    public DataPreprocessor(JTextArea logArea, String dataPath) {
        this.logArea = logArea;
        this.dataPath = dataPath;

        dataDir = new File(dataPath);
        // A path that is not a directory only produces a dialog; nothing is read or written.
        if (dataDir.isDirectory()) {
            dataFiles = dataDir.listFiles();

            recordsByYear = new TreeMap();

            logArea
                    .append("CiteSpace is pre-processing data files. Please wait ...\n");

            try {
                for (int i = 0; i < dataFiles.length; i++) {
                    String filename = dataFiles[i].getName();
                    // Files from an earlier run that end in unique.txt also start with "download",
                    // so they are read too.
                    if (filename.startsWith("download")) {
                        BufferedReader reader = new BufferedReader(
                                new FileReader(dataFiles[i]));
                        String line;
                        String lines = "";
                        String year = "";
                        String volume = "";
                        while ((line = reader.readLine()) != null) {
                            // XD lines are left out of the record text, so records that differ
                            // only in those lines count as duplicates.
                            if (line.startsWith("XD ")) {
                                continue;
                            }
                            lines += line + "\n";
                            // year is reset at every ER, so a record without PY takes the
                            // empty key.
                            if (line.startsWith("PY ")) {
                                year = line.substring(3);
                            } else if (line.startsWith("VL ")) {
                                volume = line.substring(3);
                            }
                            // The ER line closes a record. The accumulated text, which includes
                            // the ER line, becomes one set member under the current year.
                            if (line.startsWith("ER")) {
                                recordCount++;
                                Set records = new HashSet();
                                if (recordsByYear.containsKey(year)) {
                                    records = ((Set) recordsByYear.get(year));
                                }
                                records.add(lines);
                                recordsByYear.put(year, records);

                                lines = "";
                                year = "";
                            }
                        }
                        reader.close();
                    }
                }

                // Renaming happens only after every file has been read. Files ending in unique.txt
                // keep their names. For example, download1.txt becomes xdownload1.txt in the same
                // directory, and a failed rename is only logged.
                for (int i = 0; i < dataFiles.length; i++) {
                    String filename = dataFiles[i].getName();
                    if (filename.startsWith("download")
                            && !filename.endsWith("unique.txt")) {
                        File xfile = new File(dataPath + File.separator + "x"
                                + filename);
                        if (!dataFiles[i].renameTo(xfile)) {
                            logArea.append("Unable to rename " + filename
                                    + " to " + xfile.getName()
                                    + ". Rename the file manually.");
                        }
                    }
                }
            } catch (IOException e) {
                // A read error stops the remaining reading and renaming, but whatever was
                // collected is still written below.
                logArea.append(e.getMessage() + "\n");
            }

            if (recordsByYear.keySet() != null) {
                logArea.append("Years: " + recordsByYear.keySet().size() + "\n");
            }

            int s = splitSize;
            for (String year : (Set<String>) recordsByYear.keySet()) {
                Iterator i = ((Set<String>) recordsByYear.get(year)).iterator();
                try {
                    int writtenCount = 0;
                    int k = 0;
                    // For example, year 1999 with k 0 and s 5 gives download1999_0x5unique.txt.
                    String outputPath = dataPath + File.separator + "download"
                            + year + "_" + k + "x" + s + "unique.txt";

                    BufferedWriter writer = new BufferedWriter(new FileWriter(
                            new File(outputPath)));
                    while (i.hasNext()) {
                        // a new file is started after every s records
                        if (writtenCount / s > k) {
                            k++;
                            writer.flush();
                            writer.close();

                            outputPath = dataPath + File.separator
                                    + "download" + year + "_" + k + "x" + s
                                    + "unique.txt";
                            writer = new BufferedWriter(new FileWriter(new File(
                                    outputPath)));
                        }
                        String sourceRecord = (String) i.next();
                        writer.write(sourceRecord);
                        uniqueCount++;
                        writtenCount++;
                    }
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    // A write error for one year is logged, and the loop moves on to the next
                    // year.
                    logArea.append(e.getMessage() + "\n");
                }
            }
            logArea.append("Unique source records: " + uniqueCount + "\n");
        } else {
            JOptionPane.showMessageDialog(null, "Invalid path: " + dataPath
                    + ".");

        }

    }

    /**
     * Tags the records of each per-year file written above (download<year>_<k>x5unique.txt) that
     * has no terms yet and writes its noun phrases beside it, in download<year>_<k>x5unique_pos.txt:
     * one line per record, its accession number, "@" and its terms separated by commas, each term
     * as often as it occurs in the title and, if chosen, the abstract.
     */
    public static void writeTerms(WosParser parser, boolean titles, boolean abstracts, JTextArea logArea) {
        int written = 0;
        for (File file : parser.dataFiles) {
            // The companion name replaces "unique.txt" with "unique_pos.txt" in the same
            // directory.
            File pos = new File(file.getParentFile(), file.getName().replace("unique.txt", "unique_pos.txt"));
            // Existing companion files are never overwritten, so a rerun only fills in the missing
            // ones.
            if (!file.getName().endsWith("unique.txt") || pos.exists()) {
                continue;
            }
            StringBuilder lines = new StringBuilder();
            for (Object o : parser.readFile(file)) {
                WosRecord r = (WosRecord) o;
                // The text is the volume field plus ". " when titles is set, followed by the doi
                // field when abstracts is set. A null field or an unset flag contributes nothing.
                String text = (titles && r.volume != null ? r.volume + ". " : "") + (abstracts && r.doi != null ? r.doi : "");
                ArrayList<String> terms = new ArrayList<String>();
                // Each term is repeated as many times as its count in the returned map. For
                // example, {"x": 2} becomes "x,x".
                for (Map.Entry<String, Integer> term : ((Map<String, Integer>) WosRecord.extractNounPhrases(text, 1, 4)).entrySet()) {
                    terms.addAll(Collections.nCopies(term.getValue(), term.getKey()));
                }
                // Records without terms are left out, but the file is still written even if it
                // ends up empty.
                if (!terms.isEmpty()) {
                    lines.append(r.journal).append("@").append(String.join(",", terms)).append("\n");
                }
            }
            try {
                // Files.writeString writes UTF-8 and replaces any existing content. Only files
                // written without error are counted.
                Files.writeString(pos.toPath(), lines);
                written++;
            } catch (IOException e) {
                logArea.append(e.getMessage() + "\n");
            }
        }
        logArea.append("Terms extracted: " + written + " files\n");
    }

}
