/*
 * Builds concept and predicate hierarchies, either from a stored link file for a project or by
 * part-of-speech tagging free text and record files. The project constructor passes source/target
 * pairs from loadHierarchy into a ConceptTreeViewer. The text constructor opens an input window.
 * runExtraction, or chooseInputFiles through processFile, sends text to processText, which splits
 * it into sentences and tags each one with PosTagger. It collects matched phrases in the shared
 * concepts map and adds subject–predicate–object paths to predicateHierarchy. buildConceptTree
 * later turns the collected concepts into a new hierarchy and empties the map. dataDir supplies
 * both the file links placed in HTML snippets and the save directory for written trees.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import prefuse.data.Node;

/**
 * Implements an ontology extractor.
 */
public final class ConceptTree {

    // flags
    private boolean predicatesAsTernary;
    /**
     * Holds sentence, word, tag and hit counts. Tag counting happens only while statisticsEnabled
     * is true, but extractPredicates calls incrementHit on every match. Only the (int, String)
     * constructor creates this object.
     */
    private TaggingStatistics statistics;
    /**
     * False after the text constructor; statisticsReport returns a hint string until this is set.
     */
    public boolean statisticsEnabled;
    /**
     * Taken from CiteSpace.aliasDictionary; if that is null, lemmatizePhrase creates a new
     * AliasDictionary on first use.
     */
    private AliasDictionary aliasDictionary;
    /**
     * processFile reads sentence files in mode 0 and Web of Science records in mode 1; the project
     * constructor sets 5.
     */
    private int mode;
    private String dataDir;
    /**
     * Passed unchanged to every viewer call that adds a node, concept or path.
     */
    private String sourceTag;
    // patterns
    private Pattern sentencePattern;
    /**
     * Used by extractPredicates, which reads groups 1, 3 and 4 from each match, so the pattern at
     * PhrasePatterns index 0 must have at least five capturing groups.
     */
    private Pattern predicatePattern;
    /**
     * Applied to each comma- or semicolon-separated piece of the lowercased tagged sentence; every
     * non-zero group of a match becomes a concept key.
     */
    private Pattern conceptPattern;
    private Pattern coordinationPattern;
    /**
     * Shared field, replaced by a new matcher for every sub-clause in processText.
     */
    private Matcher matcher;
    private Map lookupCache;
    /**
     * Maps the raw tagged phrase, for example "neural/jj network/nn", to its TermInfo. It builds
     * up over all processText calls until addConceptsToTree clears it.
     */
    Map concepts;
    /**
     * Replaced by a fresh viewer on each buildConceptTree call, so earlier concept trees are not
     * kept here.
     */
    ConceptTreeViewer hierarchy;
    /**
     * Created once in the text constructor and never reset, so predicates from every processed
     * text build up in one tree.
     */
    ConceptTreeViewer predicateHierarchy;
    /**
     * Points to a tagger model under the user's home .citespace/resources directory; the text
     * constructor loads it by constructing a PosTagger.
     */
    private static String taggerModelPath = System.getProperty("user.home")
            + File.separator + ".citespace" + File.separator + "resources"
            + File.separator + "wsj3t0-18-left3words" + File.separator
            + "train-wsj-0-18.holder";
    /**
     * Only the text constructor creates these areas. runExtraction reads inputArea and appends the
     * statistics report to outputArea.
     */
    public JTextArea inputArea;
    public JTextArea outputArea;
    public JFrame frame;

    /**
     * Sets only the ternary flag; the frame, viewers, patterns and maps remain null.
     */
    public ConceptTree() {
        this.predicatesAsTernary = true;
    }

    /**
     * Creates the window and an empty "Concepts" viewer, then fills the viewer from the project's
     * link file. The tree view, and the treemap when requested, are shown only if loading
     * succeeds.
     */
    public ConceptTree(String projectDir, String projectID, String projectTitle,
            boolean showTreeMap) {
        this.predicatesAsTernary = true;
        this.mode = 5;
        this.sourceTag = "p";
        this.frame = new JFrame("CiteSpace: Hierarchy Extracted from Keywords: " + projectID);
        this.hierarchy = new ConceptTreeViewer(mode, "Concepts", sourceTag);
        if (loadHierarchy(projectDir, projectID)) {
            this.hierarchy.saveDirectory = this.dataDir;
            this.hierarchy.showTreeView(projectTitle);
            if (showTreeMap) {
                this.hierarchy.showTreemap(projectID);
            }
        }
    }

