/*
 * Measures hedging and uncertainty language in the sentences that state predications stored in a
 * MySQL database. Construction with a folder calls loadResources, which reads three cue tables
 * mapping cue text to weighted entries, and then connectDb, which opens the database and prepares
 * every statement; the no-argument constructor does neither, so those two must run before anything
 * else is used. loadContexts fills predicationContexts with sentence references per predication
 * and year. writeSentenceEntropies then takes one year's references, fetches each sentence, scores
 * it through scoreInstance and matchCues, and writes per-predication sums to a file.
 * loadTimeseries and loadPredicationContexts instead read totals that are already stored in
 * database tables into the shared contextMap.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

/**
 * PredicationUncertainty
 * 
 * This class identifies the predications of a given graph and examines
 * their contexts (sentences) for epistemic cues (E), CoNLL 2010 hedge
 * cues (H) and transition cues (T).
 *  
 */

public final class PredicationUncertainty {

	/**
	 * Replaced by every call to connectDb, which also re-prepares all the statements below against
	 * the new connection.
	 */
	private MysqlDatabase connection;
	/**
	 * Each statement is prepared in connectDb and is tied to the connection that was current at
	 * that moment.
	 */
	private PreparedStatement countStatement;
	private PreparedStatement contextStatement;
	private PreparedStatement sentenceIdStatement;
	private PreparedStatement sentenceStatement;
	private PreparedStatement contextAggregateStatement;
	
	private PreparedStatement timeseriesStatement;
	private PreparedStatement timeseriesByPredicationStatement;

	/**
	 * Each cue table maps a cue's text to an entry whose weight field is added once for every
	 * match in a sentence.
	 */
	private Map conllTerms;
	private Map epistemicCues;
	private Map transitionCues;
	/**
	 * Maps each predication to a map from year string to the list of records pointing at sentences
	 * in that year.
	 */
	private Map predicationContexts;
	/**
	 * Maps each predication to its list of records; writeSentenceEntropies and loadTimeseries
	 * start a new map, while loadPredicationContexts adds to the existing one.
	 */
	private Map contextMap;
	
	/**
	 * Absolute Windows paths; the folder constructor replaces only dataDir, not these three cue
	 * paths.
	 */
	private String conllPath = "D:\\Data\\Uncertainty\\datasets\\CoNLL2010.tsv";
	private String epistemicCuesPath = "D:\\Data\\Uncertainty\\datasets\\EpistemicCueWords.tsv";
	private String transitionCuesPath = "D:\\Data\\Uncertainty\\datasets\\TransitionCueWords.tsv";
	private String dataDir = "D:\\Data\\Uncertainty\\datasets\\";
	private String aggregatedOutputName = "predications_entropy_aggregated.tsv";
	private String instancesOutputName = "predications_entropy_instances.tsv";
	
	/**
	 * Cue keys whose table entries are left out of the epistemic sum in scoreInstance.
	 */
	private Set atypicalCues;
	
	/**
	 * Create an instance of Predication Context Uncertainty analysis.
	 */
	public PredicationUncertainty(){
		
	}

	/**
	 * Create an instance of Predication Context Uncertainty analysis for the contents of a given folder 
	 * @param dataDir
	 */
	public PredicationUncertainty(String dataDir){
		// Stored before loading so the path is set even when loading or connecting fails.
		this.dataDir = dataDir;
		//Load resources
		loadResources();
		if (connectDb()){
			// "atypical" is added only after a successful connection, so when connecting fails no
			// epistemic cue is left out.
			atypicalCues.add("atypical");
		} else {
			JOptionPane.showMessageDialog(null, "Unable to connect to MySQL on localhost.");
		}
		
	}
	
	
	
