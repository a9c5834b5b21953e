/*
 * Builds a year-by-year clustering view of SVO statements read from a text file and opens it in a
 * ClusterFrame. parseInputFile turns each SVO string into an ArticleRecord grouped by citing year
 * and sets the year range. The constructor then makes one slice per year, keeps up to 500
 * top-ranked records per slice, and scores each pair in a slice by the Dice coefficient of their
 * keyword sets. It feeds the per-slice clusters into a ListedClusterNetwork, all inside the
 * constructor, ending with the frame's runTask.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.WindowConstants;

public final class SvoVisualizer {
    private String parentDirectory;
    private String label;
    private ClusterFrame mainFrame;
    private Signature fileSettings;
    private Project projectModel;
    private boolean hasLabels;
    private boolean hasWeights;
    private boolean isEnabled;
    private Matrix[] similarityMatrices;
    private List timeSlicePages;
    private ArrayList timeSlices;
    private int selectedSlice;
    private int displayLimit;
    private int sliceCount;
    private int startYear;
    private int endYear;
    private ListedCluster clusterResult;
    private ListedCluster[] clusterResultsPerSlice;
    private ListedClusterNetwork clusterer;
    private ArrayList clusterNodes;
    private List sortedSlices;
    private List topPapers;
    private float[] weights;
    private float threshold;
    private StructuralVariationAnalyzer viewConfig;

    public SvoVisualizer(File inputFile) {
        this.isEnabled = true;
        this.parentDirectory = inputFile.getParent();
        this.fileSettings = new Signature();
        this.fileSettings.projectHomePath = this.parentDirectory;
        this.fileSettings.dataHomePath = inputFile.getAbsolutePath();
        this.projectModel = new Project();
        this.projectModel.setProjectHome(this.parentDirectory);
        this.projectModel.parameters = this.fileSettings;
        this.label = "";

        // parseInputFile also sets startYear and endYear, which the slice loop below depends on,
        // so it must run first.
        TreeMap yearMap = parseInputFile(inputFile);

        SvoVisualizer self = this;
        self.timeSlices = new ArrayList();
        // One slice per calendar year, numbered from 0: years 2010 to 2012 give slices 0, 1, 2.
        // With no usable line the bounds stay 0 and 2016, the count is negative and no slices are
        // made.
        for (int i = 0; i < self.endYear - self.startYear + 1; i++) {
            Interval slice = new Interval(i, i);
            self.timeSlices.add(slice);
        }
        self.sliceCount = self.timeSlices.size();
        self.timeSlicePages = new ArrayList(self.sliceCount);
        for (int i = 0; i < self.sliceCount; i++) {
            self.timeSlicePages.add(new TreeMap());
        }
        for (Integer yearKey : (Set<Integer>) yearMap.keySet()) {
            int year = yearKey;
            HashSet records = (HashSet) yearMap.get(year);
            // The slice index is year minus startYear, so 2011 with a start of 2010 lands in slice
            // 1; records with equal keys in one year keep a single entry.
            TreeMap sliceMap = (TreeMap) self.timeSlicePages.get(year - self.startYear);
            for (ArticleRecord record : (HashSet<ArticleRecord>) records) {
                sliceMap.put(record.getKey(), record);
            }
        }
        this.topPapers = new ArrayList(this.sliceCount);
        this.sortedSlices = new ArrayList(this.sliceCount);
        for (int i = 0; i < this.sliceCount; i++) {
            ArrayList topForSlice = new ArrayList();
            TreeMap sliceMap = (TreeMap) this.timeSlicePages.get(i);
            java.util.List sortedRecords = new ArrayList(sliceMap.values());
            Collections.sort(sortedRecords, new DescendingFirstFieldComparator());
            // After sorting with DescendingFirstFieldComparator, at most the first 500 records of
            // each slice are kept.
            for (int j = 0; (j < sortedRecords.size()) && (j < 500); j++) {
                topForSlice.add((ArticleRecord) sortedRecords.get(j));
            }
            this.topPapers.add(topForSlice);
            // Both lists hold the same per-slice list objects.
            this.sortedSlices.add(topForSlice);
            System.err.println("SVOViz(217): " + topForSlice.size());
        }
        this.similarityMatrices = new Matrix[this.sliceCount];
        for (int i = 0; i < this.sliceCount; i++) {
            ArrayList papers = (ArrayList) this.topPapers.get(i);
            int size = papers.size();
            // Only the upper triangle, j below k, is filled, and only where the similarity is
            // positive.
            this.similarityMatrices[i] = new Matrix(size, size);
            for (int j = 0; j < size; j++) {
                ArticleRecord r1 = (ArticleRecord) papers.get(j);
                if (r1 != null) {
                    String key1 = r1.authors;
                    for (int k = j + 1; k < size; k++) {
                        ArticleRecord r2 = (ArticleRecord) papers.get(k);
                        if (r2 != null) {
                            String key2 = r2.authors;
                            // Keywords come from the authors field, which parseInputFile sets
                            // through setAuthors from the SVO text.
                            HashSet kw1 = KeywordParser.parseKeywords(key1);
                            HashSet kw2 = KeywordParser.parseKeywords(key2);

                            // Dice coefficient of the two keyword sets
                            HashSet temp = kw1;
                            // Sizes are read before retainAll because temp is kw1 itself and
                            // shrinks to the intersection. Example: {a,b,c} and {b,c,d} share 2,
                            // giving 2*2/(3+3) = 0.667. Two empty sets give 0/0, which is NaN and
                            // fails the sim > 0 test.
                            float n1 = kw1.size();
                            float n2 = kw2.size();
                            temp.retainAll(kw2);
                            float shared = temp.size();
                            double sim = 2.0F * shared / (n1 + n2);
                            if (sim > 0.0D) {
                                this.similarityMatrices[i].setQuick(j, k, sim);
                            }
                        }
                    }
                }
            }
        }
        this.clusterResultsPerSlice = new ListedCluster[this.sliceCount];
        for (int i = 0; i < this.sliceCount; i++) {
            ArrayList papers = (ArrayList) this.topPapers.get(i);
            // Empty slices leave a null entry in clusterResultsPerSlice.
            if (!papers.isEmpty()) {
                ArrayList titles = new ArrayList();
                for (int j = 0; j < papers.size(); j++) {
                    ArticleRecord r = (ArticleRecord) papers.get(j);
                    titles.add(r.getKey());
                }
                this.clusterResultsPerSlice[i] = new ListedCluster(this.similarityMatrices[i], titles, papers);
            }
        }
        // The same 0.05 threshold is used for clustering and handed to the frame.
        this.threshold = 0.05F;
        this.clusterer = new ListedClusterNetwork(this.clusterResultsPerSlice, this.timeSlices);

        // Edges are merged before grouping, and clusterWithGroups and extractScores both use the
        // groups from toGroups.
        this.clusterer.mergeEdges();
        ListedClusterNetwork clusterNetwork = this.clusterer;
        this.clusterNodes = clusterNetwork.toGroups();
        this.clusterResult = this.clusterer.clusterWithGroups(this.threshold, this.clusterNodes);
        this.weights = ArticleRecord.extractScores(this.clusterNodes);

        // These static flags are set before the frame is built.
        CiteSpace.standaloneView = true;
        CiteSpace.autoRun = false;
        Project project = this.projectModel;
        // hasLabels, hasWeights and displayLimit are never assigned, so the frame gets false,
        // false and 0.
        ClusterFrame frame = new ClusterFrame(project, this.fileSettings, this.label, this.hasLabels, this.hasWeights, 0.0F, this.sliceCount, this.timeSlices, this.displayLimit, this.clusterResult, this.weights, this.threshold, this.clusterNodes, this.clusterer.mergedMatrix, this.sliceCount, this.isEnabled);
        this.mainFrame = frame;

        // Closing the frame disposes only this window instead of ending the program.
        this.mainFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        this.mainFrame.runTask();
    }

    // Each line: citing#title#times@svo1,svo2,...; the citing part carries the year after ", ".
    private TreeMap parseInputFile(File inputFile) {
        TreeMap yearMap = new TreeMap();
        try {
            FileReader fr = new FileReader(inputFile);
            BufferedReader br = new BufferedReader(fr);
            try {
            // With these start values, a file holding only 2018 gives startYear 2016 and endYear
            // 2018, so three slices are made and the first two stay empty.
            this.endYear = 0;
            this.startYear = 2016;

            int index = 0;
            String line;
            String[] parts;
            String[] items;
            HashSet<ArticleRecord> records = new HashSet();
            while ((line = br.readLine()) != null) {
                parts = line.split("@");
                // Only lines that split into exactly two parts on '@' are used; their left part
                // needs at least three '#' fields.
                if (parts.length == 2) {
                    System.err.println(parts[0] + "\t" + parts[1]);
                    items = parts[0].split("#");
                    String citing = items[0];
                    // The year is the second ", "-separated piece of the citing field, e.g.
                    // "Smith, 2010" gives 2010; a citing field without ", " or with a non-numeric
                    // year skips the line.
                    String[] tmp = citing.split(", ");
                    if (tmp.length == 1) {
                        continue;
                    }
                    String citingTitle = items[1];
                    String citingTimes = items[2];
                    int citingYear;
                    try {
                        citingYear = Integer.parseInt(tmp[1]);
                        if (citingYear > this.endYear) {
                            this.endYear = citingYear;
                        }
                        if (citingYear < this.startYear) {
                            this.startYear = citingYear;
                        }
                    } catch (NumberFormatException nfe) {
                        continue;
                    }
                    // Each non-empty comma-separated SVO string becomes its own record carrying
                    // the line's year, title and times cited.
                    String[] cited = parts[1].split(",");
                    for (String c : cited) {
                        if (c.length() == 0) {
                            continue;
                        }
                        ArticleRecord record = new ArticleRecord();
                        // keywordsPlus takes a running counter, so each record in the file gets a
                        // distinct number.
                        record.keywordsPlus = String.valueOf(index++);
                        record.setYear(String.valueOf(citingYear));
                        record.key = c;
                        record.timesCited = citingTimes;
                        record.title = citingTitle;
                        record.setAuthors(c);

                        record.citingByYear = new TreeMap();
                        record.addCiting(Float.valueOf(citingYear), citing);
                        // yearMap maps each citing year to a set of records, and the TreeMap keeps
                        // the years in ascending order.
                        if (yearMap.containsKey(citingYear)) {
                            records = (HashSet) yearMap.get(citingYear);
                        } else {
                            records = new HashSet();
                        }
                        records.add(record);
                        yearMap.put(citingYear, records);
                    }
                }
            }
            } finally {
                br.close();
                fr.close();
            }
        } catch (IOException e) {
            // On a read error the years and records gathered so far are still returned.
            System.err.println("SVOViz(161): " + e.getMessage());
        }
        return yearMap;
    }
}
