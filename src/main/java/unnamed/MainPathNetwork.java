/*
 * Turns a list of parsed citation records into a directed citation network and writes it to disk
 * as a file with a *Vertices section and an *Arcs section. There are two builders. buildIndex
 * reads ready-made citing/cited/weight lines from each record. computeMainPath assembles vertices
 * from the records and their reference lists, drops those under the cutoffs, and renumbers the
 * rest in sorted order. Either builder leaves vertexText, arcText and the two counts in fields,
 * and saveNetwork writes those fields out. The cutoffs and flags must be set before building. The
 * "article" detail table in saveNetwork needs computeMainPath to have run first, because only that
 * method fills mainPathVertices.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JOptionPane;

public final class MainPathNetwork {

    /**
     * Records of type WosRecord; both builders iterate it and neither adds or removes entries.
     */
    private ArrayList records;
    /**
     * Maps a label string to its CitedReference vertex. computeMainPath fills it and never clears
     * it, so calling that method twice adds to the first call's vertices.
     */
    private HashMap vertexMap;
    /**
     * Arc keys of the form "citing#cited"; being a set, a citation repeated between the same two
     * labels yields one arc.
     */
    private TreeSet arcKeys;
    /**
     * Kept vertices in final sorted order; stays null until computeMainPath runs.
     */
    private List mainPathVertices;
    /**
     * Ready-to-write vertex and arc lines from whichever builder ran last; saveNetwork copies them
     * into the file unchanged.
     */
    private String vertexText;
    private String arcText;

    public String networkName;
    /**
     * Both cutoffs start at 1 and must be set before computeMainPath for a different threshold to
     * apply.
     */
    public int globalCutoff;
    public int localCutoff;
    private int vertexCount;
    private int arcCount;
    /**
     * When true (the default), computeMainPath writes each arc from the cited vertex to the citing
     * one.
     */
    public boolean reverseArcs;

    public boolean verbose;
    public boolean headless;

    public MainPathNetwork (ArrayList recordList) {
        records = recordList;
        vertexMap = new HashMap();
        arcKeys = new TreeSet();
        globalCutoff = 1;
        localCutoff = 1;
        vertexCount = 0;
        arcCount = 0;
        reverseArcs = true;
        verbose = false;
        headless = false;
    }

    /**
     * Numbers articles in order of first appearance, with no sorting or cutoffs. For example, the
     * lines "A\tB\t2" and "A\tC\t1" give A=1, B=2, C=3 and the arcs "\t1\t2\t2" and "\t1\t3\t1".
     */
    public final void buildIndex() {
        Map articleMap = new TreeMap();
        StringBuilder v = new StringBuilder();
        StringBuilder a = new StringBuilder();
        arcCount = 0;
        for (WosRecord record : (ArrayList<WosRecord>) records){
            String keygen = record.xxLine;
            // Records with no citation lines contribute nothing.
            if (keygen.length() == 0) {
                continue;
            }
            // Each line: citing article, cited article, arc weight (tab-separated)
            for (String backwdArc : keygen.split("\n")) {
                // Every line needs at least three tab-separated fields or the index lookups throw;
                // only the citing name is trimmed.
                String[] elements = backwdArc.split("\t");
                String citingArticle = elements[0].trim();
                String citedArticle = elements[1];
                String newRefCount = elements[2];
                // The ordering in articleMap does not matter.
                if (!articleMap.containsKey(citingArticle)) {
                    // The size before insertion plus one gives consecutive ids starting at 1.
                    articleMap.put(citingArticle, (articleMap.size() + 1));
                    v.append(articleMap.get(citingArticle) + " \"" + citingArticle + "\"\n");
                }
                if (!articleMap.containsKey(citedArticle)) {
                    articleMap.put(citedArticle, (articleMap.size() + 1));
                    v.append(articleMap.get(citedArticle) + " \"" + citedArticle + "\"\n");
                }
                // Arcs are not deduplicated here, so arcCount counts every line, repeats included.
                a.append("\t" + articleMap.get(citingArticle) + "\t" + articleMap.get(citedArticle) + "\t" + newRefCount + "\n");
                arcCount++;
            }
        }
        vertexCount = articleMap.size();
        vertexText = v.toString();
        arcText = a.toString();
    }

    /**
     * Records below globalCutoff, or with a null volume2, add no vertex of their own, and none
     * of their references are read. The ids set here are provisional: every kept vertex is
     * renumbered after sorting.
     */
    public final void computeMainPath () {
        // Because i is incremented before use, the first record vertex gets id 2.
        int i = 1;
        for (WosRecord record : (ArrayList<WosRecord>) records){
            if (record.volume2 == null) {
                continue;
            }
            // Every record that passes the volume2 check must have at least one author, or
            // get(0) throws.
            RecordAuthor author = (RecordAuthor) record.authorsAU.get(0);
            // The author lookup above runs first, so even records under the cutoff need an author.
            if (record.timesCited < globalCutoff) {
                continue;
            }
            CitedReference u = new CitedReference();
            u.setAuthor(author.toShortName());
            u.year = record.getYear();
            String source = record.abbreviatedJournal;
            if (source.length() == 0) {
                // The record must also be a Reference2, or this cast throws.
                source = ((Reference2) record).issue;
            }
            u.setSource(source);
            u.volume = record.getVolume();
            u.page = record.pageCount;
            u.globalCitationScore = record.timesCited;
            u.localCitationScore = 0;
            // This cast is unconditional, so every record reaching it must be a Reference2.
            u.journal = ((Reference2) record).volume;
            // journal ends up as the first author keyword if any, else the first keywordsPlus
            // entry, else the Reference2 volume.
            ArrayList keywords = record.authorKeywords;
            if (keywords != null && ! keywords.isEmpty()) {
                 String k = (String) keywords.get(0);
                 u.journal = k;
            } else {
                keywords = record.keywordsPlus;
                if (keywords != null && ! keywords.isEmpty()) {
                    String k = (String) keywords.get(0);
                    u.journal = k;
                }
            }
            String c = record.getSourceLabel();
            u.rawLine = c;
            u.valid = true;
            // A label already present, possibly added earlier as someone's reference, keeps its id
            // and local score; only journal and the larger global score are taken over.
            if (!vertexMap.containsKey(c)) {
                i++;
                u.id = String.valueOf(i);
                vertexMap.put(c, u);
            } else {
                CitedReference v = (CitedReference) vertexMap.get(c);
                v.journal = u.journal;
                if (u.globalCitationScore > v.globalCitationScore) {
                    v.globalCitationScore = u.globalCitationScore;
                }
                vertexMap.put(c, v);
            }
            ArrayList refs = record.references;
            if (refs == null) {
                continue;
            }
            int refSize = refs.size();
            for (int r = 0; r < refSize; r++) {
                CitedReference p = (CitedReference) refs.get(r);
                // A reference seen for the first time enters with a local score of 1, meaning one
                // citing record so far.
                p.localCitationScore = 1;
                // Drop a dot that directly precedes a comma
                p.rawLine = p.rawLine.replaceAll("\\.,", ",");
                try {
                    String j = p.rawLine;
                    // New references take the current i and then advance it, so their ids can
                    // equal a record's id; these ids are replaced after sorting anyway.
                    if (!vertexMap.containsKey(j)) {
                        p.id = String.valueOf(i);
                        // To handle the case when Journal is missed in References ...
                        if (p.journal.length() == 0) {
                            p.journal = "...";
                        }
                        vertexMap.put(j, p);
                        i++;
                    } else {
                        CitedReference v = (CitedReference) vertexMap.get(j);
                        // Each further citation of an existing label adds one; a record vertex
                        // that started at 0 reaches 1 on its first citation.
                        v.localCitationScore = 1 + v.localCitationScore;
                        // To handle the case when Journal is missed in References ...
                        if (v.journal.length() == 0) {
                            v.journal = "...";
                        }
                        vertexMap.put(j, v);
                    }
                    // The citing record's label and the reference's cleaned rawLine form the arc
                    // key; the same strings are looked up again when arcs are written.
                    arcKeys.add(c + "#" + j);

                } catch (NumberFormatException e) {
                    continue;
                }
            }
        }
        vertexCount = vertexMap.size();
        arcCount = arcKeys.size();
        if (headless) {
            System.err.println("Unique references: " + vertexCount);
            System.err.println("Direct citations: " + arcCount);
        } else {
            JOptionPane.showMessageDialog(null,
                "Unique references: " + vertexCount + "\n" +
                "Direct citations: " + arcCount
            );
        }

        // v2 maps rawLine to final id. For record vertices rawLine equals the source label, so it
        // matches the arc keys on both ends.
        Map v2 = new TreeMap();
        CitedReference[] urArray = new CitedReference[vertexMap.values().size()];
        vertexMap.values().toArray(urArray);
        // bl = black list of vertices that do not meet the cutoff
        Set bl = new HashSet();
        mainPathVertices = new ArrayList();
        for (CitedReference p : urArray) {
            // With localCutoff 1, a record never cited by another record keeps score 0 and is
            // dropped, as is any vertex whose year is not four characters long.
            if (p.localCitationScore >= localCutoff && p.year.length() == 4) {
                mainPathVertices.add(p);
            } else {
                bl.add(p.rawLine);
            }
        }
        vertexCount = mainPathVertices.size();
        Collections.sort(mainPathVertices, new ReferenceComparator());

        // The label choice always comes from a dialog, whichever way headless is set.
        int additionalLabels = JOptionPane.showConfirmDialog(null, 
            "Use Full References as Labels?",
            "Main Path Overlays Require Full References as Labels",
            JOptionPane.YES_NO_OPTION
        );
        StringBuilder v = new StringBuilder();
        // Ordering in mainPathVertices is important
        for (int index = 0; index < vertexCount; index++) {
            CitedReference p = (CitedReference) mainPathVertices.get(index);
            // Final ids run 1..n in comparator order, replacing the provisional ids.
            p.id = String.valueOf(index + 1);
            mainPathVertices.set(index, p);
            v2.put(p.rawLine, index + 1);
            if (additionalLabels == JOptionPane.YES_OPTION) {
                v.append("    " + (index + 1) + " \"" + p.rawLine);
            } else {
                // For example, author "Smith J", year "2001" and journal "network" give the label
                // "SmithJ2001:network"; a journal of five characters or fewer, or "...", is left
                // off.
                v.append("    " + (index + 1) + " \"" + p.author.replaceAll("\\s+", "") + p.year);
                String j = p.journal;
                if (!j.equals("...") && j.length() > 5) {
                    v.append(":" + j);
                }
            }
            v.append("\"\n");
        }
        vertexText = v.toString();
        Iterator iterator = arcKeys.iterator();
        StringBuilder a = new StringBuilder();
        arcCount = 0;
        while (iterator.hasNext()) {
            String arc = (String) iterator.next();
            // A label that itself contains '#' splits into more than two parts, so its arc is
            // skipped.
            String[] refs = arc.split("#");
            if (refs.length != 2) {
                continue;
            }
            String citing = refs[0];
            String citedRef = refs[1];
            if (bl.contains(citing) || bl.contains(citedRef)) {
                continue;
            }
            if (v2.containsKey(citing) && v2.containsKey(citedRef)) {
                int citingId = (Integer) v2.get(citing);
                int citedRefId = (Integer) v2.get(citedRef);
                if (reverseArcs) {
                    // Every arc weight is written as 1, because duplicate citations were already
                    // merged in arcKeys.
                    a.append("\t" + citedRefId + "\t" + citingId + "\t1\n");
                } else {
                    a.append("\t" + citingId + "\t" + citedRefId + "\t1\n");
                }
                arcCount++;
            }
        }
        arcText = a.toString();
        vertexCount = mainPathVertices.size();
    }
    
    /**
     * Writes the fields produced by the last builder. An I/O failure is reported on stderr, and
     * also in a dialog unless headless; it is not thrown.
     */
    public final void saveNetwork(String networkDir, String networkName) {
        File dir = new File(networkDir);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                if (headless) {
                    System.err.println("Unable to create the directory. Abort.");
                } else {
                    JOptionPane.showMessageDialog(null, "Unable to create the directory. Abort.");
                }
                return;
            }
        }
        FileOutputStream dst = null;
        this.networkName = networkName;
        // For example, name "article", both cutoffs 1, 120 vertices and 300 arcs give
        // "article_GCS_1_LCS_1_v120e300.paj"; the .txt name uses lower-case tags.
        File networkFile = new File(networkDir + File.separator + this.networkName + "_GCS_" + globalCutoff + "_LCS_" + localCutoff + "_v" + vertexCount + "e" + arcCount + ".paj");
        File csvFile = new File(networkDir + File.separator + this.networkName + "_gcs_" + globalCutoff + "_lcs_" + localCutoff + "_v" + vertexCount + "e" + arcCount + ".txt");
        try {
            dst = new FileOutputStream(networkFile);
            BufferedWriter tabular = new BufferedWriter(new OutputStreamWriter(dst, "UTF8"));
            
            tabular.write("*Vertices " + vertexCount + "\n");
            tabular.write(vertexText);
            tabular.write("*Arcs\n");
            tabular.write(arcText);
            tabular.flush();
            dst.flush();
            tabular.close();
            dst.close();
           
            if (!headless) {
                JOptionPane.showMessageDialog(
                    null,
                    "The network is saved as:\n" + networkFile.getAbsolutePath()
                );
            }

            // Here every main path article and its details are saved as tab-separated rows
            if (networkName.toLowerCase().equals("article")) {
					dst = new FileOutputStream(csvFile);
					BufferedWriter tabular_1 = new BufferedWriter(new OutputStreamWriter(dst, "UTF8"));
					String tab = "\t";
					// write out the header
					tabular_1.write(CitedReference.csvHeader(tab));
					// write out the rows, that is every article, and its sourceItemLabel with citations
					for (CitedReference r : (List<CitedReference>) mainPathVertices)
                {
                    // Replace a zero GCS with the LCS
                    if (r.globalCitationScore==0 & r.localCitationScore>0) r.globalCitationScore = r.localCitationScore;
					tabular_1.write(r.toCsvRow(tab));
					}
					tabular_1.flush();
					dst.flush();
					tabular_1.close();
					dst.close();
                    if (!headless) {
                    JOptionPane.showMessageDialog(
					null,
					"The detailed info is saved as:\n" + csvFile.getAbsolutePath()
				);
                    }
            }
        } catch (IOException e) {
            System.err.println("MainPath(392): " + e.getMessage());
            if (!headless) {
                JOptionPane.showMessageDialog(null, "Unable to save the network:\n" + e.getMessage());
            }
        } finally {
            // dst refers to whichever stream was opened last, so a write that fails before its
            // explicit close still gets its stream closed here.
            if (dst != null) {
                try {
                    dst.close();
                } catch (IOException e) {
                    System.err.println("MainPath(392): " + e.getMessage());
                }
            }
        }

    }
}