	/**
	 *  Write the per predication sums of sentence uncertainty measurements for a given year to a file.
	 *  
	 * @param predications
	 * @param outputFile
	 * @param year
	 */
	public void writeSentenceEntropies(ArrayList predications, File outputFile, String year){
		System.err.println("PredicationUncertainty(89): Retrieve sentences for "+year);
		
		// Null only when neither loadResources nor loadContexts has run; loadContexts creates the
		// map when it is missing.
		if (predicationContexts==null){
			System.err.println("PredicationUncertainty(405): No valid predications.");
			return;
		}
		int recordCount = predications.size();
		// A fresh map on each call, so results from an earlier year or call are discarded.
		contextMap = new HashMap();
		try {
			// Collect the contexts of the given year for the input predications
			for (int i=0; i<recordCount; i++){
				String predication = (String) predications.get(i);
				if (predicationContexts.containsKey(predication)){
					Map contexts = (Map) predicationContexts.get(predication);
					if (contexts.containsKey(year)){
						// The list is copied so that replacing entries later does not change the
						// list kept in predicationContexts, although the records themselves are
						// shared and are updated when they are scored.
						ArrayList<ClusterRecord> contextList = new ArrayList<ClusterRecord>((ArrayList<ClusterRecord>) contexts.get(year));
						// A predication listed twice in the input gets its list appended to
						// itself; with 3 sentences it then holds 6, and every sum is doubled.
						if (contextMap.containsKey(predication))
							contextList.addAll ( ((ArrayList<ClusterRecord>) contextMap.get(predication) ));
						contextMap.put(predication, contextList);
						if ((i%10==0) && (i>0))
							System.err.print(i+"..");
						if (((i%100==0) && (i>0)) || (i==recordCount-1))
							System.err.print("\n");
					}
				}
			}
			int predCount = contextMap.size();
			System.err.println("PredicationUncertainty(445): Predications with contexts: "+predCount);
			
			
			// Iterate over predications, and get their sentences, then score the sentences
			NumberFormat fmt = new DecimalFormat("###.#####");
			Iterator iterator = contextMap.keySet().iterator();
			ArrayList outputLines = new ArrayList();
			// isValid waits up to one second; a dead connection is reopened, and that also
			// re-prepares sentenceStatement before it is used below.
			if (!connection.connection.isValid(1)){
				if (!connectDb()){
					System.err.println("PredicationUncertainty(457): Unable to connect to MySQL.");
					return;
				}
			}
			while (iterator.hasNext()){
				String predication = (String) iterator.next();
				ArrayList<ClusterRecord> contexts = ((ArrayList<ClusterRecord>) contextMap.get(predication));
				int count = contexts.size();
				// Retrieve the content of sentences
				double E, H, T;
				double sumE = 0;
				double sumH = 0;
				double sumT = 0;
				for (int i=0; i<count; i++){
					ClusterRecord instance = contexts.get(i);
					// category holds the sentence id, as set by loadContexts.
					String sentenceId = instance.category;
					sentenceStatement.setString(1, sentenceId);
					ResultSet rs = sentenceStatement.executeQuery();
					// A sentence id with no row leaves the record unscored and adds nothing to the
					// sums.
					if (rs.next()){ // get the first record
						String sentence = rs.getString("sentence");
						// Runs of whitespace, line breaks included, become single spaces so that
						// multi-word cues written with single spaces can still match.
						instance.details = sentence.replaceAll("\\s+", " ");
						// scoreInstance returns epistemic (E) in weight, CoNLL hedge (H) in score
						// and transition (T) in threshold.
						instance = scoreInstance(instance);
						E = instance.weight;
						H = instance.score;
						T = instance.threshold;
						sumE += E;
						sumH += H;
						sumT += T;
					}
					contexts.set(i, instance);
					if (((i+1)%10==0) || (i==0))
						System.err.print((i+1)+"..");
					if ((((i+1)%100==0) || (i==count-1)))
						System.err.print("\n");		
				}
				
				// Keep predications with non-zero summed uncertainty measurements
				if (sumE+sumH+sumT>0d)
					outputLines.add(predication+"\t"+fmt.format(sumE)+"\t"+fmt.format(sumH)+"\t"+fmt.format(sumT)+"\n");
			}//next predication
			
			// Write the output records in file 
			try {
				BufferedWriter entropyWriter = null;
				// FileWriter replaces any existing file with the same name.
				FileWriter fstream = new FileWriter(outputFile);
				entropyWriter = new BufferedWriter(fstream);
				String line;
				for (int i=0; i<outputLines.size(); i++){
					line = (String) outputLines.get(i);
					entropyWriter.write(line);
				}
				entropyWriter.flush();
				fstream.flush();
				entropyWriter.close();
				fstream.close();
			} catch (IOException e){
				System.err.println("PredicationUncertainty(515): "+e.getMessage());
			}
			
		} catch (SQLException se){
			// An SQL error stops the loop, so nothing is written for any predication.
			System.err.println("PredicationUncertainty(519): "+se.getMessage());
		}
		
	}

