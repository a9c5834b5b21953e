/*
 * Reads a corpus, counts terms per document with length and stopword filtering, and reports
 * per-term idf, tf-idf and a clumping score as text rows. load fills documentTerms (document id to
 * term set) and termStats (term to TermInfo), either from a directory of download files or from
 * one plain-text file. buildTable derives the statistics from those two maps, and showTable or
 * exportIdf display or write its rows. load must run before buildTable or exportIdf, since both
 * read documentTerms, and each load call replaces both maps.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JTextArea;

/**
 * Computes TF and IDF, and also word 'counts' over a series of documents.
 * <p>
 * description: 计算权重-词频统计
 */
public final class TermFrequencyIndex {

    // path
    private String path;

    // store the terms of each document
    private Map documentTerms;

    // store statistical variables for each word
    private Map termStats;

    // table header
    private String header = "tf\tidf\ttf*idf\tclumping\tterm\n";

    // binary tf or not
    public boolean binaryTf;
    
    public boolean useTitles;
  
    // Constructor
    public TermFrequencyIndex(String p) {
        path = p;        
    }

    /**
     * Load documents.
     */
    @SuppressWarnings("resource")
    public final void load() {

        File file = new File(path);

        // A missing path only prints a message, and the maps from an earlier load, or null, stay
        // as they were.
        if (file.exists() == false) {
            System.err.println("Utility(77): " + file.getAbsolutePath() + " is not found.");
            return;
        }

        // create maps
        documentTerms = new TreeMap();
        // TreeMaps keep keys in natural string order, so buildTable visits terms in that order
        // before its own sort.
        termStats = new TreeMap();

        // load
        if (file.isDirectory()) {
            String[] files = file.list();
            for (int i = 0, l = files.length; i < l; i++) {
                String name = files[i];
                // Only entries whose names start with download are read; all others are skipped.
                if (name.startsWith("download") == false) {
                    continue;
                }                    
                File f = new File(path + File.separator + name);
                // Unique_pos.txt file
                if (name.endsWith("unique_pos.txt")) {
                    try {
                        String delim = "@";
                        String docID;
                        FileReader fileReader = new FileReader(f);
                        BufferedReader bufferedReader = new BufferedReader(fileReader);
                        String line = null;
                        try {
                        while ((line = bufferedReader.readLine()) != null) {
                            String[] docStrings = line.split(delim);
                            // Lines with no @, more than one @, or nothing after the @ do not
                            // split into two parts and are skipped.
                            if (docStrings.length != 2) {
                                continue;
                            }
                            docID = docStrings[0];
    
                            Set terms = new HashSet();
                            // split by commas
                            String[] tokens = docStrings[1].split(",");
                            // count terms
                            Map counts = countTerms(tokens);
                            Iterator countKeys = counts.keySet().iterator();
                            while (countKeys.hasNext()) {
                                String term = (String) countKeys.next();
                                int tf = (Integer) counts.get(term);
                                terms.add(term);
                                TermInfo info;
                                // The same TermInfo accumulates across documents: addCount gets
                                // the term's count in this document, and incrementCount is called
                                // once for each document containing the term.
                                if (termStats.containsKey(term)) {
                                    info = (TermInfo) termStats.get(term);
                                } else {
                                    info = new TermInfo(term);
        
                                }
                                info.addCount(tf);
                                info.incrementCount();
        
                                termStats.put(term, info);
        
                            }
    
                            // Documents whose tokens were all filtered out are not stored and do
                            // not count toward N in buildTable; a repeated id replaces the earlier
                            // set, while termStats keeps the counts from both.
                            if (terms.size() > 0) {
                                documentTerms.put(docID, terms);
                            }
                        }
                        } finally {
                            bufferedReader.close();
                            fileReader.close();
                        }
    
                    } catch (FileNotFoundException e) {
                        System.err.println("citespace.text.Utility(252): " + e.getMessage());
                    } catch (IOException e) {
                        System.err.println("citespace.text.Utility(255): " + e.getMessage());
                    }
                } else {// download#.txt files
                    String docID = null;
    
                    try {
                        FileReader r = new FileReader(f);
                        BufferedReader reader = new BufferedReader(r);
                        String line;
                        try {
    
                        // TI starts the text with the title, and while the state is TI, every
                        // later line except an SO line, tagged or not, is appended without its
                        // first three characters.
                        String state = "";
                        String content = null;
                        while ((line = reader.readLine()) != null) {
                            if (line.startsWith("TI ")) {
                                content = line.substring(3);
                                state = "TI";
                            } else if (state.equals("TI") && line.startsWith("SO ") == false) {
                                content = content + " " + line.substring(3);
                            } else if (line.startsWith("SO ")) {
                                state = "SO";
                            } else if (line.startsWith("AB ")) {
                                content = content + " " + line.substring(3);
                            } else if (line.startsWith("UT ")) {
                                docID = line.substring(3);
    
                                // split
                                String[] tokens = content.toLowerCase().split("[\\p{Punct}\\p{Space}]");
                                // Clearing the text keeps this record's words out of the next one,
                                // which then starts from empty text if it has no TI line.
                                content = "";
    
                                // count terms
                                Set terms = new HashSet();
                                Map counts = countTerms(tokens);
                                Iterator countKeys = counts.keySet().iterator();
                                while (countKeys.hasNext()) {
                                    String term = (String) countKeys.next();
                                    int tf = (Integer) counts.get(term);
                                    terms.add(term);
                                    TermInfo info;
                                    if (termStats.containsKey(term)) {
                                        info = (TermInfo) termStats.get(term);
                                    } else {
                                        info = new TermInfo(term);
    
                                    }
                                    info.addCount(tf);
                                    info.incrementCount();
    
                                    termStats.put(term, info);
                                    // Prints the running counts for this one term to standard
                                    // error each time a document containing it is processed.
                                    if (term.equals("terrorism")) {
                                        System.err.println("Utility(305): tf=" + info.termCount + "\tdf="
                                                + info.docCount);
                                    }
    
                                }
    
                                if (terms.size() > 0) {
                                    documentTerms.put(docID, terms);
                                }
                            }
                        }
                        } finally {
                            reader.close();
                            r.close();
                        }
    
                    } catch (FileNotFoundException e) {
                        System.err.println("citespace.text.Utility(330): " + e.getMessage());
                    } catch (IOException e) {
                        System.err.println("citespace.text.Utility(333): " + e.getMessage());
                    }
                }
            }
        } else { // a single raw text file
            try {
                String line;
                // In single-file mode every sentence becomes its own document, numbered from 0 in
                // reading order.
                int docID = 0;
                FileInputStream fileIns = new FileInputStream(file);
                InputStreamReader r = new InputStreamReader(fileIns, "UTF8");
                BufferedReader reader = new BufferedReader(r);
                try {
                while ((line = reader.readLine()) != null) {
                    String content = line.trim().toLowerCase();
                    // Reading stops at the first line that starts with references or
                    // acknowledgement after trimming and lowercasing.
                    if (content.startsWith("references")
                            || content.startsWith("acknowledgement")) {
                        break;
                    }
                    if (content.trim().length() < 15) {
                        continue;
                    }
                    // split into sentences
                    String[] sentences = content.split("[\n\\.;\\?\\!]");
                    // Lines with fewer than three pieces are skipped; split drops trailing empty
                    // pieces, so "one. two. three." counts as three pieces and "one. two." as two.
                    if (sentences.length < 3) {
                        continue;
                    }
                    for (String s : sentences) {
                        String[] tokens = s.split("\\s+");
                        // The id is taken before filtering, so sentences that keep no terms leave
                        // gaps in the numbering.
                        int id = docID++;
                        Set terms = new HashSet();
                        Map counts = countTerms(tokens);
                        Iterator countKeys = counts.keySet().iterator();
                        while (countKeys.hasNext()) {
                            String term = (String) countKeys.next();
                            int tf = (Integer) counts.get(term);
                            terms.add(term);
                            TermInfo info;
                            if (termStats.containsKey(term)) {
                                info = (TermInfo) termStats.get(term);
                            } else {
                                info = new TermInfo(term);
                            }
                            info.addCount(tf);
                            info.incrementCount();

                            termStats.put(term, info);

                        }
                        if (terms.size() > 0) {
                            documentTerms.put(String.valueOf(id), terms);
                        }
                    }
                }
                } finally {
                    reader.close();
                    r.close();
                    fileIns.close();
                }
            } catch (FileNotFoundException e) {
                System.err.println("citespace.text.Utility(137): " + e.getMessage());
            } catch (IOException e) {
                System.err.println("citespace.text.Utility(140): " + e.getMessage());
            }
        }
    }

