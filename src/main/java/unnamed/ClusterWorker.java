/*
 * Builds a ranked summary of one cluster directory entirely inside the constructor, before the
 * thread is started. It reads every file whose name starts with "download", collects titles and,
 * optionally, abstract sentences of records cited often enough, and fills a word-overlap
 * similarity matrix over all of them. It then scores each sentence by betweenness centrality or a
 * random-walk score and keeps the ten best as text in results, keyed by the directory name. The
 * panel polls done and then reads results; done becomes true only when the input is a directory,
 * so a plain file never reports completion.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ClusterWorker extends Thread {

    private File clusterDir;
    private boolean useAbstracts;
    /**
     * Set true as the last step of a directory run; SentenceRankingPanel.run polls it to decide
     * when to read results.
     */
    boolean done;
    private boolean useCentrality;
    private EntropyCalculator network;
    private int citationThreshold;
    /**
     * Maps the cluster directory name to its report text; it holds at most one entry.
     */
    Map results;

    public ClusterWorker(File clusterDir, boolean useAbstracts, boolean useCentrality, int citationThreshold) {
        this.clusterDir = clusterDir;
        this.useAbstracts = useAbstracts;
        this.useCentrality = useCentrality;
        this.citationThreshold = citationThreshold;
        results = new TreeMap();
        network = new EntropyCalculator(clusterDir.getAbsolutePath());
        network.analyze();
        done = false;

        if (this.clusterDir.isDirectory()) {
            String clusterName = this.clusterDir.getName();
            File[] downloaded = this.clusterDir.listFiles();
            StringBuilder builder = new StringBuilder();
            ArrayList records = new ArrayList();
            for (int i = 0; i < downloaded.length; ++i) {
                File downloadFile = downloaded[i];
                // Only files whose names begin with "download" are parsed; every other entry is
                // skipped.
                if (!downloadFile.getName().startsWith("download")) {
                    continue;
                }
                records.addAll(readRecords(new File(clusterDir.getAbsolutePath() + File.separator + downloadFile.getName())));
            }
            builder.append("Sentences Extracted: " + records.size() + "\n");
            System.err.println("Processing " + records.size() + " extracted sentences...");
            ArrayList docs = new ArrayList();

            for (Object r : records) {
                TextPair r_ = (TextPair) r;
                docs.add(r_.firstValue);
            }
            // pairwise similarity matrix of all sentences
            Matrix matrix;
            {
                // The matrix is symmetric with 1.0 on the diagonal; each pair i<j is computed and
                // mirrored, so the cost grows with the square of the sentence count.
                int n = docs.size();
                matrix = new Matrix(n, n);

                for (int i = 0; i < n; ++i) {
                    String d1 = (String) docs.get(i);
                    matrix.set(i, i, 1.0);
                    for (int j = i + 1; j < n; ++j) {
                        String d2 = (String) docs.get(j);
                        matrix.set(i, j, similarity(d1, d2));
                        matrix.set(j, i, similarity(d1, d2));
                    }
                }
            }

            double[] weights;
            if (useCentrality) {
                // Either branch yields one weight per row of the matrix, in the same order as
                // docs.
                weights = CentralityUtil.betweennessCentrality(matrix);
            } else {
                weights = new RandomWalkScorer(matrix).computeScores();
            }
            int n = weights.length;

            ArrayList scoredLabels = new ArrayList();
            for (int i = 0; i < n; ++i) {
                ScoredLabel sc = new ScoredLabel((String) docs.get(i), (float) weights[i]);
                sc.note = ((TextPair) records.get(i)).secondValue;
                scoredLabels.add(sc);
            }
            // Sorting a copy leaves scoredLabels in record order; only the first ten entries of
            // the sorted copy are written, fewer if there are fewer sentences.
            ArrayList copy = new ArrayList(scoredLabels);
            Collections.sort(copy, new DescendingScoreComparator());
            // Prints at most six decimals and drops trailing zeros, so 0.125 is written as
            // "0.125".
            DecimalFormat df = new DecimalFormat("#.######");
            for (int j = 0; j < n && j < 10; ++j) {
                ScoredLabel sc = (ScoredLabel) copy.get(j);
                // Each report line is score, tab, record id, tab, sentence or title.
                builder.append(df.format(sc.score)).append("\t").append(sc.note).append("\t").append(sc.label).append("\n");
            }
            results.put(clusterName, builder.toString());
            done = true;
        }

    }

    // Collects titles and abstract sentences of records cited at least citationThreshold times.
    private ArrayList readRecords(File file) {
        try (FileReader fileReader = new FileReader(file);
                BufferedReader reader = new BufferedReader(fileReader)) {

            String line;
            String title = null;
            String abstracts = null;
            ArrayList records = new ArrayList();
            // tc holds the TC value of the current record and is reset at each UT line.
            int tc = 0;
            while ((line = reader.readLine()) != null) {
                // Each field line starts with a two-letter tag and a space, which substring(3)
                // strips; titles and abstracts are lowercased so similarity compares words without
                // regard to case.
                if (line.startsWith("TI ")) {
                    title = line.substring(3).toLowerCase();
                } else if (line.startsWith("AB ") && useAbstracts) {
                    abstracts = line.substring(3).toLowerCase();
                } else if (line.startsWith("TC ")) {
                    // A non-numeric TC value throws NumberFormatException, which neither catch
                    // clause below handles.
                    tc = Integer.parseInt(line.substring(3));
                }

                // UT closes a record, so its TI, AB and TC lines must come before it to be
                // counted.
                if (line.startsWith("UT ")) {
                    String id = line.substring(3);
                    // Records cited fewer than citationThreshold times are dropped, as is one
                    // hard-coded record id.
                    if (tc >= citationThreshold && !id.equals("WOS:000277095400009")) {
                        TextPair record = new TextPair();
                        record.secondValue = id;
                        // The title is stored first, then each kept abstract sentence, all under
                        // the same id.
                        record.firstValue = title;
                        records.add(record);

                        if (abstracts != null && abstracts.length() > 0) {
                            // Splits on periods and question marks; the loop never uses the last
                            // piece, so an abstract with no terminator contributes no sentences.
                            String[] sentences = abstracts.split("[\\.\\?]");
                            for (int i = 0; i < sentences.length - 1; ++i) {
                                String sentence = sentences[i].trim();
                                // Fragments of 15 characters or fewer, and those starting with
                                // "(c) ", are skipped.
                                if (sentence.length() <= 15 || sentence.startsWith("(c) ")) {
                                    continue;
                                }
                                record = new TextPair();
                                record.secondValue = id;
                                record.firstValue = sentence;
                                records.add(record);
                            }
                        }
                    }
                    // The reset makes fields from one record not carry into the next; title and
                    // abstract become empty strings, not null.
                    tc = 0;
                    abstracts = "";
                    title = "";
                }
            }

            return records;
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ClusterWorker.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(SentenceRankingPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Returns an empty list when the file can't be read.
        return new ArrayList();
    }

    @Override
    public void run() {
        try {
            // All work was done in the constructor, so starting the thread only adds this
            // half-second pause.
            Thread.sleep(500);
        } catch (InterruptedException ex) {
            Logger.getLogger(SentenceRankingPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    // Cosine similarity of the two strings' word sets.
    private static float similarity(String string1, String string2) {
        // Example: "the quick" and "quick fox" give sets {the, quick} and {quick, fox}; one shared
        // word gives 1 / sqrt(2 * 2) = 0.5.
        HashSet<String> s1 = new HashSet<String>();
        HashSet<String> s2 = new HashSet<String>();
        // Splits on single whitespace, plus, comma, semicolon, colon or parenthesis characters;
        // empty pieces from adjacent separators are dropped below.
        String[] words1 = string1.split("[\\s+,;:()]");
        String[] words2 = string2.split("[\\s+,;:()]");
        for (String t : words1) {
            t = t.trim();
            if (t.length() <= 0) {
                continue;
            }
            s1.add(t);
        }
        for (String t : words2) {
            t = t.trim();
            if (t.length() <= 0) {
                continue;
            }
            s2.add(t);
        }
        float n1 = s1.size();
        float n2 = s2.size();
        // retainAll leaves s1 as the intersection, so n is the number of shared words; if either
        // string has no words the division is 0/0 and returns NaN.
        s1.retainAll(s2);
        float n = s1.size();
        float cosine = (float) (n / Math.sqrt(n1 * n2));
        return cosine;
    }
}