	/**
	 * Reloads the three cue tables and empties the context maps and atypicalCues. Calling it after
	 * construction drops the loaded contexts and also removes "atypical" from the set of left-out
	 * cues.
	 */
	public void loadResources() {
		conllTerms = TableLoader.loadTableFromFile(conllPath);
		epistemicCues = TableLoader.loadTableFromFile(epistemicCuesPath);
		transitionCues = TableLoader.loadTableFromFile(transitionCuesPath);
		predicationContexts = new HashMap();
		contextMap =  new HashMap();
		atypicalCues = new HashSet();
	}

	/**
	 * Closes any earlier connection, then opens a new one to the "semmedver30r" database and
	 * prepares all seven statements. Returns true only when every step works; on an exception,
	 * fields that were not yet reassigned keep their earlier values.
	 */
	public boolean connectDb(){
		String sqlSentenceId = "SELECT predication, sentence_id From predications WHERE pmid=? ";
		String sqlCount = "SELECT count(*) as cnt FROM predications WHERE predication=?";
		String sqlContext = "SELECT pmid, sentence_id From predications WHERE predication=? and year=?";
		String sqlSentence = "SELECT sentence, type FROM sentence WHERE sentence_id=?";
		// Returns one row per year, in year order, with the stored E, H and T values summed within
		// that year.
		String sqlContextAggregate = "SELECT predication, pmid, year, sum(E_entropy) as E, sum(H_entropy) as H, sum(T_entropy) as T FROM predication_context WHERE predication=? GROUP BY year ORDER BY year";

		String sqlTimeseries = "SELECT predication, year, E, H, T FROM predication_timeseries";
		String sqlTimeseriesByPredication = "SELECT predication, year, E, H, T FROM predication_timeseries WHERE predication=? ORDER BY year";
		
		//Connect to the database
		System.err.println("PredicationUncertainty(169): Connecting to SemmedDB ...");
		// Errors while closing are only logged, so a broken old connection does not stop a new one
		// from being opened.
		if (connection != null && connection.connection != null) {
			try {
				connection.connection.close();
			} catch (Exception e) {
				System.err.println("PredicationUncertainty(168): "+e.getMessage());
			}
		}
		try {
			connection = new MysqlDatabase("semmedver30r");
			sentenceIdStatement = connection.connection.prepareStatement(sqlSentenceId);
			countStatement = connection.connection.prepareStatement(sqlCount);
			contextStatement = connection.connection.prepareStatement(sqlContext);
			sentenceStatement = connection.connection.prepareStatement(sqlSentence);
			contextAggregateStatement = connection.connection.prepareStatement(sqlContextAggregate);
			timeseriesStatement = connection.connection.prepareStatement(sqlTimeseries);
			timeseriesByPredicationStatement = connection.connection.prepareStatement(sqlTimeseriesByPredication);
			System.err.println("PredicationUncertainty(180): Successfully connected to SemmedDB as "+connection.databaseName);
			return true;
		} catch (Exception ce){
			System.err.println("PredicationUncertainty(183): Failed to connect to SemmedDB as "+(connection==null ? "semmedver30r" : connection.databaseName)+": "+ce.getMessage());
		}
		return false;
	}

	/**
	 * Retrieve the sentence ids of the relevant predications of an article
	 * @param pmid
	 * @return
	 */
	public ArrayList getSentenceIds(String pmid) {
		// Returns the sentence ids of the article's predications whose text names one of the
		// listed relation types; on an SQL error it returns the ids collected so far.
		ArrayList sentences = new ArrayList();
		try{
			this.sentenceIdStatement.setString(1, pmid);
			ResultSet rs = sentenceIdStatement.executeQuery();
			
			while (rs.next()){
				String predication = rs.getString("predication");
				String sentenceId = rs.getString("sentence_id");
				// Checks are substring tests, and exclusions come first: a predication containing
				// both "ASSOCIATED_WITH" and "CAUSES" is skipped.
				if (predication.contains("PART_OF") ||
						predication.contains("PROCESS_OF") ||
						predication.contains("LOCATION_OF") ||
						predication.contains("METHOD_OF") ||
						predication.contains("ADMINISTERED_TO") ||
						predication.contains("COEXISTS_WITH") ||
						predication.contains("OCCURS_IN") ||
						predication.contains("ASSOCIATED_WITH") ||
						predication.contains("CONVERTS_TO") ||
						predication.contains("compared_with") ||
						predication.contains("higher_than") ||
						predication.contains("lower_than") ||                                                       
						predication.contains("same_as") ||
						predication.contains("different_from") ||
						predication.contains("MANIFESTATION_OF") ||
						predication.contains("ISA"))
					continue;
				
				if (predication.contains("AFFECTS") ||
						predication.contains("CAUSES") ||
						predication.contains("TREATS") ||
						predication.contains("PRODUCES") ||
						predication.contains("DISRUPTS") ||
						predication.contains("INHIBITS") ||
						predication.contains("DIAGNOSES") ||
						predication.contains("COMPLICATES") ||
						predication.contains("AUGMENTS") ||
						predication.contains("INTERACTS_WITH") ||
						predication.contains("PREVENTS") ||
						predication.contains("PRECEDES") ||
						predication.contains("PREDISPOSES") ||
						predication.contains("USES") ||
						predication.contains("STIMULATES")){
					sentences.add(sentenceId);
				} else {
					// Predications that match neither list are logged and left out.
					System.err.println("PredicationUncertainty(229): "+predication);
				}
				
			}
		} catch (SQLException se){
			System.err.println("PredicationUncertainty(236): "+se.getMessage());
		}
		return sentences;
	}

	
	