    // count terms
    private static Map countTerms(String[] tokens) {
        // Tokens are trimmed and stripped of parentheses before the checks, so "(art)" shrinks to
        // three characters and is dropped, while "(data)", "data" and "the" give data a count of
        // 2.
        StopwordFilter filter = new StopwordFilter();
        Map counts = new HashMap();
        for (String token : tokens) {
            token = token.trim();
            // remove brackets
            token = token.replaceAll("[\\(\\)]", "");
            int len = token.length();
            if (len <= 3 || filter.isStopword(token)) {
                continue;
            }
            Integer count;
            if (counts.containsKey(token)) {
                count = (Integer) counts.get(token);
            } else {
                count = 0;
            }
            counts.put(token, count + 1);
        }
        return counts;
    }

    /**
     * Show term stats in a table.
     */
    public final void showTable(ArrayList results, JTextArea area) {
        // Null from buildTable leaves the area untouched; otherwise the header replaces any
        // previous text, and each comma-separated row is shown with tabs.
        if (results == null) {
            return;
        }
        // table header
        area.setTabSize(5);
        area.setText(header);
        for (String result : (ArrayList<String>) results) {
            result = result.replaceAll(",", "\t");
            area.append(result);
        }
        // Moves the caret to the start so the table is shown from the top.
        area.setCaretPosition(0);
    }

