/*
 * Builds term labels for one cluster of network nodes at a time. selectLabels counts the label of
 * each node's record, keeps the top topPercent of the sorted counts and turns each kept label into
 * a TokenRecord carrying bibliographic fields. It then draws terms from those entries, either by
 * splitting semicolon-separated fields or by noun-phrase extraction over titles and abstracts. It
 * files the results under the cluster's id in clusterResults and clusterLabels, and stores
 * citingTitles and keywords, which showSummary later lays out in a text window. TokenRecords live
 * in bibEntriesByLabel across calls so their frequencies accumulate, while the static
 * labelsByCluster and keywordCache are replaced by every constructor call and shared by all
 * instances.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.Color;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingWorker;

public final class LabelSelector
  extends SwingWorker
  implements PropertyChangeListener
{
  /**
   * Nodes of the cluster being labelled; each must carry a cluster id and an ArticleRecord.
   */
  private ArrayList records;
  private String title;
  /**
   * One TreeMap per year slice, mapping a cited label to its ArticleRecord; a slice is found
   * through the global yearIndex.
   */
  private List citationIndex;
  public ArrayList citingTitles;
  public ArrayList keywords;
  private int clusterId;
  public int clusterCount;
  private int labelType;
  /**
   * Created on first use and kept across calls, so a label reached again reuses its TokenRecord
   * and its frequency keeps growing.
   */
  private Map bibEntriesByLabel;
  public VectorSpaceModel network;
  /**
   * Cluster id to the full term list of that cluster, duplicates included, so repeated terms still
   * count.
   */
  public Map clusterLabels;
  public String[] allLabels;
  /**
   * Grows across every call on this instance; allLabels is rebuilt from it each time, so it covers
   * all clusters seen so far.
   */
  public Set uniqueLabels;
  /**
   * One slot per cluster; a filled slot makes a later selectLabels call for that cluster return at
   * once.
   */
  public StringIndex[] clusterResults;
  /**
   * Year string to a map of cluster id string to ObservationGroup; TreeMaps keep years and ids in
   * string order.
   */
  private static Map labelsByCluster;
  public static String emptyLabel = "";
  /**
   * Percentage of the sorted distinct labels examined per cluster.
   */
  public static int topPercent = 25;
  /**
   * Row limits handed to TopTerms for the citing-title lines and for the terms.
   */
  public static int citingTitleLimit = 300;
  public static int keywordLimit = 300;
  public static int minCitations = 5;
  public static int minFrequency = 5;
  private JFrame parentFrame;
  private JProgressBar progressBar;
  public int processedCount;
  private int startIndex;
  private int stepSize;
  public int cacheHits;
  /**
   * Entry id to the phrases already extracted for it, so text tagged for one cluster is not tagged
   * again.
   */
  public static Map keywordCache;
  
  public static void setMinFrequency(int value)
  {
    minFrequency = value;
  }
  
  public static void setMinCitations(int value)
  {
    minCitations = value;
  }
  
  public static void setKeywordLimit(int value)
  {
    keywordLimit = value;
  }
  
  public static void setCitingTitleLimit(int value)
  {
    citingTitleLimit = value;
  }
  
  /**
   * clusters is used only for its length, which sizes clusterResults; every node's cluster id must
   * be below it. The static maps are replaced here, dropping what an earlier instance stored.
   */
  public LabelSelector(String title, int[][] clusters)
  {
    this.title = title;
    this.citationIndex = CiteSpace.recordsByYear;
    this.clusterCount = clusters.length;
    labelsByCluster = new TreeMap();
    keywordCache = new HashMap();
    this.cacheHits = 0;
    this.clusterLabels = new HashMap();
    this.uniqueLabels = new HashSet();
    this.clusterResults = new StringIndex[this.clusterCount];
    this.startIndex = 0;
    this.stepSize = 1;
    this.progressBar = new JProgressBar(0, 100);
    this.progressBar.setValue(0);
    this.progressBar.setStringPainted(true);
    this.progressBar.setForeground(Color.blue);
    this.progressBar.setVisible(true);
    // Registers itself so progress property changes reach the bar.
    addPropertyChangeListener(this);
  }
  
  /**
   * Counts labels, keeps the most frequent share, builds or reuses a TokenRecord per label, then
   * extracts terms according to labelType (0 title, 4 abstract, 5 title, keywords and abstract, 3
   * note, others keywords). minWords and maxWords bound phrase length for the title and abstract
   * types. With trackLabels set, per-year text is also recorded in labelsByCluster.
   */
  public final LabelSelector selectLabels(ArrayList nodes, int labelType, int minWords, int maxWords, boolean trackLabels)
  {
    this.records = nodes;
    this.labelType = labelType;
    if (this.bibEntriesByLabel == null) {
      this.bibEntriesByLabel = new HashMap();
    }
    int nodeCount;
    // An empty node list returns before any result is stored.
    if ((nodeCount = this.records.size()) <= 0) {
      return this;
    }
    if (this.citationIndex == null) {
      return this;
    }
    Map recordsByLabel = new HashMap();
    Map labelCounts = new HashMap();
    ArrayList citingEntries = new ArrayList();
    ArrayList terms = new ArrayList();
    ArrayList entries = new ArrayList();
    Map entriesByLabel = new HashMap();
    ArrayList clusterTerms = new ArrayList();
    Map yearIndex = CiteSpace.yearIndex;
    for (int n = 0; n < nodeCount; n++)
    {
      GraphNode node = (GraphNode)this.records.get(n);
      // clusterId ends up as the last node's cluster, and every result below is filed under it.
      this.clusterId = node.cluster;
      if (this.clusterResults[this.clusterId] != null) {
        return this;
      }
      ArticleRecord record = node.article;
      // In citing-paper mode each node contributes its own label once; otherwise every string
      // returned by collectCitingStrings is counted, so a label found in several records gets
      // their total.
      if (CiteSpace.nodesAreCitingPapers)
      {
        labelCounts.put(node.label, Integer.valueOf(1));
        recordsByLabel.put(node.label, record);
      }
      else
      {
        record.collectCitingStrings().forEach(citedLabel -> {
          int count = 0;
          if (labelCounts.containsKey(citedLabel)) {
            count = ((Integer)labelCounts.get(citedLabel)).intValue();
          }
          labelCounts.put(citedLabel, Integer.valueOf(count + 1));
        });
      }
    }
    // Only the most frequent share of the labels is examined.
    Map sortedCounts = ValueSorter.sortByValue(labelCounts);
    int labelTotal = sortedCounts.size();
    // The product is an int before the float division: 10 labels at 25 percent give 250 / 100 =
    // 2.5, rounded up to 3.
    int limit = Math.min((int)Math.ceil(labelTotal * topPercent / 100.0F), labelTotal);
    int visited = 0;
    for (String label : (Set<String>)sortedCounts.keySet())
    {
      // visited grows before the null and empty check, so such labels still use up a place within
      // the limit.
      if (visited++ >= limit) {
        break;
      }
      if ((label != null) && (!label.equals("")))
      {
        if (CiteSpace.nodesAreCitingPapers)
        {
          if (recordsByLabel.containsKey(label))
          {
            ArticleRecord record = (ArticleRecord)recordsByLabel.get(label);
            TokenRecord entry;
            if (this.bibEntriesByLabel.containsKey(label))
            {
              entry = (TokenRecord)this.bibEntriesByLabel.get(label);
            }
            else if (entriesByLabel.containsKey(label))
            {
              entry = (TokenRecord)entriesByLabel.get(label);
            }
            else
            {
              // Title and abstract are lower-cased and the note upper-cased, so later matching and
              // splitting see one case.
              entry = new TokenRecord(label, record.title.toLowerCase(), record.toString(), record.toRecordText(false), record.year);
              entry.authors = record.authors;
              String keywordText = "";
              String authorKeywords = record.keywords;
              String keywordsPlus = record.keywordsPlus;
              // Author keywords and the second keyword field are joined with a semicolon, so "a;b"
              // and "c" become "a;b;c"; either may be empty.
              if (authorKeywords.length() > 0) {
                keywordText = authorKeywords;
              }
              if (keywordsPlus.length() > 0)
              {
                if (keywordText.length() != 0) {
                  keywordText = keywordText + ";";
                }
                keywordText = keywordText + keywordsPlus;
              }
              entry.keywords = keywordText.toLowerCase();
              entry.note = record.note.toUpperCase();
              entry.abstractText = record.abstractText.toLowerCase();
              entry.doiUrl = ("http://dx.doi.org/" + record.getDoi().trim());
              entry.source = record.source;
              entry.volume = record.volume;
              entry.pages = record.beginPage;
              entry.timesCited = record.parseTimesCitedRobust();
              entry.citations = ((int)record.citations);
            }
            // In citing mode a label adds one per call, whatever its count.
            entry.frequency += 1;
            entries.add(entry);
            entriesByLabel.put(label, entry);
            this.bibEntriesByLabel.put(label, entry);
            if (trackLabels)
            {
              // A new group replaces any group already stored for this year and cluster, with the
              // keywords as its label.
              ObservationGroup group = new ObservationGroup();
              group.name = record.year;
              group.label = entry.keywords;
              String groupYear = group.name;
              Map groupsByCluster = new TreeMap();
              if (labelsByCluster.containsKey(groupYear)) {
                groupsByCluster = (Map)labelsByCluster.get(groupYear);
              }
              groupsByCluster.put(String.valueOf(this.clusterId), group);
              labelsByCluster.put(group.name, groupsByCluster);
            }
          }
          // Citing-mode labels never reach the cited-reference lookup below.
          continue;
        }
        if (this.bibEntriesByLabel.containsKey(label))
        {
          TokenRecord entry;
          // An already known cited label adds this call's count to its stored frequency: stored 4
          // plus count 3 gives 7.
          int occurrences = (entry = (TokenRecord)this.bibEntriesByLabel.get(label)).frequency + ((Integer)labelCounts.get(label)).intValue();
          entry.frequency = occurrences;
          entries.add(entry);
          entriesByLabel.put(label, entry);
          this.bibEntriesByLabel.put(label, entry);
          continue;
        }
        // The year is taken as the second comma-separated field, so "AUTHOR, 2005, JOURNAL" yields
        // "2005"; labels must have at least two fields.
        String year = label.split(",\\s+")[1];
        if (yearIndex.containsKey(year))
        {
          int slice = ((Integer)yearIndex.get(year)).intValue();
          // A label whose year slice lacks it is passed over without a message.
          if (((TreeMap)this.citationIndex.get(slice)).containsKey(label))
          {
            ArticleRecord record = (ArticleRecord)((TreeMap)this.citationIndex.get(slice)).get(label);
            TokenRecord entry;
            if (this.bibEntriesByLabel.containsKey(label))
            {
              entry = (TokenRecord)this.bibEntriesByLabel.get(label);
            }
            else if (entriesByLabel.containsKey(label))
            {
              entry = (TokenRecord)entriesByLabel.get(label);
            }
            else
            {
              String lowerTitle = record.title.toLowerCase();
              entry = new TokenRecord(label, lowerTitle, record.toString(), record.toRecordText(false), record.year);
              entry.authors = record.authors;
              entry.keywords = record.keywords.toLowerCase();
              entry.note = record.note.toUpperCase();
              entry.abstractText = record.abstractText.toLowerCase();
              entry.doiUrl = ("http://dx.doi.org/" + record.getDoi().trim());
              entry.source = record.source;
              entry.volume = record.volume;
              entry.pages = record.beginPage;
              entry.timesCited = record.parseTimesCitedRobust();
              entry.citations = ((int)record.citations);
            }
            entry.frequency += ((Integer)labelCounts.get(label)).intValue();
            entries.add(entry);
            entriesByLabel.put(label, entry);
            this.bibEntriesByLabel.put(label, entry);
            if (trackLabels)
            {
              String recordYear = record.year;
              String text = record.keywords;
              // Text follows labelType: title for 0, research area for 3, abstract for 4, all
              // three for 5, keywords otherwise.
              if (this.labelType == 0) {
                text = record.title;
              }
              if (this.labelType == 3) {
                text = record.researchArea;
              }
              if (this.labelType == 4) {
                text = record.abstractText;
              }
              if (this.labelType == 5) {
                text = record.keywords + ". " + record.title + ". " + record.abstractText;
              }
              Map groupsByCluster = new TreeMap();
              ObservationGroup group = new ObservationGroup();
              if (labelsByCluster.containsKey(recordYear))
              {
                if ((groupsByCluster = (Map)labelsByCluster.get(recordYear)).containsKey(String.valueOf(this.clusterId)))
                {
                  String existing;
                  if (((existing = (group = (ObservationGroup)groupsByCluster.get(String.valueOf(this.clusterId))).label) != null) && (existing.length() > 0))
                  {
                    // The new text goes before the group's existing label.
                    text = text + " " + existing;
                    group.label = text;
                  }
                }
                else
                {
                  group.name = record.year;
                  group.label = text;
                }
              }
              else
              {
                group.name = record.year;
                group.label = text;
              }
              group.add(new ReportBuilder(record.getKey(), text));
              groupsByCluster.put(String.valueOf(this.clusterId), group);
              labelsByCluster.put(recordYear, groupsByCluster);
            }
          }
          continue;
        }
        // Reached only when the year is missing from the year index.
        System.err.println("\nLabelSelector(512): " + year + ": " + label);
      }
    }
    // Types other than 0, 4 and 5 split the keyword text, or the note for type 3, on a semicolon
    // and optional space: "graph theory; citation" gives two terms.
    if ((this.labelType != 0) && (this.labelType != 4) && (this.labelType != 5))
    {
      // Keyword-like fields are already split into terms by semicolons.
      ArrayList entryTerms = new ArrayList();
      for (TokenRecord entry : (ArrayList<TokenRecord>)entries)
      {
        if (entry != null)
        {
          // entryTerms is cleared and refilled for each entry.
          entryTerms.clear();
          String text = entry.keywords;
          if (this.labelType == 3) {
            text = entry.note;
          }
          String[] parts;
          int partCount = (parts = text.split(";\\s?")).length;
          for (int p = 0; p < partCount; p++)
          {
            String term;
            if ((term = parts[p].trim()).length() > 0)
            {
              entryTerms.add(term);
              clusterTerms.add(term);
              this.uniqueLabels.add(term);
              terms.add(term);
            }
          }
          if (trackLabels) {
            recordLabels(entry, entryTerms);
          }
        }
      }
    }
    else
    {
      ArrayList sentences = new ArrayList();
      int entryCount = entries.size();
      if (this.labelType == 0) {
        System.err.println("LabelSelector: Cluster #" + this.clusterId + ": Processing titles of " + entryCount + " qualified citers.");
      }
      if (this.labelType == 4) {
        System.err.println("LabelSelector: Cluster #" + this.clusterId + ": Processing abstracts of " + entryCount + " qualified citers:");
      }
      if (this.labelType == 5) {
        System.err.println("LabelSelector(547): Cluster[" + this.clusterId + "]: Processing titles, keywords, and abstracts of " + entryCount + " qualified citers:");
      }
      StringBuilder builder = new StringBuilder();
      // Each entry becomes one tab-separated line: authors, year, text, DOI link, source, volume,
      // pages, times cited, citations and frequency.
      for (int n = 0; n < entryCount; n++)
      {
        TokenRecord entry = (TokenRecord)entries.get(n);
        String authors = entry.authors;
        String text = entry.text;
        String doiUrl = entry.doiUrl;
        builder.append(authors).append("\t").append((int) entry.value);
        builder.append("\t").append(text.trim()).append("\t").append(doiUrl).append("\t");
        builder.append(entry.source).append("\t").append(entry.volume).append("\t");
        builder.append(entry.pages).append("\t").append(entry.timesCited).append("\t");
        builder.append(entry.citations).append("\t").append(entry.frequency);
        citingEntries.add(builder.toString());
        builder.setLength(0);
        String content = text;
        // Type 4 uses the abstract unless it is shorter than 5 characters, in which case the title
        // text stays.
        if ((this.labelType == 4) && ((content = entry.abstractText).length() < 5)) {
          content = text;
        }
        if (this.labelType == 5) {
          content = content + ". " + entry.keywords + ". " + entry.abstractText;
        }
        if ((this.labelType == 4) || (this.labelType == 5) || (this.labelType == 0))
        {
          // Console progress: a tab first, every tenth count with a dot, a new line every 200, and
          // the total followed by "!" at the end.
          if (n == 0) {
            System.err.print("\t");
          }
          if (n == entryCount - 1)
          {
            System.err.print(entryCount + "!\n");
          }
          else
          {
            if ((n + 1) % 10 == 0) {
              System.err.print(n + 1 + ".");
            }
            if ((n + 1) % 200 == 0) {
              System.err.print("\n\t");
            }
          }
        }
        if (content.length() != 0)
        {
          new ArrayList();
          String id = entry.id;
          ArrayList phrases;
          // The cache is keyed only by entry id, so a later call reuses the phrases of that id
          // whatever text it would now give.
          if (keywordCache.containsKey(id))
          {
            phrases = (ArrayList)keywordCache.get(id);
            this.cacheHits += 1;
          }
          else
          {
            sentences.clear();
            sentences.addAll(TermExtractor.tagSentences(content));
            // With fewer than 3 entries the length range widens to 1 through maxWords + 1, giving
            // small clusters more candidates.
            if (entryCount < 3) {
              phrases = extractNounPhrases(sentences, 1, maxWords + 1);
            } else {
              phrases = extractNounPhrases(sentences, minWords, maxWords);
            }
            keywordCache.put(id, phrases);
          }
          if (trackLabels) {
            recordLabels(entry, phrases);
          }
          for (String phrase : (ArrayList<String>)phrases)
          {
            if (phrase.length() > 0)
            {
              terms.add(phrase);
              clusterTerms.add(phrase);
              this.uniqueLabels.add(phrase);
            }
          }
        }
      }
    }
    // clusterLabels and clusterResults are keyed by cluster; allLabels, citingTitles and keywords
    // are overwritten by each call.
    this.clusterLabels.put(Integer.valueOf(this.clusterId), clusterTerms);
    this.allLabels = new String[this.uniqueLabels.size()];
    this.allLabels = ((String[])this.uniqueLabels.toArray(this.allLabels));
    this.citingTitles = new TopTerms(citingEntries, citingTitleLimit).topTerms;
    this.keywords = new TopTerms(terms, keywordLimit).topTerms;
    this.clusterResults[this.clusterId] = 
      new StringIndex(entriesByLabel, clusterTerms, this.allLabels);
    return this;
  }
  
  /**
   * Stores an ObservationGroup under the entry's year and the current cluster, with labels as its
   * items. For types 1, 4 and 5 it picks keywords, abstract, or text, keywords and abstract as the
   * group text; any other type uses the entry text.
   */
  private void recordLabels(TokenRecord entry, ArrayList labels)
  {
    String year = String.valueOf((int) entry.value);
    ObservationGroup group = new ObservationGroup();
    group.name = year;
    group.items = labels;
    String text = entry.text;
    if (this.labelType == 1) {
      text = entry.keywords;
    }
    if (this.labelType == 4) {
      text = entry.abstractText;
    }
    if (this.labelType == 5) {
      // No space is added between the text and the keywords.
      text = text + entry.keywords + " " + entry.abstractText;
    }
    Map groupsByCluster = new TreeMap();
    if (labelsByCluster.containsKey(year)) {
      groupsByCluster = (Map)labelsByCluster.get(year);
    }
    String existing;
    if ((groupsByCluster.containsKey(String.valueOf(this.clusterId))) && ((existing = (group = (ObservationGroup)groupsByCluster.get(String.valueOf(this.clusterId))).label) != null) && (existing.length() > 0))
    {
      String combined = text + " " + existing;
      group.label = combined;
    }
    else
    {
      group.label = text;
    }
    String groupText = group.label;
    group.add(new ReportBuilder(entry.id, groupText));
    groupsByCluster.put(String.valueOf(this.clusterId), group);
    labelsByCluster.put(group.name, groupsByCluster);
  }
  
  /**
   * Collects noun phrases from every tagged sentence whose length lies between minWords and
   * maxWords. The tag pattern accepts NN, NNS and NNP.
   */
  public static ArrayList extractNounPhrases(ArrayList sentences, int minWords, int maxWords)
  {
    ArrayList phrases = new ArrayList();
    String nounTag = "NN([SP]?)";
    for (String sentence : (ArrayList<String>)sentences) {
      phrases.addAll(TermExtractor.extractTerms(sentence, nounTag, minWords, maxWords));
    }
    // Fall back to shorter phrases when nothing was found.
    if (phrases.isEmpty())
    {
      for (String sentence : (ArrayList<String>)sentences) {
        phrases.addAll(TermExtractor.extractTerms(sentence, nounTag, 1, maxWords));
      }
    }
    // A last pass keeps single nouns, so output is empty only when no sentence holds a noun tag.
    if (phrases.isEmpty())
    {
      for (String sentence : (ArrayList<String>)sentences) {
        phrases.addAll(TermExtractor.extractTerms(sentence, nounTag, 1, 1));
      }
    }
    return phrases;
  }
  
  /**
   * Returns the live static map, which the next constructor call replaces.
   */
  public static Map getLabelsByCluster()
  {
    return labelsByCluster;
  }
  
  /**
   * Returns silently when selectLabels has produced no output yet; clusterResults for clusterIndex
   * must be filled, or indexing it fails.
   */
  public final void showSummary(int clusterIndex, String label)
  {
    if ((this.citingTitles == null) || (this.keywords == null)) {
      return;
    }
    StringBuilder builder;
    (builder = new StringBuilder()).append("Cluster " + clusterIndex + ": " + label + "\n");
    builder.append("\nKeywords:\n");
    for (int i = 0; i < this.keywords.size(); i++)
    {
      TermCount term = (TermCount)this.keywords.get(i);
      // Each keyword row shows its count and then the word in upper case.
      builder.append("\t" + term.count.intValue() + "\t" + term.word.toUpperCase() + "\n");
    }
    builder.append("\nCiting Titles:\n");
    for (int i = 0; i < this.citingTitles.size(); i++) {
      builder.append("\t" + this.citingTitles.get(i) + "\n");
    }
    Map index = this.clusterResults[clusterIndex].index;
    builder.append("\nBibliographic Details:\n");
    Iterator iterator = index.keySet().iterator();
    while (iterator.hasNext())
    {
      TokenRecord entry;
      // Each entry shows its accumulated frequency in brackets, then its origin text.
      builder.append("\t[" + (entry = (TokenRecord)index.get((String)iterator.next())).frequency + "]\t");
      builder.append(entry.origin + "\n");
    }
    JFrame frame;
    Container contentPane = (frame = new JFrame("Summary of Cluster " + clusterIndex + ": " + label)).getContentPane();
    JTextArea area = new JTextArea();
    area.setText(builder.toString());
    area.setEditable(false);
    contentPane.add(new JScrollPane(area));
    frame.setSize(1000, 500);
    frame.setLocationRelativeTo(null);
    // Closing the window disposes only this frame.
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.setVisible(true);
  }
  
  @Override
  public final Object doInBackground()
  {
    throw new NullPointerException();
  }
  
  @Override
  public final void done()
  {
    throw new NullPointerException();
  }
  
  @Override
  public final void propertyChange(PropertyChangeEvent event)
  {
    // Only "progress" events, valued 0 to 100, move the bar.
    if ("progress" == event.getPropertyName())
    {
      int progress = ((Integer)event.getNewValue()).intValue();
      this.progressBar.setValue(progress);
    }
  }
}