	/**
	 * Scores one sentence and returns the sum for measure "E", "H" or "T". Any other measure, or a
	 * sentence id with no row, gives 0. The text is scored as stored, without the whitespace
	 * collapsing that writeSentenceEntropies does.
	 */
	public double getSentenceEntropy(String sentenceId, String measure){
		double score = 0;
		
		try{
			ClusterRecord instance = new ClusterRecord();
			this.sentenceStatement.setString(1, sentenceId);
			ResultSet rs = sentenceStatement.executeQuery();
			if (rs.next()){ // get the first record
				instance.details = rs.getString("sentence");
				instance = scoreInstance(instance);
				if (measure.equals("E")) score = instance.weight;
				if (measure.equals("H")) score = instance.score;
				if (measure.equals("T")) score = instance.threshold;
			}
		} catch (SQLException se){
			System.err.println("PredicationUncertainty(272): "+se.getMessage());
		}
		
		return score;
	}

	/**
	 * Retrieve the contexts (pmid and sentence id) of the given predications for each year of a range.
	 * 
	 * @param nodes
	 * @param startYear
	 * @param endYear
	 */
	public void loadContexts(ArrayList nodes, int startYear, int endYear) {
		// Runs one query for each predication and each year in the inclusive range; 2000 to 2010
		// gives 11 queries per predication.
		int recordCount = nodes.size();
		if (predicationContexts==null)
			predicationContexts = new HashMap();

		// The dialog starts at the list size; on Cancel, input is null, parsing fails and the full
		// list is processed.
		String input = JOptionPane.showInputDialog(null, "Warning: This function may take a while to complete. Select the number of predications to process:", Integer.valueOf(recordCount));
		try {
			// Entering a number larger than the list still processes only the list.
			recordCount = Integer.parseInt(input);
		} catch (Exception e){
			// already set to recordCount = nodes.size();
		}
		System.err.println("PredicationUncertainty(329): Retrieve predication contexts of "+recordCount+" predications ...");
		
		long timeStart = System.currentTimeMillis();
		
		predications: for (int i=0; i<nodes.size(); i++){
			String predication = (String) nodes.get(i);
			// The counter is decreased before the check: for input 3, items 0 to 2 leave it at 2,
			// 1 and 0, and item 3 takes it to -1 and stops the loop; input 0 processes none.
			recordCount --;
			if (recordCount<0) break predications;
			Map contexts = new HashMap(); //These contexts should be organised in a Map with year as key and an arraylist of Cluster contents.
			// New rows are added to contexts already loaded, so running the same year range twice
			// stores every sentence twice.
			if (predicationContexts.containsKey(predication))
				contexts =  (Map) predicationContexts.get(predication);
			try{
				System.err.print("\t"+(i+1)+" of "+nodes.size()+" predications: ");
				//for each year between start year and end year
				for (int year=startYear; year<=endYear; year++){
					// Retrieve the passages containing this predication in this year
					contextStatement.setString(1, predication);
					contextStatement.setInt(2, year);
					ResultSet rs = contextStatement.executeQuery();
					String sYear = String.valueOf(year);
					while (rs.next()){
						String sPmid = rs.getString("pmid");
						String sentenceId = rs.getString("sentence_id");
						ClusterRecord context = new ClusterRecord();
						context.key = predication;
						context.name = sYear;
						context.description = sPmid; // original article id
						context.category = sentenceId; //specific sentence in the original article that includes the predication
						ArrayList contextList = new ArrayList();
						if (contexts.containsKey(sYear))
							contextList = ((ArrayList)contexts.get(sYear));
						contextList.add(context);
						contexts.put(sYear, contextList);
						// A predication is added only once a row is found, so one with no
						// sentences in the range gets no entry.
						predicationContexts.put(predication, contexts);
					}
					if ((year%5==0) || (year==startYear))
						System.err.print(sYear+"..");
					if (year==endYear)
						System.err.println(sYear);
				}
			} catch (SQLException se){
				System.err.println("PredicationUncertainty(372): "+predication+": "+se.getMessage());
			}
		}//next predication
		System.err.print("\n");
		long timeEnd = System.currentTimeMillis();
		long timeTaken = timeEnd - timeStart;
		float sec = (float) timeTaken/1000;
		System.err.println("\tTime Taken: "+sec+" seconds");
	}

