/*
 * Filters citation records by how often they were cited compared with their peers, in two passes
 * over the files in inputDir whose names start with "download". collectCitations collects every
 * record's times-cited value under its year and subject-category string in citationIndex.
 * filterByPercentile then rereads the same files and keeps a record only if its count lies between
 * the lower and upper percentile of its group. Kept records go into a subfolder of outputDir named
 * after the percentiles. The passes must run in that order, because the second relies on the index
 * the first builds.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.JOptionPane;

public final class Preprocessor {

    public String inputDir;
    public String outputDir;
    /**
     * Chosen once in the constructor; when false, the second pass drops records lacking a PubMed
     * id and counts those that have one.
     */
    private boolean retainNoPmid;
    /**
     * Year to (subject-category string to list of times-cited values); a list is sorted in place
     * the first time a threshold is computed from it.
     */
    private TreeMap citationIndex;
    public int lowerPercentile;
    public int upperPercentile;

    public Preprocessor() {
        citationIndex = new TreeMap();
        // Cancelling the dialog (null) or any answer starting with Y in either case retains
        // records; any other answer, including an empty one, drops them.
        String answer = JOptionPane.showInputDialog(null, "Retain records without PMIDs?", "Yes");
        if (answer == null) {
            retainNoPmid = true;
        } else if (answer.toUpperCase().startsWith("Y")) {
            retainNoPmid = true;
        } else {
            retainNoPmid = false;
        }
        lowerPercentile = 75;
        upperPercentile = 100;
    }

    /**
     * Fills citationIndex and prints what share of all read records carries a PubMed id.
     */
    public final void collectCitations() {
        System.err.println("Preprocessing(59): Pass 1 ...");
        WosParser reader = new WosParser(inputDir);
        File[] dataFiles = reader.dataFiles;
        int fileCount = dataFiles.length;
        int wosWithPmid = 0;
        int wosCount = 0;
        int maxSize = Integer.MAX_VALUE;
        for (int f = 0; f < Math.min(fileCount, maxSize); f++) {
            File tabFile = dataFiles[f];
            String fil = tabFile.getName();
            // Files not starting with "download" are skipped, but the progress message still
            // counts by index over all files.
            if (!fil.startsWith("download")) {
                continue;
            }
            if (f % 100 == 0) {
                System.err.println("Preprocessing(75): " + (fileCount - f) + " files remaining.");
            }
            ArrayList records = reader.readFile(tabFile);
            wosCount += records.size();
            Iterator iterator = records.iterator();
            while (iterator.hasNext()) {
                WosRecord record = (WosRecord) iterator.next();
                String pid = record.getPubMedId();
                if (pid != null && pid.length() > 0) {
                     wosWithPmid++;
                }
                String year = record.getYear();
                String subjects = record.scienceCategories;
                ArrayList vc = new ArrayList();
                TreeMap scienceCategories = new TreeMap();
                // Existing map and list objects are reused, so the puts below re-store the same
                // references or insert new empty containers.
                if (citationIndex.containsKey(year)) {
                    scienceCategories = (TreeMap) citationIndex.get(year);
                    if (scienceCategories.containsKey(subjects)) {
                        vc = (ArrayList) scienceCategories.get(subjects);
                    }
                }
                vc.add(record.timesCited);
                scienceCategories.put(subjects, vc);
                citationIndex.put(year, scienceCategories);
            }
        }
        // If no records were read, the float division 0/0 prints NaN rather than throwing.
        System.err.println("PreprocessingReadOnly(116): " + wosWithPmid + " / " + wosCount + "(" + (100.0f * wosWithPmid / wosCount) + "%)");
    }

    /**
     * Returns a text report rather than throwing; a directory creation failure returns its own
     * message.
     */
    public final String filterByPercentile() {

        System.err.println("Preprocessing(131): Pass 2: " + "Filter by percentile ...");
        WosParser reader = new WosParser(inputDir);
        File[] dataFiles = reader.dataFiles;
        // outputDir is extended in place, so a second call nests another "75-100" folder inside
        // the first.
        outputDir += File.separator + lowerPercentile + "-" + upperPercentile;
        File outputDirHandler = new File(outputDir);
        if (!outputDirHandler.exists()) {
            if (!outputDirHandler.mkdirs()) {
                return "Preprocessing(141): Failed to create " + outputDir;
            }
        }
        int fileCount = dataFiles.length;
        int wosWithPmid = 0;
        int qualifiedCount = 0;
        int wosCount = 0;
        int maxSize = Integer.MAX_VALUE;
        for (int f = 0; f < Math.min(fileCount, maxSize); f++) {
            File tabFile = dataFiles[f];
            String fil = tabFile.getName();
            if (!fil.startsWith("download")) {
                continue;
            }
            if (f % 100 == 0) {
                System.err.println("Preprocessing(155): Pass 2: " + (fileCount - f) + " files remaining.");
            }
            ArrayList records = reader.readFile(tabFile);
            wosCount += records.size();
            ArrayList qualifiedRecords = new ArrayList();
            Iterator iterator = records.iterator();
            while (iterator.hasNext()) {
                WosRecord record = (WosRecord) iterator.next();
                if (!retainNoPmid) {
                    String pid = record.getPubMedId();
                    if (pid == null || pid.length() <= 0) {
                        continue;
                    }
                    wosWithPmid++;
                }
                String year = record.getYear();
                String subjects = record.scienceCategories;
                // A year or subject group missing from the index gives -1 for both thresholds, so
                // any record with timesCited of -1 or more fails the upper test below.
                double lowerThreshold = thresholdFor(year, subjects, lowerPercentile);
                double upperThreshold = thresholdFor(year, subjects, upperPercentile);
                // The window is lower inclusive, upper exclusive. With the defaults 75 and 100
                // over the values 0..9, the thresholds are 7 and 9, so only counts 7 and 8
                // qualify.
                if (record.timesCited < lowerThreshold) {
                    continue;
                }
                if (record.timesCited >= upperThreshold) {
                    continue;
                }
                qualifiedCount++;
                qualifiedRecords.add(record);
            }
            // An input file with no qualifying record produces no output file.
            if (qualifiedRecords.size() <= 0) {
                continue;
            }
            FileOutputStream dst = null;
            try {
                // Output files keep their input names, so a rerun into the same folder overwrites
                // them.
                dst = new FileOutputStream(outputDir + File.separator + tabFile.getName());
                BufferedWriter wosWriter = new BufferedWriter(new OutputStreamWriter(dst, "UTF8"));
                iterator = qualifiedRecords.iterator();
                while (iterator.hasNext()) {
                    WosRecord r = (WosRecord) iterator.next();
                    wosWriter.write(r.toWosText() + "\n");
                }
                wosWriter.flush();
                dst.flush();
                wosWriter.close();
            } catch (IOException e) {
                System.err.println("Preprocessing(212): " + e.getMessage());
            } finally {
                if (dst != null) {
                    try {
                        dst.close();
                    } catch (IOException e) {
                        System.err.println("Preprocessing(212): " + e.getMessage());
                    }
                }
            }
        }
        String report = "";
        // The PMID share is reported only when such records were dropped, because only then was it
        // counted.
        if (!retainNoPmid) {
            report = "Preprocessing(210): % with PMID: " + wosWithPmid + " / " + wosCount + "(" + (100.0f * wosWithPmid / wosCount) + "%)\n";
        }
        report += "Preprocessing(213): % qualified: " + qualifiedCount + " / " + wosCount + "(" + (100.0f * qualifiedCount / wosCount) + "%)\nCompleted!";
        return report;
    }

    /**
     * Sorting modifies the stored list itself; the two calls per record sort the same list again.
     */
    private double thresholdFor(String year, String subjects, int percentile) {
        if (!citationIndex.containsKey(year)) {
            return -1;
        }
        TreeMap subjectSet = (TreeMap) citationIndex.get(year);
        if (!subjectSet.containsKey(subjects)) {
            return -1;
        }
        ArrayList citations = (ArrayList) subjectSet.get(subjects);
        Collections.sort(citations);
        return percentile(citations, percentile);
    }

    // Nearest-rank percentile of a sorted list, clamped to its bounds
    private static double percentile(ArrayList vc, int percentile) {
        int size = vc.size();
        // For example, with 10 values and 75, (11*75/100)=8.25 rounds to 8, giving index 7. With
        // 100, 11-1=10 is clamped to index 9.
        int p = Math.round((size + 1) * percentile / 100.0f) - 1;
        if (p > size - 1) {
            p = size - 1;
        }
        if (p < 0) {
            p = 0;
        }
        return (Integer) vc.get(p);
    }
}
