/*
 * Builds a citation network around a literature query and annotates it with semantic predications
 * from a MySQL SemMed database, writing the results as text files under the output directory.
 * runQuery asks the fetcher for citing-to-cited PMID lists and collects every PMID involved.
 * retrievePredications then loads the predications of those PMIDs, fetches bibliographic records
 * in patches and writes WoS-style files that carry PMID citation links and claim-to-claim links.
 * addSentences or loadSentenceIds fill the shared sentences list with sentence text, and
 * exportContexts writes that list as a TSV. The steps share the instance fields and must run in
 * that order, and connect must run before any prepared statement is used.
 */
package unnamed;

import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class SemmedPredicationSearch {
   /**
    * PMID to ArrayList of TextJoiner predications; only PMIDs that have at least one predication
    * row appear here.
    */
   private Map predicationsByPmid;
   /**
    * PMID to WosRecord, growing with each patch retrieved so far, so later patches can reuse
    * earlier records as references.
    */
   private Map referencesByPmid;
   private Set pmids;
   /**
    * Citing PMID to ArrayList of cited PMID strings, as returned by the fetcher in runQuery.
    */
   private Map citingPmids;
   private DimensionsCitationFetcher predicationFetcher;
   private MysqlDatabase dbConnection;
   /**
    * All six statements are re-prepared on every successful connect and belong to the connection
    * opened there.
    */
   private PreparedStatement sentenceIdStatement;
   private PreparedStatement pmidStatement;
   private PreparedStatement sentenceTextStatement;
   private PreparedStatement predicationSentenceStatement;
   private PreparedStatement contextStatement;
   private PreparedStatement yearStatsStatement;
   private boolean excludeSelf = false;
   private Set predicateTypes;
   /**
    * Minimum claim popularity, a fraction of a record's references, that a claim link needs to be
    * written.
    */
   private float popularityThreshold;
   /**
    * Static, so each new instance resets it to 5 for every instance.
    */
   public static int retryLimit;
   /**
    * Number of PMIDs joined into one fetch request in retrievePredications.
    */
   private int patchSize;
   /**
    * Shared ClusterRecord rows: key is the predication, description the PMID, name the year,
    * category the sentence id, details the sentence text, notes the sentence type.
    */
   private ArrayList sentences;
   public String outputDir;
   public boolean filterFlag;
   public boolean includeSelf;
   public int minCitations;
   public int maxCitations;
   private Set pmidCache;
   public String dbName = "semmedver30r";

   public SemmedPredicationSearch() {
      retryLimit = 5;
      this.patchSize = 100;
      this.popularityThreshold = 0.1F;
      // Results go to a .citespace folder in the user's home directory unless a caller changes
      // this public field.
      this.outputDir = System.getProperty("user.home") + File.separator + ".citespace";
      this.filterFlag = false;
      this.includeSelf = false;
      this.minCitations = 0;
      this.maxCitations = 0;
   }

   /**
    * Returns true only when the fetcher yields a non-empty reference map, and it must run before
    * retrievePredications because that step reads pmids, citingPmids and the fetcher set here.
    */
   public final boolean runQuery(String query, int citationThreshold) {
      System.err.println("DSW(210): Step 1: query: " + query);
      System.err.println("DSW(211): citation threshold of references: " + citationThreshold + "\n                   patch size per API call: " + this.patchSize + "\n       threshold of predication popularity: " + this.popularityThreshold);
      long startTime = System.currentTimeMillis();
      this.predicationFetcher = new DimensionsCitationFetcher();
      // The four public settings are copied into the fetcher both as fields and through
      // configureExpansion: filterFlag goes to expandCiters, includeSelf to expandRefs,
      // minCitations to citerThreshold and maxCitations to refThreshold.
      this.predicationFetcher.expandCiters = this.filterFlag;
      this.predicationFetcher.expandRefs = this.includeSelf;
      this.predicationFetcher.citerThreshold = this.minCitations;
      this.predicationFetcher.refThreshold = this.maxCitations;
      this.predicationFetcher.configureExpansion(this.filterFlag, this.includeSelf, this.minCitations, this.maxCitations);
      System.err.println("DSW(224): sleep time: " + this.predicationFetcher.requestDelayMs);
      Map referenceMap = this.predicationFetcher.fetchReferenceMap(query);
      boolean found;
      if (referenceMap.isEmpty()) {
         System.err.println("DSW(997): No qualified publication. Review your query and try again.");
         found = false;
      } else {
         // citationThreshold is passed through to the fetcher, which produces the map from citing
         // PMID to its list of cited PMIDs.
         this.citingPmids = this.predicationFetcher.resolveReferencePmids(referenceMap, citationThreshold);
         // A new set replaces any earlier one, so pmids holds the union of citing keys and cited
         // values from this query only; a PMID that is both citing and cited is stored once.
         this.pmids = new HashSet();
         Iterator keyIterator = this.citingPmids.keySet().iterator();

         while(keyIterator.hasNext()) {
            String pmid = (String)keyIterator.next();
            this.pmids.add(pmid);
            Iterator citedIterator = ((ArrayList)this.citingPmids.get(pmid)).iterator();

            while(citedIterator.hasNext()) {
               String citedPmid = (String)citedIterator.next();
               this.pmids.add(citedPmid);
            }
         }

         found = true;
      }

      // Elapsed milliseconds are truncated to whole seconds, for example 2500 ms gives 2.5 and
      // then 2.
      int seconds = (int)((float)(System.currentTimeMillis() - startTime) / 1000.0F);
      if (found) {
         System.err.println("\nDSW(233): {pmid=>{pmid}}: " + this.citingPmids.size());
         System.err.println("DSW(234): Unique PMIDs: " + this.pmids.size());
         // Writes only on success, because citingPmids and pmids are not set when the reference
         // map is empty.
         this.writePmids(this.pmids);
         System.err.println("DSW(236): Time taken: " + Utilities.formatDuration(seconds) + "\n");
      } else {
         System.err.println("\nDSW(239): No qualified publications found.");
      }

      // The beep sounds whether or not anything was found.
      Toolkit.getDefaultToolkit().beep();
      return found;
   }

   /**
    * Appends to the shared sentences list rather than replacing it, so earlier rows stay in it and
    * get their text looked up again.
    */
   public final void loadSentenceIds(String path) {
      System.err.println("DSW(253): Step 2: load sentence IDs from File.");
      long startTime = System.currentTimeMillis();
      if (this.sentences == null) {
         this.sentences = new ArrayList();
      }

      File file = new File(path);

      try {
         FileInputStream stream = new FileInputStream(file);
         BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
         String line;

         while((line = reader.readLine()) != null) {
            // Each line must have at least four tab-separated fields in the order PMID, year,
            // sentence id, predication; the sentence id field must parse as an integer in the
            // lookup below.
            String[] fields = line.split("\t");
            String pmid = fields[0];
            String year = fields[1];
            String sentenceId = fields[2];
            String predication = fields[3];
            ClusterRecord record = new ClusterRecord();
            record.key = predication;
            record.description = pmid;
            record.name = year;
            record.category = sentenceId;
            this.sentences.add(record);
         }

         reader.close();
         stream.close();
      } catch (IOException e) {
         System.err.println("DSW(319): No contextual sentences found.");
      }

      if (!this.sentences.isEmpty()) {
         System.err.println("DSW(241): " + this.sentences.size() + " contextual sentences found.");
         // Opens a fresh connection even if one exists, closing the earlier one and re-preparing
         // all statements.
         this.connect();

         try {
            int size = this.sentences.size();

            for(int i = 0; i < size; ++i) {
               ClusterRecord record = (ClusterRecord)this.sentences.get(i);
               this.sentenceTextStatement.setInt(1, Integer.parseInt(record.category));
               ResultSet resultSet;
               // A sentence id with no matching row leaves details and notes unset on that record.
               if ((resultSet = this.sentenceTextStatement.executeQuery()).next()) {
                  // Tabs and whitespace runs become single spaces so the text cannot break the
                  // tab-separated columns written by exportContextFile.
                  String sentence = resultSet.getString("sentence").replaceAll("\\t", " ").replaceAll("\\s+", " ");
                  String type = resultSet.getString("type");
                  record.details = sentence;
                  record.notes = type;
                  this.sentences.set(i, record);
               }

               // One dot per ten records and a line break per hundred, for example index 230
               // prints a dot but no line break.
               if (i % 10 == 0 && i > 0) {
                  System.err.print(".");
               }

               if (i % 100 == 0 && i > 0) {
                  System.err.print("\n");
               }
            }

            System.err.print("\n");
         } catch (SQLException e) {
            System.err.println("DSW(271): " + e.getMessage());
         }
      } else {
         System.err.println("DSW(238): No contextual sentences found.");
         // Returns before the timing message and beep when there is nothing to look up.
         return;
      }

      int seconds = (int)((float)(System.currentTimeMillis() - startTime) / 1000.0F);
      System.err.println("DSW(361): Time taken: " + Utilities.formatDuration(seconds) + "\n");
      Toolkit.getDefaultToolkit().beep();
   }

   /**
    * Needs runQuery to have succeeded first; when pmids is null it only opens a connection and
    * does nothing else.
    */
   public final void retrievePredications() {
      System.err.println("DSW(501): Step 2: Retrieve predications from " + this.dbName);
      if (this.sentences == null) {
         this.sentences = new ArrayList();
      }

      this.connect();
      long startTime = System.currentTimeMillis();
      if (this.pmids != null) {
         // Also appends one ClusterRecord per predication row to sentences, which addSentences
         // later fills with text.
         this.predicationsByPmid = this.fetchPredications(this.pmids);
         System.err.println("\nDSW(515): PMID2Predications: " + this.predicationsByPmid.size() + " of " + this.pmids.size() + " PMIDs have matching predications");
         int count = 0;
         StringBuilder patch = new StringBuilder();
         Iterator pmidIterator = this.pmids.iterator();
         ArrayList patches = new ArrayList();

         while(pmidIterator.hasNext()) {
            String pmid = (String)pmidIterator.next();
            if (patch.length() > 0) {
               patch.append(",");
            }

            // Each PMID is wrapped in double quotes and joined by commas; a patch is closed
            // whenever the running count reaches a multiple of patchSize.
            patch.append("\"" + pmid + "\"");
            ++count;
            if (count % this.patchSize == 0) {
               patches.add(patch.toString());
               patch = new StringBuilder();
            }
         }

         // The remainder becomes a final shorter patch, for example 250 PMIDs with patch size 100
         // give patches of 100, 100 and 50.
         if (patch.length() > 0) {
            patches.add(patch.toString());
         }

         int patchCount = patches.size();
         if (this.referencesByPmid == null) {
            this.referencesByPmid = new HashMap();
         }

         for(int i = 0; i < patchCount; ++i) {
            System.err.println("DSW(545): Retrieving " + (i + 1) + " of " + patchCount + " patches of " + this.pmids.size() + " pmid's ...");
            Map records = this.predicationFetcher.fetchByPmid((String)patches.get(i), this.patchSize, this.outputDir);
            // Records are merged into referencesByPmid before saveToFile runs, so the current
            // patch can already serve as references for its own records.
            this.referencesByPmid.putAll(records);
            System.err.println("DSW(548): author_corrections: " + this.predicationFetcher.authorFixCount);
            // writeReferences appends these records to the shared ref2pmid file, and saveToFile
            // then writes one WoS-style file per patch index.
            this.writeReferences(records);
            this.saveToFile(records, i);
         }

         int seconds = (int)((float)(System.currentTimeMillis() - startTime) / 1000.0F);
         System.err.println("DSW(565): Step 2 Time taken: " + Utilities.formatDuration(seconds) + "\n");
         Toolkit.getDefaultToolkit().beep();
      }
   }

   /**
    * Opens a new connection on every call; each SummaryStats holds one year of the grouped query,
    * and on a SQL error the rows read so far are returned.
    */
   public final ArrayList getYearStatistics(String predication) {
      ArrayList statistics = new ArrayList();

      try {
         this.connect();
         this.yearStatsStatement.setString(1, predication);
         ResultSet resultSet = this.yearStatsStatement.executeQuery();

         while(resultSet.next()) {
            String year = resultSet.getString("year");
            double logPapers = resultSet.getDouble("log_papers");
            double meanEntropy = resultSet.getDouble("meanE");
            double stdEntropy = resultSet.getDouble("stdE");
            double sumEntropy = resultSet.getDouble("sumE");
            double papers = resultSet.getDouble("papers");
            SummaryStats stats = new SummaryStats();
            // Fields are filled positionally: label holds the year, mean the log10 paper count,
            // max the mean entropy times 100, median its standard deviation, stdDev its sum and
            // min the distinct paper count.
            stats.label = year;
            stats.mean = logPapers;
            stats.max = meanEntropy;
            stats.median = stdEntropy;
            stats.stdDev = sumEntropy;
            stats.min = papers;
            statistics.add(stats);
         }
      } catch (SQLException e) {
         System.err.println("DSW(608): " + e.getMessage());
      }

      return statistics;
   }

   /**
    * Rows come only where E_entropy is above zero, ordered by year and then by entropy descending;
    * weight carries the entropy.
    */
   public final ArrayList getPredicationContexts(String predication) {
      ArrayList contexts = new ArrayList();

      try {
         this.connect();
         this.contextStatement.setString(1, predication);
         ResultSet resultSet = this.contextStatement.executeQuery();

         while(resultSet.next()) {
            double entropy = resultSet.getDouble("E_entropy");
            String pmid = resultSet.getString("pmid");
            String year = resultSet.getString("year");
            String sentence = resultSet.getString("sentence").replaceAll("\\t", " ").replaceAll("\\s+", " ");
            String type = resultSet.getString("type");
            ClusterRecord record = new ClusterRecord();
            record.weight = entropy;
            record.description = pmid;
            record.name = year;
            record.details = sentence;
            record.notes = type;
            contexts.add(record);
         }
      } catch (SQLException e) {
         // the contexts read so far are returned
         System.err.println(e.getMessage());
      }

      return contexts;
   }

   /**
    * Relies on sentences having been created by an earlier step; returns the absolute path of the
    * written TSV, or null when there are no rows or writing fails.
    */
   public final String exportContexts() {
      String path = null;
      if (!this.sentences.isEmpty()) {
         System.err.println("DSW(760): Step 4: Export predications along with contextual sentences.");
         System.err.println("          The number of rows: " + this.sentences.size());
         path = this.exportContextFile(this.sentences);
      } else {
         System.err.println("DSW(764): Step 4: No predication contexts to process.");
      }

      return path;
   }

   private String exportContextFile(ArrayList records) {
      // The row count is part of the file name, and the file is overwritten rather than appended.
      File file = new File(this.outputDir + File.separator + "predication_context_n" + records.size() + ".tsv");

      try {
         FileOutputStream stream = new FileOutputStream(file);
         BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream, "UTF8"));
         Iterator recordIterator = records.iterator();

         while(recordIterator.hasNext()) {
            ClusterRecord record = (ClusterRecord)recordIterator.next();
            StringBuilder row = new StringBuilder();
            // Columns are written as predication, year, PMID, sentence id, sentence text and
            // sentence type; unset fields appear as the text null.
            row.append(record.key).append("\t").append(record.name).append("\t");
            row.append(record.description).append("\t");
            row.append(record.category).append("\t").append(record.details).append("\t");
            row.append(record.notes);
            writer.write(row.toString() + "\n");
         }

         writer.flush();
         stream.flush();
         writer.close();
         stream.close();
         String absolutePath = file.getAbsolutePath();
         String message = records.size() + " instances exported to " + absolutePath + ".\n\t\tNext Step: Run citespace.io.database.mysql.semmed.uncertainty.PredicationUncertainty.java to measure the uncertainties.";
         System.err.println("DSW(773): " + message);
         return absolutePath;
      } catch (Exception e) {
         System.err.println("DSW(776): " + e.getMessage());
         return null;
      }
   }

   /**
    * Each call makes a new MysqlDatabase; only when it has a connection is the earlier connection
    * closed and the six statements prepared on the new one.
    */
   private void connect() {
      String sentenceIdQuery = "SELECT predication, sentence_id From predication_sentence_id WHERE id>=? and id<=?";
      String pmidQuery = "SELECT year, sentence_id, subject_name, predicate, object_name FROM predication_year WHERE pmid=?";
      String sentenceTextQuery = "SELECT sentence, type FROM sentence WHERE sentence_id=?";
      String predicationSentenceQuery = "SELECT pmid, year, subject_name, predicate, object_name FROM predication_year WHERE sentence_id=?";
      String contextQuery = "SELECT E_entropy, pmid, year, sentence, type FROM predication_context WHERE predication=? AND E_entropy > 0 ORDER BY year, E_entropy desc";
      System.err.println("DSW(913): Try to connect to SemmedDB ...");
      // Entropy is scaled by 100 before averaging, so the year statistics are on a percentage-like
      // scale, and paper counts use distinct PMIDs.
      String yearStatsQuery = "SELECT year, log10(count(distinct(pmid))) as log_papers,avg(E_entropy*100) as meanE, stddev(E_entropy*100) as stdE, sum(E_entropy*100) as sumE, count(distinct(pmid)) as papers FROM predication_context WHERE predication=? GROUP BY year";

      try {
         MysqlDatabase previous = this.dbConnection;
         this.dbConnection = new MysqlDatabase(this.dbName);
         // When the new connection is null, the earlier connection stays open and the statement
         // fields keep the values from the earlier successful call.
         if (this.dbConnection.connection != null) {
            // The earlier connection and its statements are released once the new one is up.
            if (previous != null && previous.connection != null) {
               try {
                  previous.connection.close();
               } catch (SQLException e) {
                  System.err.println(e.getMessage());
               }
            }
            this.sentenceIdStatement = this.dbConnection.connection.prepareStatement(sentenceIdQuery);
            this.pmidStatement = this.dbConnection.connection.prepareStatement(pmidQuery);
            this.sentenceTextStatement = this.dbConnection.connection.prepareStatement(sentenceTextQuery);
            this.predicationSentenceStatement = this.dbConnection.connection.prepareStatement(predicationSentenceQuery);
            this.contextStatement = this.dbConnection.connection.prepareStatement(contextQuery);
            this.yearStatsStatement = this.dbConnection.connection.prepareStatement(yearStatsQuery);
            System.err.println("DSW(949): Successfully connected to " + this.dbName);
            // The predicate set is rebuilt on every successful connect, and it is only read inside
            // fetchPredications.
            this.predicateTypes = new HashSet();
            this.predicateTypes.add("AFFECTS");
            this.predicateTypes.add("CAUSES");
            this.predicateTypes.add("COMPLICATES");
            this.predicateTypes.add("DISRUPTS");
            this.predicateTypes.add("INHIBITS");
            this.predicateTypes.add("PREVENTS");
            this.predicateTypes.add("PREDISPOSES");
            this.predicateTypes.add("PRODUCES");
            this.predicateTypes.add("STIMULATES");
            this.predicateTypes.add("TREATS");
            this.predicateTypes.add("NEG_AFFECTS");
            this.predicateTypes.add("NEG_CAUSES");
            this.predicateTypes.add("NEG_COMPLICATES");
            this.predicateTypes.add("NEG_DISRUPTS");
            this.predicateTypes.add("NEG_INHIBITS");
            this.predicateTypes.add("NEG_PREVENTS");
         } else {
            System.err.println("DSW(1018): Failed to connect to SemmedDB.");
         }
      } catch (SQLException e) {
         System.err.println("DSW(1022): Failed to connect to SemmedDB.");
      }

   }

   /**
    * Runs one query per PMID on pmidStatement, so connect must have succeeded first; a SQL error
    * ends the loop and returns what was gathered so far.
    */
   private Map fetchPredications(Set pmidSet) {
      // A TreeMap keeps the PMID keys in string order.
      Map predications = new TreeMap();
      System.err.println("DSW(1078): Retrieve semantic predications of the " + pmidSet.size() + " PMIDs ...");

      try {
         int count = 0;
         Iterator pmidIterator = pmidSet.iterator();

         while(pmidIterator.hasNext()) {
            String pmid = (String)pmidIterator.next();
            if (!predications.containsKey(pmid)) {
               this.pmidStatement.setString(1, pmid);
               ResultSet resultSet = this.pmidStatement.executeQuery();
               ArrayList pmidPredications = new ArrayList();

               while(resultSet.next()) {
                  int sentenceId = resultSet.getInt("sentence_id");
                  String predicate = resultSet.getString("predicate");
                  String subjectName = resultSet.getString("subject_name");
                  String objectName = resultSet.getString("object_name");
                  String year = resultSet.getString("year");
                  // Only the subject name is normalised; the object name is stored as read.
                  String subject = SemmedLoader.normalizeAuthor(subjectName);
                  if (!this.predicateTypes.contains(predicate) && this.excludeSelf) {
                  }

                  TextJoiner predication = new TextJoiner();
                  predication.head = subject;
                  predication.middle = predicate;
                  predication.tail = objectName;
                  pmidPredications.add(predication);
                  ClusterRecord record = new ClusterRecord();
                  // The predication text joined with spaces is the same key that claim counting in
                  // saveToFile builds, so the two can be matched.
                  record.key = predication.join(" ");
                  record.description = pmid;
                  record.category = String.valueOf(sentenceId);
                  record.name = year;
                  this.sentences.add(record);
               }

               if (!pmidPredications.isEmpty()) {
                  predications.put(pmid, pmidPredications);
               }

               // Progress prints the count every 100 PMIDs and breaks the line every 1000.
               ++count;
               if (count % 100 == 0) {
                  System.err.print(count + "..");
               }

               if (count % 1000 == 0) {
                  System.err.print("\n");
               }
            }
         }
      } catch (SQLException e) {
         System.err.println("DSW(1141): " + e.getMessage());
      }

      return predications;
   }

   /**
    * Fills text for every row in sentences, including rows that already have it; it relies on
    * dbConnection having been set by an earlier connect.
    */
   public final void addSentences() {
      if (!this.sentences.isEmpty()) {
         System.err.println("DSW(1120): Step 3: Adding sentences to predicate contexts ...");

         try {
            // The validity check waits up to one second and reconnects only if the current
            // connection is no longer usable.
            if (!this.dbConnection.connection.isValid(1)) {
               this.connect();
            }

            int size = this.sentences.size();

            for(int i = 0; i < size; ++i) {
               ClusterRecord record = (ClusterRecord)this.sentences.get(i);
               // The category field holds the sentence id as text and must parse as an integer.
               this.sentenceTextStatement.setInt(1, Integer.parseInt(record.category));
               ResultSet resultSet;
               if ((resultSet = this.sentenceTextStatement.executeQuery()).next()) {
                  String sentence = resultSet.getString("sentence").replaceAll("\\t", " ").replaceAll("\\s+", " ");
                  String type = resultSet.getString("type");
                  record.details = sentence;
                  record.notes = type;
                  this.sentences.set(i, record);
               }
            }
         } catch (SQLException e) {
            System.err.println("DSW(1148): " + e.getMessage());
         }
      } else {
         System.err.println("DSW(1151): Step 3: No predication contexts to process.");
      }

   }

   /**
    * For each record of one patch, builds PMID citation links and claim links from the shared maps
    * that runQuery and retrievePredications filled, then writes all records of the patch to one
    * file.
    */
   private void saveToFile(Map records, int patchIndex) {
      Iterator keyIterator = records.keySet().iterator();
      ArrayList recordList = new ArrayList();

      while(keyIterator.hasNext()) {
         String pmid = (String)keyIterator.next();
         WosRecord record = (WosRecord)records.get(pmid);
         ArrayList predications = new ArrayList();
         if (this.predicationsByPmid.containsKey(pmid)) {
            predications = (ArrayList)this.predicationsByPmid.get(pmid);
         }

         ArrayList citedPmids = new ArrayList();
         if (this.citingPmids.containsKey(pmid)) {
            citedPmids = (ArrayList)this.citingPmids.get(pmid);
         }

         ArrayList references = new ArrayList();
         // Counts how often each claim text appears across the predication lists of all cited
         // PMIDs; a claim repeated within one cited paper counts once per occurrence.
         HashMap claimCounts = new HashMap();
         StringBuilder pmidLinks = new StringBuilder();
         Iterator citedIterator = citedPmids.iterator();

         while(citedIterator.hasNext()) {
            String citedPmid = (String)citedIterator.next();
            // continuation lines of a WoS field are indented
            if (pmidLinks.length() > 0) {
               pmidLinks.append("   ");
            }

            // Each link weight is one over the number of cited PMIDs, for example 4 cited papers
            // give 0.25 per link.
            pmidLinks.append(pmid + "\t" + citedPmid + "\t" + 1.0F / (float)citedPmids.size() + "\tpmids\n");
            if (this.referencesByPmid.containsKey(citedPmid)) {
               references.add(((WosRecord)this.referencesByPmid.get(citedPmid)).toReference());
            } else {
               Map fetched;
               // A cited PMID not yet known is fetched alone with a patch size of 1; if that fetch
               // does not return it, no reference is added for it.
               if ((fetched = this.predicationFetcher.fetchByPmid(citedPmid, 1, this.outputDir)).containsKey(citedPmid)) {
                  references.add(((WosRecord)fetched.get(citedPmid)).toReference());
               }
            }

            if (this.predicationsByPmid.containsKey(citedPmid)) {
               Iterator predicationIterator = ((ArrayList)this.predicationsByPmid.get(citedPmid)).iterator();

               while(predicationIterator.hasNext()) {
                  TextJoiner predication = (TextJoiner)predicationIterator.next();
                  String claim = predication.join(" ");
                  int count = 0;
                  if (claimCounts.containsKey(claim)) {
                     count = (Integer)claimCounts.get(claim);
                  }

                  ++count;
                  claimCounts.put(claim, count);
               }
            }
         }

         String links;
         int length;
         // The trailing newline of the last link line is dropped before the text is stored on the
         // record.
         if (pmidLinks.length() > 0 && (length = (links = pmidLinks.toString()).length()) > 0) {
            record.yyLine = links.substring(0, length - 1);
         }

         if (!references.isEmpty()) {
            record.addReferences(references);
         }

         StringBuilder claimLinks = new StringBuilder();
         Iterator predicationIterator = predications.iterator();

         // Each claim of the citing paper is paired with each cited claim that passes the
         // threshold, so 2 own claims and 3 qualifying cited claims give 6 lines.
         while(predicationIterator.hasNext()) {
            String claim = ((TextJoiner)predicationIterator.next()).join(" ");
            Iterator citedClaimIterator = claimCounts.keySet().iterator();

            while(citedClaimIterator.hasNext()) {
               String citedClaim = (String)citedClaimIterator.next();
               float popularity = (float)((Integer)claimCounts.get(citedClaim)).intValue();
               // Popularity is the count divided by the number of references found, for example a
               // count of 3 with 4 references gives 0.75, which passes the default 0.1; with no
               // references the raw count is used.
               if (references.size() > 0) {
                  popularity /= (float)references.size();
               }

               // Written as not below, so a popularity exactly equal to the threshold is kept.
               if (!(popularity < this.popularityThreshold)) {
                  if (claimLinks.length() > 0) {
                     claimLinks.append("   ");
                  }

                  claimLinks.append(claim + "\t" + citedClaim + "\t" + popularity + "\tclaims\n");
               }
            }
         }

         int claimLength;
         if ((claimLength = claimLinks.length()) > 0) {
            record.xxLine = claimLinks.toString().substring(0, claimLength - 1);
         }

         recordList.add(record);
      }

      if (recordList.size() == 0) {
         System.err.println("DSW(1174): No qualified records to export.");
      } else {
         // The patch index in the file name keeps each patch in its own file, and an existing file
         // with the same name is overwritten.
         File file = new File(this.outputDir + File.separator + "download_dimensions_semmed_n" + recordList.size() + "_patch" + patchIndex + ".txt");

         try {
            FileOutputStream stream = new FileOutputStream(file);
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream, "UTF8"));
            Iterator recordIterator = recordList.iterator();

            while(recordIterator.hasNext()) {
               writer.write(((WosRecord)recordIterator.next()).toWosText() + "\n");
            }

            writer.flush();
            stream.flush();
            writer.close();
            stream.close();
            String message = recordList.size() + " records exported to " + file.getAbsolutePath() + ".\nUse CiteSpace to visualize it:\n\tnode type: None\n\tdata source: WoS\n\tpathfinder: both slices and merged\n\tdisplay: link labels";
            System.err.println("DSW(1191): " + message);
         } catch (Exception e) {
            System.err.println("DSW(1193): " + e.getMessage());
         }
      }
   }

   /**
    * Opened in append mode, so repeated runs with the same PMID count add lines to one file rather
    * than replacing it.
    */
   private void writePmids(Set pmidSet) {
      if (pmidSet != null && !pmidSet.isEmpty()) {
         File file = new File(this.outputDir + File.separator + "pmids_n" + pmidSet.size() + "_to_lookup_predications.txt");

         try {
            FileOutputStream stream = new FileOutputStream(file, true);
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream, "UTF8"));
            Iterator pmidIterator = pmidSet.iterator();

            while(pmidIterator.hasNext()) {
               String pmid = (String)pmidIterator.next();
               writer.write(pmid);
               writer.write("\n");
            }

            writer.flush();
            stream.flush();
            writer.close();
            stream.close();
            System.err.println("DSW(258): All involved PMIDs saved to " + file.getAbsolutePath());
         } catch (IOException e) {
            System.err.println("DSW(260): " + e.getMessage());
         }
      }
   }

   /**
    * Appends one reference-to-PMID line per record to a single file that every patch and every run
    * share.
    */
   private void writeReferences(Map records) {
      File file = new File(this.outputDir + File.separator + "ref2pmid.tsv");

      try {
         FileOutputStream stream = new FileOutputStream(file, true);
         BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream, "UTF8"));
         Iterator keyIterator = records.keySet().iterator();

         while(keyIterator.hasNext()) {
            String pmid = (String)keyIterator.next();
            writer.write(((WosRecord)records.get(pmid)).toReference() + "\t" + pmid + "\n");
         }

         writer.flush();
         stream.flush();
         writer.close();
         stream.close();
         String message = records.size() + " pmid-ref pairs have been exported to " + file.getAbsolutePath() + ".\n";
         System.err.println("DSW(755): " + message);
      } catch (Exception e) {
         System.err.println("DSW(757): " + e.getMessage());
      }

   }
}