	/**
	 * Score a sentence by the weights of the matched epistemic, CoNLL 2010 and transition cues
	 * @param instance
	 */
	private ClusterRecord scoreInstance(ClusterRecord instance) {
		// Sums the weights of every cue match in the sentence for each of the three tables. The
		// three sums are written into the same record as weight (E), score (H) and threshold (T),
		// and that record is returned.
		double countUncertainCues = 0;
		double countCoNLLCues = 0;
		double countTransitionCues = 0;
		String sentence = instance.details;
		// Sum the weights of the epistemic cue words
		ArrayList epistemicIndices = matchCues(epistemicCues, sentence);
		if (!epistemicIndices.isEmpty()){
			TermCount mycue;
			for (Iterator<TermCount> it = epistemicIndices.iterator(); it.hasNext();) {
				mycue = it.next();
				boolean atypical = false;
				// The test compares object identity: a match is left out when its entry is the
				// very object stored under an atypical key, which holds because matchCues returns
				// the table's own entries.
				for (Object atypicalCue : atypicalCues)
					if (epistemicCues.get(atypicalCue) == mycue) atypical = true;
				if (!atypical)
					countUncertainCues += mycue.weight;
			}
		}
		instance.weight = countUncertainCues;
		
		// Sum the weights of the CoNLL 2010 Shared Task cue words
		ArrayList conllIndices = matchCues(conllTerms, sentence);
		if (!conllIndices.isEmpty()){
			for (Iterator<TermCount> it = conllIndices.iterator(); it.hasNext();){
				TermCount mycue = it.next();
				countCoNLLCues += mycue.weight;
			}
		}
		instance.score = countCoNLLCues;
		
		ArrayList transitionIndices = matchCues(transitionCues, sentence);
		if (!transitionIndices.isEmpty()){
			for (Iterator<TermCount> it = transitionIndices.iterator(); it.hasNext();){
				TermCount mycue = it.next();
				countTransitionCues +=mycue.weight; 
			}
		}
		instance.threshold = countTransitionCues;
		return instance;
	}

	/**
	 * Read the file record and provide as arraylist.
	 * 
	 * @param instanceFile
	 * @return
	 */
	public static ArrayList readLines(File instanceFile) {
		// Returns every line trimmed, with blank lines skipped; on an I/O error it returns the
		// lines read so far.
		ArrayList predications  = new ArrayList();
		String line = "";
		try {
			FileReader fstream = new FileReader(instanceFile);
			BufferedReader reader = new BufferedReader(fstream);
			
			while ((line = reader.readLine())!=null){
				String value = line;
				value = value.trim();
				if (!value.isEmpty())
					predications.add(value);
			}
			
			reader.close();
			fstream.close();
		} catch (IOException e){
			System.err.println("PredicationUncertainty(573): "+e.getMessage());
		}
		return predications;
	}