    /**
     * Reads projectDir/projectID_tag_hierarchy_B_multiparent.txt. It returns false after a dialog
     * if the file is missing, or after logging an IOException. Each data line needs at least two
     * whitespace-separated fields. A one-field line throws ArrayIndexOutOfBoundsException, which
     * the IOException handler does not catch.
     */
    private boolean loadHierarchy(String projectDir, String projectID) {
        File file = new File(projectDir + File.separator + projectID
                + "_tag_hierarchy_B_multiparent.txt");
        if (!file.exists()) {
            JOptionPane.showMessageDialog(null, "There is no concept hierarchy file to use. Abort!");
            return false;
        }
        try (FileReader fileReader = new FileReader(file);
                BufferedReader bufferedReader = new BufferedReader(fileReader)) {
            Set tagSet = new HashSet();
            ArrayList links = new ArrayList();
            String str;
            // Lines starting with "#" and blank lines are skipped before any splitting.
            while ((str = bufferedReader.readLine()) != null) {
                if (str.startsWith("#")) {
                    continue;
                }
                if (str.trim().length() == 0) {
                    continue;
                }
                str = str.replaceAll("&", "&");
                String[] parts = str.split("\\s+");

                // The second field becomes the link source and the first the target; underscores
                // are turned back into spaces.
                String str1 = parts[1].replaceAll("[_]", " ");
                String str2 = parts[0].replaceAll("[_]", " ");
                // Compares the last four characters of each name as years and drops the link when
                // the source's year is earlier. For "alpha_2005 beta_2010", the source "beta 2010"
                // (2010) is not earlier than the target (2005), so the link is kept. Swapping the
                // fields drops it. A name shorter than four characters or with a non-numeric
                // ending throws, and the empty catch keeps the link.
                try {
                    int strLen = str1.length();
                    int date1 = Integer.parseInt(str1.substring(strLen - 4, strLen));
                    strLen = str2.length();
                    int date2 = Integer.parseInt(str2.substring(strLen - 4, strLen));

                    if (date1 < date2) {
                        continue;
                    }
                } catch (Exception e) {
                }
                // The set only feeds the unique-node count printed below.
                tagSet.add(str1);
                tagSet.add(str2);
                ConceptTreeLink localLink = new ConceptTreeLink(str1, str2);
                links.add(localLink);
            }
            bufferedReader.close();
            fileReader.close();
            System.err.println("\nConceptTree(220): # unique nodes: " + tagSet.size() + "\t# links: " + links.size());

            // Links are added in the order ConceptTreeLink.sortLinks returns them. That order
            // matters, because where each link goes depends on which names are already in the
            // tree.
            ArrayList sortedLinks = ConceptTreeLink.sortLinks(links);

            ConceptTreeViewer conceptTreeViewer = this.hierarchy;

            conceptTreeViewer.tree.getRoot();

            Map map = new TreeMap();
            // Maps a tag name to its year string from queryArticleDetails; a name without an entry
            // gives a null year.
            map = ConceptTreeViewer.queryArticleDetails(sortedLinks, projectID);

            for (Iterator itLink = sortedLinks.iterator(); itLink.hasNext();) {
                ConceptTreeLink link = (ConceptTreeLink) itLink.next();
                String tag1 = link.source;
                String tag2 = link.target;
                Node tag1_Node = ConceptTreeViewer.findNodeByName(
                        conceptTreeViewer.tree, tag1);
                Node tag2_Node = ConceptTreeViewer.findNodeByName(
                        conceptTreeViewer.tree, tag2);

                String year1 = (String) map.get(tag1);
                String year2 = (String) map.get(tag2);

                // Neither end present: add the source as a node and the target under it. Source
                // present and target absent: attach the target under the source. Both present:
                // nothing changes. Only the target present: add the source, then move the target's
                // existing subtree under it.
                if ((tag1_Node == null) && (tag2_Node == null)) {
                    conceptTreeViewer.addNode(tag1, 1, conceptTreeViewer.source, year1);
                    conceptTreeViewer.addConcept(tag1, tag2, 1,
                            conceptTreeViewer.source, year2);
                } else if (tag1_Node != null) {
                    if (tag2_Node == null) {
                        conceptTreeViewer.addConcept(tag1, tag2, 1,
                                conceptTreeViewer.source, year2);
                    }
                } else {
                    conceptTreeViewer.addNode(tag1, 1, conceptTreeViewer.source, year1);
                    conceptTreeViewer.mergeSubtree(tag2_Node, tag1);
                }
            }
            return true;
        } catch (IOException e) {
            System.err.println("ConceptTree(231): " + e.getMessage());
            return false;
        }
    }

    /**
     * Builds the extraction window: input area at the top, output in the centre, and Extract and
     * Clear buttons at the bottom, wired to SearchButtonListener and ClearSearchListener. The
     * frame is sized and centred here but not made visible.
     */
    public ConceptTree(int mode, String sourceTag) {
        this.predicatesAsTernary = true;
        this.mode = mode;
        this.sourceTag = sourceTag;
        this.statistics = new TaggingStatistics();
        this.statisticsEnabled = false;
        this.aliasDictionary = CiteSpace.aliasDictionary;
        this.lookupCache = new HashMap();
        this.concepts = new TreeMap();
        this.predicateHierarchy = new ConceptTreeViewer(mode, "Predicates", sourceTag);
        this.frame = new JFrame("CiteSpace: Ontology Extraction from Text");
        this.inputArea = new JTextArea(12, 80);
        this.outputArea = new JTextArea(8, 80);
        JButton extractButton = new JButton("Extract");
        extractButton.addActionListener(new SearchButtonListener(this));
        JButton clearButton = new JButton("Clear");
        clearButton.addActionListener(new ClearSearchListener(this));
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(extractButton);
        buttonPanel.add(clearButton);
        this.frame.getContentPane().add(new JScrollPane(this.inputArea), BorderLayout.NORTH);
        this.frame.getContentPane().add(new JScrollPane(this.outputArea), BorderLayout.CENTER);
        this.frame.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        this.frame.setSize(900, 500);
        this.frame.setLocationRelativeTo(null);
        // A failed model load is only printed, so the constructor still finishes.
        try {
            // loads the model used by the static PosTagger.tagString calls
            new PosTagger(taggerModelPath);
        } catch (Exception ex) {
            System.err.println("ConceptTree(282): " + ex.getMessage());
        }
    }

