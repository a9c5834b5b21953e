/*
 * Builds a term statistics report for one project entirely in its constructor, then fills the
 * given text area. Rows of phrase, uid, year and frequency from the phrases table fill three maps:
 * uid to its terms, term to its uids, and term to a TermInfo holding counts. A CSV of TF, DF, IDF
 * and TF*IDF per term is written to a file named after the project and the document count. Every
 * term is then listed in the text area, and for each term with TF*IDF above 0.5 the sentences of
 * its articles' abstracts that contain it are shown with the term uppercased.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JTextArea;

public final class TermIdfReport {

    private String project;
    private MysqlDatabase db = null;
    private Map uidToTerms;
    private Map termToUids;
    private Map termStats;
    private JTextArea output;

    public TermIdfReport(String project, MysqlDatabase db, JTextArea output) {
        this.project = project;
        this.db = db;
        this.output = output;
        this.output.setLineWrap(true);
        this.output.setWrapStyleWord(true);
        uidToTerms = new TreeMap();
        termToUids = new TreeMap();
        termStats = new TreeMap();

        {
            String sql = "select phrase, uid, year, freq from phrases where project='" + escapeSql(project) + "'";
            // getTableInfo is read here as tab-separated columns, one row per line; rows with
            // fewer than four columns or an empty phrase are skipped.
            String result = db.getTableInfo(sql);

            String[] lines = result.split("\n");
            for (String line : lines) {
                String[] items = line.split("\t");
                if (items.length < 4) {
                    continue;
                }

                String term = items[0];
                String uid = items[1];
                String year = items[2];
                String freq = items[3];
                if (term.length() <= 0) {
                    continue;
                }

                Set<String> terms;
                if (uidToTerms.containsKey(uid)) {
                    terms = (Set) uidToTerms.get(uid);
                } else {
                    terms = new HashSet();
                }
                terms.add(term);
                if (terms.size() > 0) {
                    uidToTerms.put(uid, terms);
                }

                Set<String> uids;
                if (termToUids.containsKey(term)) {
                    uids = (Set) termToUids.get(term);
                } else {
                    uids = new HashSet();
                }
                if (uid.length() > 0) {
                    uids.add(uid);
                }
                termToUids.put(term, uids);
                TermInfo ti;
                if (termStats.containsKey(term)) {
                    ti = (TermInfo) termStats.get(term);
                } else {
                    ti = new TermInfo(term);
                }

                // A non-numeric freq throws NumberFormatException out of the constructor; docCount
                // grows by one per row, not per distinct uid.
                ti.addCount(Integer.parseInt(freq));
                ti.docCount++;
                termStats.put(term, ti);

            }
        }

        {
            String term;
            Iterator iter1 = termStats.keySet().iterator();
            // totalDocs is the number of distinct uid keys seen, so for project "p" with 120 of
            // them the file is "p_idf_120.csv" in the working directory.
            int totalDocs = uidToTerms.size();

            File idfFile = new File(project + "_idf_" + totalDocs + ".csv");
            try {
                FileWriter fileWriter = new FileWriter(idfFile);
                BufferedWriter writer = new BufferedWriter(fileWriter);
                writer.write("Term, TF, DF, IDF, TF*IDF\n");

                while (iter1.hasNext()) {
                    term = (String) iter1.next();
                    TermInfo ti = (TermInfo) termStats.get(term);
                    // totalDocs is only known after every row is read, so it is assigned here,
                    // just before the IDF and TF*IDF values are computed.
                    ti.totalDocs = totalDocs;
                    ti.computeIdf();
                    ti.computeTfIdf();
                    writer.write(ti.term + "," + ti.termCount + "," + ti.docCount + "," + ti.idf + "," + ti.tfidf + "\n");
                }
                writer.flush();
                fileWriter.flush();
                writer.close();
                fileWriter.close();
            } catch (IOException ex) {
                // A write failure is only printed; the text area below is still filled.
                System.err.println("text.Summarization(152): " + ex.getMessage());
            }
        }

        {
            String term;
            Iterator iter = termStats.keySet().iterator();
            // Clears earlier output; terms appear in sorted order because termStats is a TreeMap.
            this.output.setText("");

            while (iter.hasNext()) {
                term = (String) iter.next();
                this.output.append("\n" + term + ":\n");

                TermInfo ti = (TermInfo) termStats.get(term);
                // Terms at or below 0.5 show only their heading line.
                if (ti.tfidf > 0.5F) {
                    String sql;
                    Iterator iter2 = ((Set) termToUids.get(term)).iterator();
                    while (iter2.hasNext()) {
                        String uid = (String) iter2.next();
                        sql = "select id, abstract from articles where project='" + escapeSql(project) + "' and uid='" + escapeSql(uid) + "'";
                        // Each article result is split on periods; the match below is
                        // case-sensitive, and every occurrence of the term in a matching piece is
                        // uppercased.
                        String[] sentences = db.getTableInfo(sql).split("\\.");
                        for (String sentence : sentences) {
                            if (sentence.contains(term)) {
                                output.append(sentence.replace(term, term.toUpperCase()) + "\n");
                            }
                        }
                    }
                }
            }
        }
    }

    // Escapes a value for use inside a single-quoted SQL literal.
    private static String escapeSql(String value) {
        // Backslashes are doubled before quotes, so the backslashes added for quotes are not
        // doubled again; "O'Neil" becomes "O''Neil".
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