	/**
	 * Match predefined cue phrases in a sentence (case insensitive, whole words)
	 * @param cueList
	 * @param sentence
	 * @return
	 */
	private static ArrayList matchCues(Map cueList, String sentence) {
		// Each cue is compiled as a case-insensitive regex bounded by word boundaries, so
		// characters such as '.' inside a cue act as pattern syntax. Every non-overlapping
		// occurrence adds one hit, e.g. "may" in "it may be or may not" gives two. Cues are tested
		// separately, so "may" and "may be" can both match the same words.
		String pattern;
		Matcher matcher;
		Pattern pt;
		String cueLiteral;
				
		Collection cues = cueList.keySet();
		Iterator sci = cues.iterator();
		ArrayList hits = new ArrayList();
		
		while (sci.hasNext()){
			cueLiteral = (String) sci.next();
			pattern = "\\b"+cueLiteral+"\\b";	
			pt = java.util.regex.Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
			matcher = pt.matcher(sentence);
			while (matcher.find())
				hits.add(cueList.get(cueLiteral));
			
		}
		return hits;
	}


	
	/**
	 * Load statistics of a given predication (or of all predications stored in the database)  
	 * @param predication
	 */
	public Map loadTimeseries(String predication) {
		// Clears contextMap and always reconnects before reading; it returns null, and shows a
		// message, when the connection fails.
		contextMap = new HashMap();
		if (!connectDb()){
			JOptionPane.showMessageDialog(null, "Unable to connect to MySQL on localhost.");
			return null;
		}
		
		try {
			ResultSet rs;
			// A null predication reads every row in the timeseries table; otherwise it reads that
			// predication's rows in year order.
			if (predication==null) {
				rs = timeseriesStatement.executeQuery();
			} else {
				timeseriesByPredicationStatement.setString(1, predication);
				rs = timeseriesByPredicationStatement.executeQuery();
			}
			int i = 0;
			while (rs.next()){
				String sMyPredication = rs.getString("predication");
				String year = rs.getString("year");
				float E = rs.getFloat("E");
				float H = rs.getFloat("H");
				float T = rs.getFloat("T");
				
				ClusterRecord context = new ClusterRecord();
				context.key = sMyPredication;
				context.name = year;
				// The stored E, H and T go into the same fields that scoreInstance uses.
				context.weight = E;
				context.score = H;
				context.threshold = T;
				
				ArrayList contexts = new ArrayList();
				if (contextMap.containsKey(sMyPredication))
					contexts = (ArrayList) contextMap.get(sMyPredication);
				contexts.add(context);
				contextMap.put(sMyPredication, contexts);
				if ((i%100==0) && (i>0)) System.err.print(i+"..");
				if (i%1000==0) System.err.print("\n");
				i++;
			}//rs end
			// Ends the progress output with a newline unless the last count already printed one.
			if ((i%100!=0) && (i%1000!=0)) System.err.print("\n");
		} catch (SQLException e){
			System.err.println("PredicationUncersity(1027): "+e.getMessage());
		}
		return contextMap;
	}

	/**
	 * Load sentence distribution of predications from predication contexts, with aggregated uncertainty scores. 
	 * 
	 * @param selectNodes
	 */
	public Map loadPredicationContexts(ArrayList selectNodes) {
		// Keeps earlier entries and replaces those of predications that return rows. An empty
		// input returns the current map without connecting, and a failed connection returns null.
		if (contextMap==null)
			contextMap = new HashMap();
		
		if (selectNodes.isEmpty()){
			JOptionPane.showMessageDialog(null, "The list of input nodes is empty.");
			return contextMap;
		}
		if (!connectDb()){
			JOptionPane.showMessageDialog(null, "Unable to connect to MySQL on localhost.");
			return null;
		}
		
		try {
			Iterator iterator = selectNodes.iterator();
			int i = 0;
			while (iterator.hasNext()){
				String predication = (String) iterator.next();
				ArrayList contexts = new ArrayList();
				contextAggregateStatement.setString(1, predication);
				ResultSet rs = contextAggregateStatement.executeQuery();
				while (rs.next()){
					String pmid = rs.getString("pmid");
					String year = rs.getString("year");
					float E = rs.getFloat("E");
					float H = rs.getFloat("H");
					float T = rs.getFloat("T");
					
					ClusterRecord context = new ClusterRecord();
					context.key = predication;
					context.description = pmid;
					context.name = year;
					context.weight = E;
					context.score = H;
					context.threshold = T;
					contexts.add(context);
				}//rs end
				// Predications with no aggregated rows get no entry, so one loaded earlier keeps
				// its old list.
				if (!contexts.isEmpty())
					contextMap.put(predication, contexts);
				if ((i%10==0) && (i>0)) System.err.print(i+"..");
				if (i%100==0) System.err.print("\n");
				i++;
			}
			if ((i%10!=0) && (i%100!=0)) System.err.print("\n");
		} catch (SQLException e){
			System.err.println("PredicationUncertainty(1091): "+e.getMessage());
		}
		return contextMap;
	}
}