    /**
     * Returns the statistics text when enabled; otherwise it returns a hint telling the caller to
     * enable statistics.
     */
    public final String statisticsReport() {
        String str = "setStatisticsEnabled(true), then try again.";
        if (this.statisticsEnabled) {
            str = this.statistics.toString();
        }
        return str;
    }

    /**
     *
     * @param ti        the identifier of the text; the part before ':' names its file
     * @param text	basic unit of the text, such as document, paragraph, etc.
     */
    private void processText(String ti, String text) {
        // Rewrites abbreviations and " v. " so that the later period-based sentence splitting does
        // not cut through them.
        text = text.trim().replaceAll("U.S.A.", "USA");
        text = text.replaceAll("U.S.", "US");
        text = text.replaceAll(" v. ", " versus ");
        // Turns a spaced dash into a sentence break. "results; - next" becomes "results;. next",
        // because the word with its trailing punctuation, the whitespace and "- " are replaced by
        // the word plus ". ".
        text = text.replaceAll("(\\w+[,;\\)]*)\\s+- ", "$1. ");
        // The patterns are compiled again from PhrasePatterns on every call.
        this.sentencePattern = Pattern.compile(PhrasePatterns.getPattern(1));
        this.predicatePattern = Pattern.compile(PhrasePatterns.getPattern(0));
        this.conceptPattern = Pattern.compile(PhrasePatterns.getPattern(2));
        this.coordinationPattern = Pattern.compile(PhrasePatterns.getPattern(3));
        // Removes right single quotes, apostrophes and slashes. A slash left in the input would
        // clash with the word/tag separator used in tagged output.
        text = text.replaceAll("[\\\u2019\\'\\/]", "");
        ArrayList tokens = new ArrayList();
        // Splits the text at BreakIterator sentence boundaries, trims each piece and drops a final
        // period. Any piece with a period after position 0 is split again on period plus
        // whitespace. For example "Fig. 2 shows X." becomes "Fig. 2 shows X", then "Fig" and "2
        // shows X". A piece whose only period is at position 0 stays whole.
        BreakIterator sis = BreakIterator.getSentenceInstance();
        sis.setText(text);
        int i = sis.first();
        for (int j = sis.next(); j != BreakIterator.DONE; j = sis.next()) {
            String sentence = text.substring(i, j).trim();
            if (sentence.endsWith(".")) {
                int period = sentence.length();
                sentence = sentence.substring(0, period - 1);
            }
            if (sentence.indexOf(".") > 0) {
                int sentenceLength = sentence.length();
                if (sentence.indexOf(".") < sentenceLength) {
                    String[] parts = sentence.split("\\.\\s+");
                    for (String token : parts) {
                        token = token.trim();
                        if (token.length() > 0) {
                            tokens.add(token);
                        }
                    }
                }
            } else {
                tokens.add(sentence);
            }
            i = j;
        }
        ArrayList tags = new ArrayList();
        String taggings = null;
        for (Iterator token = tokens.iterator(); token.hasNext();) {
            String token2 = (String) token.next();
            String str = token2;

            if (str.length() > 0) {
                taggings = null;
                // Text that already contains "NNS " is treated as pre-tagged and is not passed to
                // the tagger.
                if (str.indexOf("NNS ") > 0) {
                    taggings = token2;
                } else {
                    try {
                        taggings = PosTagger.tagString(str);
                    } catch (Exception ex) {
                        System.err.println("ConceptTree(348): " + ex.getMessage());
                    }
                }

                // Sentences the tagger could not handle are logged and skipped; no statistics,
                // concepts or predicates are taken from them.
                if (taggings == null) {
                    System.err.println("ConceptTree(353): " + str.length() + "\t"
                            + str);
                    continue;
                }
                tags.add(taggings);
                // Counts tags by splitting the lowercased tagging on "/": each piece after the
                // first starts with a tag, followed by the next word. For "the/dt cats/nns
                // sleep/vbp" the tags are dt, nns and vbp. That adds one each to dtCount, nnCount
                // and vbCount, 3 to tagCount and 3 to wordCount. Prefix tests put nnp under nn,
                // keep jjr apart from other jj tags, and keep vbg apart from other vb tags.
                if (this.statisticsEnabled) {
                    TaggingStatistics tstat = this.statistics;
                    if (taggings.trim().length() != 0) {
                        String str2 = taggings.toLowerCase();
                        tstat.sentenceCount += 1.0F;
                        tstat.wordCount += str2.split("\\s+").length;
                        String[] arrayOfString2 = str2.split("/");
                        for (int k = 1; k < arrayOfString2.length; k++) {
                            String tokenStr = arrayOfString2[k];
                            int index = tokenStr.indexOf(" ");
                            String tag = index < 0 ? tokenStr : tokenStr.substring(0, index);
                            if (tag.startsWith("cc")) {
                                tstat.ccCount += 1.0F;
                                tstat.tagCount += 1.0F;
                            } else if (tag.startsWith("cd")) {
                                tstat.cdCount += 1.0F;
                                tstat.tagCount += 1.0F;
                            } else if (tag.startsWith("dt")) {
                                tstat.dtCount += 1.0F;
                                tstat.tagCount += 1.0F;
                            } else if (tag.startsWith("in")) {
                                tstat.inCount += 1.0F;
                                tstat.tagCount += 1.0F;
                            } else if (tag.startsWith("jj")) {
                                if (tag.startsWith("jjr")) {
                                    tstat.jjrCount += 1.0F;
                                } else {
                                    tstat.jjCount += 1.0F;
                                }
                                tstat.tagCount += 1.0F;
                            } else if (tag.startsWith("md")) {
                                tstat.mdCount += 1.0F;
                                tstat.tagCount += 1.0F;
                            } else if (tag.startsWith("nn")) {
                                tstat.nnCount += 1.0F;
                                tstat.tagCount += 1.0F;
                            } else if (tag.startsWith("prp")) {
                                tstat.prpCount += 1.0F;
                                tstat.tagCount += 1.0F;
                            } else if (tag.startsWith("rb")) {
                                tstat.rbCount += 1.0F;
                                tstat.tagCount += 1.0F;
                            } else if (tag.startsWith("to")) {
                                tstat.toCount += 1.0F;
                                tstat.tagCount += 1.0F;
                            } else if (tag.startsWith("vb")) {
                                if (tag.startsWith("vbg")) {
                                    tstat.vbgCount += 1.0F;
                                } else {
                                    tstat.vbCount += 1.0F;
                                }
                                tstat.tagCount += 1.0F;
                            } else if (tag.startsWith("wd")) {
                                tstat.wdCount += 1.0F;
                                tstat.tagCount += 1.0F;
                            } else if (tag.startsWith("wp")) {
                                tstat.wpCount += 1.0F;
                                tstat.tagCount += 1.0F;
                            } else {
                                tstat.othersCount += 1.0F;
                                tstat.tagCount += 1.0F;
                            }
                        }
                    }
                }
                try {
                    String sentence = str;
                    // Two copies are kept. taggedSentence gets the punctuation rewrites and feeds
                    // clause splitting, while lowerCaseTagged stays unchanged for concept
                    // matching.
                    String lowerCaseTagged = taggings.trim().toLowerCase();
                    String taggedSentence = lowerCaseTagged;

                    ArrayList predicates = new ArrayList();
                    Set clauses = new HashSet();

                    // Moves punctuation that the tagger tagged as a noun to after the tag, for
                    // example "x,/nn y" becomes "x/nn, y".
                    taggedSentence = taggedSentence.replaceAll(",/nn ", "/nn, ");
                    taggedSentence = taggedSentence.replaceAll(",/nnp ", "/nnp, ");
                    taggedSentence = taggedSentence.replaceAll(",/nns ", "/nns, ");

                    taggedSentence = taggedSentence.replaceAll("\\./nn ", "/nn. ");
                    taggedSentence = taggedSentence.replaceAll("\\./nnp ", "/nnp. ");
                    taggedSentence = taggedSentence.replaceAll("\\./nns ", "/nns. ");

                    taggedSentence = taggedSentence.replaceAll(";/nn ", "/nn; ");
                    taggedSentence = taggedSentence.replaceAll(";/nnp ", "/nnp; ");
                    taggedSentence = taggedSentence.replaceAll(";/nns ", "/nns; ");
                    taggedSentence = taggedSentence.replaceAll(" also/rb ", "");

                    // Splits at most once on "where/wrb", then up to twice on "that/wdt", then up
                    // to twice on "that/in", each time working on what remains. The offsets 9, 8
                    // and 7 are the marker lengths. A marker at position 0 is not split. For "a/dt
                    // model/nn that/wdt predicts/vbz x/nn" the clauses are "a/dt model/nn " and
                    // "predicts/vbz x/nn".
                    int found = 0;
                    int start = taggedSentence.indexOf("where/wrb");
                    if (start > 0) {
                        clauses.add(taggedSentence.substring(0, start));
                        taggedSentence = taggedSentence.substring(start + 9).trim();
                        clauses.add(taggedSentence);
                        found = 1;
                    }
                    start = taggedSentence.indexOf("that/wdt");
                    if (start > 0) {
                        clauses.add(taggedSentence.substring(0, start));
                        taggedSentence = taggedSentence.substring(start + 8).trim();
                        int secondaryStart = taggedSentence.indexOf("that/wdt");
                        if (secondaryStart > 0) {
                            clauses.add(taggedSentence.substring(0, secondaryStart));
                            taggedSentence = taggedSentence.substring(secondaryStart + 8).trim();
                        }
                        clauses.add(taggedSentence);
                        found = 1;
                    }
                    start = taggedSentence.indexOf("that/in");
                    if (start > 0) {
                        clauses.add(taggedSentence.substring(0, start));
                        taggedSentence = taggedSentence.substring(start + 7).trim();
                        int secondaryStart = taggedSentence.indexOf("that/in");
                        if (secondaryStart > 0) {
                            clauses.add(taggedSentence.substring(0, secondaryStart));
                            taggedSentence = taggedSentence.substring(secondaryStart + 7).trim();
                        }
                        clauses.add(taggedSentence);
                        found = 1;

                    }

                    start = taggedSentence.indexOf("is/vbz");
                    if (found == 0) {
                        clauses.add(taggedSentence);
                    }
                    // Clauses come from a HashSet, so duplicates collapse and predicate scanning
                    // does not follow sentence order.
                    for (Iterator clause = clauses.iterator(); clause.hasNext();) {
                        String clause2 = (String) clause.next();

                        predicates.add(clause2);
                    }
                    String[] arrayOfString3 = lowerCaseTagged.split("[,;]");
                    for (String subclause : arrayOfString3) {
                        this.matcher = this.conceptPattern.matcher(subclause);

                        String[] arrayOfString5 = ti.split(":");
                        String url = "file://" + this.dataDir + File.separator + arrayOfString5[0];
                        String html = "<li>" + "[" + "<a href=\"" + url + "\">" + ti + "</a>" + "] " + sentence + ".</li>";

                        ArrayList secondaryTerms = new ArrayList();
                        while (this.matcher.find()) {
                            String[] arrayOfString7;
                            int groupCount = (arrayOfString7 = matchGroups(this.matcher)).length;
                            for (int g = 0; g < groupCount; g++) {
                                String concept = arrayOfString7[g];
                                TermInfo termInfo = new TermInfo(concept);

                                // A concept seen before reuses its stored TermInfo and its count
                                // goes up by one; a new one starts at 1. Each occurrence adds one
                                // more HTML snippet.
                                if (this.concepts.containsKey(concept)) {
                                    termInfo = (TermInfo) this.concepts.get(concept);
                                    termInfo.addCount(1);
                                } else {
                                    termInfo.termCount = 1;
                                }

                                termInfo.documents.add(html);
                                // Finds related terms from the normalized concept. If "of" appears
                                // after position 0, the text after it is used. If that text
                                // contains "and" after position 0, both sides are kept as they
                                // are. "model of growth and decay" gives " growth " and " decay".
                                // indexOf is a plain substring search, so "of" inside a longer
                                // word also counts.
                                String relatedTerm = normalizeTerm(concept);
                                String local_predicate = relatedTerm;
                                if (local_predicate.indexOf("of") > 0) {
                                    int location = local_predicate.indexOf("of");
                                    String subConcept = local_predicate.substring(location + 2);
                                    if (subConcept.indexOf("and") > 0) {
                                        int andLoc = subConcept.indexOf("and");
                                        String sc_1st = subConcept.substring(0, andLoc);
                                        String sc_2nd = subConcept.substring(andLoc + 3);
                                        if (sc_1st.length() > 0) {
                                            secondaryTerms.add(sc_1st);
                                        }
                                        if (sc_2nd.length() > 0) {
                                            secondaryTerms.add(sc_2nd);
                                        }

                                    } else {
                                        relatedTerm = normalizeTerm(subConcept);
                                        secondaryTerms.add(relatedTerm);
                                    }

                                } else {
                                    relatedTerm = normalizeTerm(relatedTerm);
                                    secondaryTerms.add(relatedTerm);
                                }

                                termInfo.links = secondaryTerms;

                                this.concepts.put(concept, termInfo);

                                secondaryTerms.clear();
                            }

                        }
                    }
                    // Rescans each clause on whatever follows the last matched object. The loop
                    // continues while the remainder keeps getting shorter and is longer than five
                    // characters, so a call that finds nothing ends it. An exception ends only
                    // that clause.
                    for (Iterator clause = predicates.iterator(); clause.hasNext();) {
                        String localSentence = (String) clause.next();
                        try {

                            String remainingSentence = extractPredicates(localSentence, ti, sentence);
                            while ((remainingSentence.length() < localSentence.length())
                                    && (remainingSentence.length() > 5)) {
                                localSentence = remainingSentence;
                                remainingSentence = extractPredicates(localSentence, ti, sentence);
                            }
                        } catch (Exception localException2) {
                            System.err.println("ConceptTree(509): Error encountered in scanning for predicate.");
                        }
                    }
                } catch (Exception localException1) {
                    System.err.println("ConceptTree(366): " + localException1.getMessage() + " "
                            + str.length() + " " + str + "\t" + "tagged=" + taggings);
                    localException1.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows and writes the predicate tree built up so far under the name "predicates" in dataDir;
     * the tree is not cleared, so earlier texts stay in it.
     */
    public final void buildPredicateTree() {
        this.predicateHierarchy.saveDirectory = this.dataDir;
        this.predicateHierarchy.showTreeView("Predicate Tree");
        this.predicateHierarchy.writeTreeFile(dataDir, "predicates");
    }

    /**
     * For each match, normalizes groups 1, 3 and 4 as subject, predicate and object. The remainder
     * is the sentence text after the first occurrence of group 4, and the last match sets the
     * returned value. In ternary mode the three terms form one path; otherwise they form two
     * edges, subject→predicate and predicate→object.
     */
    private String extractPredicates(String sentence, String ti, String text) {
        Matcher matcher = this.predicatePattern.matcher(sentence);
        String remainingText = sentence;
        String[] parts = ti.split(":");
        String url = "file://" + this.dataDir + File.separator + parts[0];
        String html = "<li>" + "[" + "<a href=\"" + url + "\">" + ti + "</a>"
                + "] " + text + ".</li>";
        while (matcher.find()) {
            String[] arrayOfString2 = matchGroups(matcher);
            String subject = normalizeTerm(arrayOfString2[1]);
            String predicate = normalizeTerm(arrayOfString2[3]);
            String object = normalizeTerm(arrayOfString2[4]);
            String statement = arrayOfString2[0];

            int indexNameFull = sentence.indexOf(arrayOfString2[4]);
            int lengthNameFull = arrayOfString2[4].length();
            remainingText = sentence.substring(indexNameFull + lengthNameFull);

            if (this.predicatesAsTernary) {
                this.predicateHierarchy.addPath(subject, predicate, object, 1, this.sourceTag, html);
            } else {
                this.predicateHierarchy.addConcept(subject, predicate, 1, this.sourceTag, html);
                this.predicateHierarchy.addConcept(predicate, object, 1, this.sourceTag, html);
            }
            this.statistics.incrementHit();
        }
        return remainingText;
    }

    /**
     * Returns groupCount entries where entry k is group k, so entry 0 is the whole match; a
     * pattern with no groups gives the whole match alone. Empty or unmatched groups become "*".
     * The determiner and "and/cc " removals use replace, which removes every occurrence once the
     * token starts the string. "the/dt big/jj model/nn" becomes "big/jj model/nn".
     */
    private static String[] matchGroups(Matcher matcher) {
        int count = matcher.groupCount();
        if (count == 0) {
            count = 1;
        }
        String[] tokens = new String[count];
        for (int i = 0; i < count; i++) {
            tokens[i] = matcher.group(i);
            if ((tokens[i] == null) || (tokens[i].length() == 0)) {
                tokens[i] = "*";
            }

            if (tokens[i].startsWith("the/dt ")) {
                tokens[i] = tokens[i].replace("the/dt ", "");
            }

            if (tokens[i].startsWith("a/dt ")) {
                tokens[i] = tokens[i].replace("a/dt ", "");
            }

            if (tokens[i].startsWith("an/dt ")) {
                tokens[i] = tokens[i].replace("an/dt ", "");
            }
            if (tokens[i].startsWith("this/dt ")) {
                tokens[i] = tokens[i].replace("this/dt ", "");
            }
            if (tokens[i].startsWith("and/cc ")) {
                tokens[i] = tokens[i].replace("and/cc ", "");
            }

        }
        return tokens;
    }

    /**
     * Reads Web of Science records from a file, collecting the title (TI),
     * the abstract (AB) and the accession number (UT) of each record.
     */
    private static ArrayList readRecords(File file) {
        // A record is stored only when its UT line is read, and a new record starts right after.
        // Fields that appear after the last UT line are lost. On an IOException the records read
        // so far are returned.
        ArrayList refs = new ArrayList();
        try {
            FileReader reader = new FileReader(file);
            BufferedReader buffer = new BufferedReader(reader);
            String str;
            WosRecord wosRecord = new WosRecord();
            StringBuffer sb = new StringBuffer();
            while ((str = buffer.readLine()) != null) {
                if (str.startsWith("TI ")) {
                    ((Reference2) wosRecord).volume = str.substring(3);
                } else if (str.startsWith("AB ")) {
                    // Abstract lines are trimmed and joined. "AB first line", "   second line",
                    // "C1 ..." gives "first line second line". If the file ends before a closing
                    // line, setDoi is never called for that abstract.
                    sb.append(str.substring(3));
                    boolean flag = true;
                    // Abstract lines are joined with single spaces until a C1, RP, CR or PY line,
                    // which hands the text to setDoi.
                    while ((flag) && ((str = buffer.readLine()) != null)) {
                        if ((str.startsWith("C1 ")) || (str.startsWith("RP "))
                                || (str.startsWith("CR ")) || (str.startsWith("PY "))) {
                            wosRecord.setDoi(sb.toString());
                            flag = false;
                            sb = new StringBuffer();
                        } else {
                            sb.append(" " + str.trim());
                        }
                    }
                } else if (str.startsWith("UT ")) {
                    wosRecord.setAccession(str.substring(3));
                    ((Reference2) wosRecord).journal = str.substring(3);
                    refs.add(wosRecord);
                    wosRecord = new WosRecord();
                }
            }
            buffer.close();
            reader.close();
        } catch (IOException e) {
            System.err.println("ConceptTree(816) " + e.getMessage());
        }

        return refs;
    }

    /**
     * Runs on the calling thread with a wait cursor. The whole input area is treated as one text
     * with id "Untitled", so its links name a file "Untitled" under dataDir. Both trees are then
     * shown and written.
     */
    final void runExtraction() {
        this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String abstractText = this.inputArea.getText();
        processText("Untitled", abstractText);

        buildPredicateTree();
        buildConceptTree();
        this.outputArea.append(statisticsReport() + "\n");
        this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public final void setTitle(String title) {
        this.frame.setTitle(title);
    }

    /**
     * @param file to parse
     */
    private void processFile(File file) {
        // Only regular files ending in ".txt" are processed; anything else returns at once.
        if (!file.isFile()) {
            return;
        }
        if (!file.getName().endsWith(".txt")) {
            return;
        }
        ArrayList records;
        String journalTitle;
        if (this.mode == 0) {
            records = ReportBuilder.readSentences(file, true);
            journalTitle = file.getName();
            int count = records.size();
            int countPrinted = 0;
            long timeStamp = System.currentTimeMillis();
            System.err.println("ConceptTree(920): Processing " + count + " paragraphs in " + journalTitle + ": ");
            System.err.print("\t");
            for (int i = 0; i < count; i++) {
                if ((countPrinted % 100 == 0) && (countPrinted > 0)) {
                    System.err.print(countPrinted + "..");
                }
                if ((countPrinted % 1000 == 0) && (countPrinted > 0)) {
                    System.err.print(countPrinted + "\n\t");
                }
                countPrinted++;

                String text = (String) records.get(i);
                String docId = journalTitle + ":" + String.valueOf(i);
                processText(docId, text);
            }
            System.err.print("\n");
            long elapsedTime = System.currentTimeMillis() - timeStamp;
            // runtimeMillis is overwritten for each file, so after several files it holds only the
            // last one's time.
            this.statistics.runtimeMillis = elapsedTime;
        }
        // Also runs for files whose names start with "download", whatever the mode, so a mode 0
        // file with such a name is processed twice.
        if ((this.mode == 1) || (file.getName().startsWith("download"))) {
            System.err.println("ConceptTree(901): " + file.getName() + " ");
            records = readRecords(file);

            int count = 0;
            long timeStamp = System.currentTimeMillis();
            for (Iterator it = records.iterator(); it.hasNext();) {
                Reference2 record = (WosRecord) it.next();
                if ((count % 1000 == 0) && (count > 0)) {
                    System.err.print(count + "\n");
                } else if ((count % 100 == 0) && (count > 0)) {
                    System.err.print(count + "..");
                }
                count++;
                // Only records with non-empty doi text are used. Each is processed as "volume.
                // doi", with the journal field as its id.
                String doi = record.doi;
                if (doi.length() > 0) {
                    String journalTitle1 = record.volume;
                    journalTitle1 = journalTitle1 + ". " + doi;
                    processText(record.journal, journalTitle1);
                }
            }
            long elapsedTime = System.currentTimeMillis() - timeStamp;
            this.statistics.runtimeMillis = elapsedTime;
        }
    }

    /**
     * Builds a new viewer each time, fills it from the concepts map (which is then emptied), and
     * shows and writes it under the name "concepts".
     */
    public final void buildConceptTree() {
        this.hierarchy = new ConceptTreeViewer(mode, "Concepts", sourceTag);
        addConceptsToTree();

        this.hierarchy.saveDirectory = this.dataDir;
        this.hierarchy.showTreeView("Concepts");
        this.hierarchy.writeTreeFile(dataDir, "concepts");
    }

    private void addConceptsToTree() {
        // Entries are ordered by ClusterValueComparator, and each entry's weight is passed as a
        // string cluster value.
        ArrayList entries = new ArrayList(this.concepts.values());

        Collections.sort(entries, new ClusterValueComparator());

        for (Iterator it = entries.iterator(); it.hasNext();) {
            TermInfo termInfo = (TermInfo) it.next();

            String originalTerm = termInfo.term;
            String clusterValue = String.valueOf(termInfo.weight());
            int count = termInfo.termCount;

            // Removes every word tagged /dt, along with the whitespace after it, before splitting.
            String str = originalTerm.replaceAll("[-\\w]+/dt\\s+", "");
            int i = 0;

            // "growth/nn of/in cells/nns" has "of/in" at 10, which gives "cells/nns" (skipping
            // "of/in ") and "growth/nn ". Later steps add the edge cells→growth.
            i = str.indexOf("of/in");
            String str2;
            String str3;
            if (i > 0) {
                str2 = str.substring(i + 6);
                str3 = str.substring(0, i);
            } else {
                // With no "of/in", the split is made at the first "/jj". "new/jj method/nn" gives
                // "method/nn" and "new", so the edge is method→new. If nothing follows "/jj ", the
                // adjective itself becomes the parent side. A term with neither marker becomes a
                // standalone node.
                i = str.indexOf("/jj");
                if (i > 0) {
                    if (i + 4 < str.length()) {
                        str2 = str.substring(i + 4);
                        str3 = str.substring(0, i);
                    } else {
                        str2 = str.substring(0, i);
                        str3 = "";
                    }
                } else {
                    this.hierarchy.addNode(normalizeTerm(str), count, this.sourceTag, clusterValue);
                    continue;
                }
            }
            // The last "/jj" piece on each side becomes the parent or concept, and the remaining
            // pieces hang under it. Related terms go under the parent.
            Stack path = splitOnToken(str2, "/jj");
            String parent = (String) path.pop();
            parent = normalizeTerm(parent);
            Stack path2 = splitOnToken(str3, "/jj");
            String concept = (String) path2.pop();
            concept = normalizeTerm(concept);
            this.hierarchy.addConcept(parent, concept, count, this.sourceTag, clusterValue);

            while (!path.empty()) {
                String child = normalizeTerm((String) path.pop());
                this.hierarchy.addConcept(parent, child, count, this.sourceTag, clusterValue);
            }
            while (!path2.empty()) {
                String child = normalizeTerm((String) path2.pop());
                this.hierarchy.addConcept(concept, child, count, this.sourceTag, clusterValue);
            }

            for (Iterator subclause = termInfo.links.iterator(); subclause.hasNext();) {
                String term = (String) subclause.next();
                this.hierarchy.addConcept(parent, term, count, this.sourceTag, clusterValue);
            }
        }
        // Emptying the map means the next build contains only concepts from texts processed
        // afterwards.
        this.concepts.clear();
    }

    /**
     * Splits only when the token occurs after position 0, otherwise pushes the whole term. Pieces
     * are pushed in order, so pop returns the last piece first. "big/jj red/jj ball/nn" gives "
     * ball/nn" first. The token is used as a regex by split.
     */
    private static Stack splitOnToken(String term, String token) {
        Stack s = new Stack();
        int index = term.indexOf(token);
        if (index > 0) {
            String[] stringsSplit = term.split(token);
            for (String st : stringsSplit) {
                s.push(st);
            }
        } else {
            s.push(term);
        }

        return s;
    }

    /**
     * Defaults to the home directory. Only a cancel returns false. A directory's direct entries
     * are each passed to processFile, which ignores subdirectories, so there is no recursion.
     * dataDir ends up taken from the last selected item.
     */
    public final boolean chooseInputFiles(JTextArea report, String projectFullPath) {
        if (projectFullPath == null) {
            projectFullPath = System.getProperty("user.home");
        }
        JFileChooser fileChooser = new JFileChooser(projectFullPath,
                new ChooserView());

        fileChooser.setDialogTitle("Select a Directory or One or More Files of Data");

        fileChooser.setMultiSelectionEnabled(true);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

        int result = fileChooser.showOpenDialog(null);
        if (result == JFileChooser.CANCEL_OPTION) {
            System.err.println("ConceptTree(1114): file selection is canceled.");
            return false;
        }

        if (report != null) {
            report.append("Selected files:" + "\n");
        }
        File selectedFiles[] = fileChooser.getSelectedFiles();
        for (File file : selectedFiles) {
            if (file.isDirectory()) {
                this.dataDir = file.getAbsolutePath();
                if (report != null) {
                    report.append("     " + file.getName() + "\n");
                }
                File dir = file;
                if (dir.isDirectory()) {
                    for (File file2 : dir.listFiles()) {
                        processFile(file2);
                    }
                }
            } else if (file.isFile()) {
                this.dataDir = file.getParentFile().getAbsolutePath();
                if (report != null) {
                    report.append("     " + file.getName() + "\n");
                }
                processFile(file);
            }
        }

        return true;
    }

    /**
     * Removes word tags and commas, then resolves the last word through the alias dictionary.
     * "the/dt neural/jj networks/nns" becomes "the neural networks" before that lookup.
     */
    private String normalizeTerm(String term) {
        String str1 = term;
        str1 = str1.replaceAll("(?:/[\\w]+)|,", "");
        str1 = lemmatizePhrase(str1).trim();
        return str1;
    }

    /**
     * Only the last whitespace-separated word goes through resolveAlias. Earlier words are joined
     * again with single spaces, and a leading space from the split is removed by normalizeTerm's
     * trim.
     */
    private String lemmatizePhrase(String phrase) {
        String str1 = "";
        String[] parts = phrase.split("\\s+");
        int i = parts.length;
        if (this.aliasDictionary == null) {
            this.aliasDictionary = new AliasDictionary();
        }
        String str2 = this.aliasDictionary.resolveAlias(parts[(i - 1)]);
        for (int j = 0; j < i - 1; j++) {
            str1 = str1 + parts[j] + " ";
        }
        str1 = str1 + str2;

        return str1;
    }
}