    /**
     * Export IDF table.
     */
    public final void exportIdf(ArrayList results) {
        
        // results is an ArrayList of text
        if (results == null) {
            return;
        }
        
        // The file name carries the document count, e.g. 120 stored documents give idf_120.csv,
        // placed inside the directory or next to the single input file.
        int N = documentTerms.size();
        File file = null;
        File f = new File(path);
        if (f.isDirectory()) {
            file = new File(path + File.separator + "idf_" + N + ".csv");
        } else {
            file = new File(f.getAbsoluteFile().getParent() + File.separator + "idf_" + N + ".csv");
        }
        String filename = file.getAbsolutePath();
        try {
            FileWriter writer = new FileWriter(file);
            BufferedWriter bufferedWriter = new BufferedWriter(writer);
            try {
            // The header is switched to commas to match the rows, which buildTable already builds
            // comma-separated with a trailing newline.
            bufferedWriter.write(header.replaceAll("\t", ","));
            for (String result : (ArrayList<String>) results) {
                bufferedWriter.write(result);
            }            
            bufferedWriter.flush();
            writer.flush();
            } finally {
                bufferedWriter.close();
                writer.close();
            }
        } catch (IOException e) {
            System.err.println("text.Utility(376): " + filename + ": " + e.getMessage() + ".");
            return;
        }
    }

    /**
     * Compute idf, tf*idf and clumping of the frequent terms and format them as table rows.
     */
    public final ArrayList buildTable() {

        // Returns null when load has not built the maps, and showTable and exportIdf then do
        // nothing.
        if (documentTerms == null) {
            return null;
        }
        // N counts only stored documents, those with at least one kept term.
        int N = documentTerms.size();

        // compute idf-tfidf
        Iterator keys = termStats.keySet().iterator();
        List sorted = new ArrayList();
        while (keys.hasNext()) {
            String term = (String) keys.next();
            TermInfo info = (TermInfo) termStats.get(term);
            // Every term gets the current N before computeIdf and computeTfIdf run on it.
            info.totalDocs = N;
            info.computeIdf();
            info.computeTfIdf();
            termStats.put(term, info);

            // Only terms with a termCount of at least 2 and a docCount of at least 3 become rows;
            // if none qualify, the method returns null.
            if (info.termCount >= 2) {
                if (info.docCount >= 3) {
                    sorted.add(info);
                }
            }
        }

        if (sorted.isEmpty()) {
            return null;
        }

        // results
        ArrayList results = new ArrayList();
        DecimalFormat format = new DecimalFormat("#.##");

        // compute clumping
        for (int i = 0; i < sorted.size(); i++) {
            TermInfo info = (TermInfo) sorted.get(i);
            int cf = info.termCount;
            int df = info.docCount;
            int ND = info.totalDocs;
            // This is the expected number of documents holding a term if its cf occurrences fell
            // at random over ND documents, ND(1-(1-1/ND)^cf). For ND=10 and cf=5 it is
            // 10*(1-0.9^5)=4.10; with df=3 the stored clumping is 3/4.10, about 0.73. Values below
            // 1 mean the term gathers in fewer documents than chance predicts.
            float E_df_cf = (float) ((float) ND * (1.0 - Math.pow(1.0F - 1.0F / (float) ND, (float) cf)));
            float dispersion = (float) df / E_df_cf;
            info.denominator = dispersion;

            // when you use binary term frequency
            if (binaryTf == true) {
                info.mode = 1;
            }
            sorted.set(i, info);
        }
        // sort results by clumping
        Collections.sort(sorted, new ClusterScoreComparator());

        // collect results
        for (int i = 0; i < sorted.size(); i++) {
            TermInfo info = (TermInfo) sorted.get(i);
            int cf = info.termCount;
            float clumping = info.denominator;
            float tfIdf = info.tfidf;
            // Rows follow the header columns, with termCount in the tf column; #.## prints at most
            // two decimals, e.g. 0.7326 as 0.73 and 2.0 as 2.
            String text = cf + "," + format.format(info.idf) + "," + format.format(tfIdf) + ","
                    + format.format(clumping) + "," + info.term + "\n";
            results.add(text);
        }

        return results;
    }
}
