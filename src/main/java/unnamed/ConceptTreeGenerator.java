/*
 * Builds a concept tree of noun phrases from the citation contexts stored in the MySQL contexts
 * table, for one project and one cluster key. Each constructor does the whole job: it prepares the
 * statements, picks the contexts, asks for a frequency threshold, and runs extractPhrases then
 * savePhraseNetwork before closing the connection. The first constructor selects contexts by citer
 * ids and ref values read from files in the cluster folder. The second selects them by one ref
 * value or by a regular expression. Contexts become WosRecord objects, their phrases are stored in
 * the database, and the phrases that reach the threshold are exported to the .citespace folder in
 * the user's home for TagHierarchyBuilder and ConceptTree.
 */
package unnamed;

import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

// Generate a concept tree of noun phrases from the citation contexts
// of Microsoft Academic Graph (MAG) data
public final class ConceptTreeGenerator
implements Serializable
{
    private static final long serialVersionUID = 20200913003L;

    /**
     * Joined as project_clusterName, this value is the key under which phrases and contexts are
     * stored and exported. queryByRef overwrites it with each kept row's ref_id, and the second
     * constructor may use it as a regular expression.
     */
    private String clusterName;
    private String project;
    private String dataDirectory;

    /**
     * uids holds the text after the first colon of each UIDs line, used as citer_id. clusterKeys
     * holds whole lines of the keys file, used as ref values.
     */
    private ArrayList uids;
    private ArrayList clusterKeys;

    private MysqlDatabase database;
    /**
     * All three statements share the one connection. Parameter 1 is bound to the project once in
     * openStatements, and later queries rebind only parameters 2 and 3.
     */
    private PreparedStatement citerRefStatement;
    private PreparedStatement refStatement;
    private PreparedStatement regexStatement;
    private String citespaceDir;

    /**
     * Runs in order: open statements, read the cluster files, ask for the threshold, query,
     * extract, save, close. If openStatements fails, nothing else runs.
     */
    public ConceptTreeGenerator(String projectName, String dataRoot, String cluster)
    {
	this.project = projectName;
	this.dataDirectory = dataRoot;
	this.clusterName = cluster;
	citespaceDir = System.getProperty("user.home") +
	    File.separator + ".citespace";
	// Forcefully generate Concept Tree
	DatabaseView.hierarchyType = "Phrases";

	if (openStatements())
	{
	    // Find "UIDs.*" and "cluster<cluster>_keys*" in
	    // <data>/clusters/<cluster>/
	    File clusterDir = new File(dataDirectory + File.separator +
				       "clusters" + File.separator +
				       clusterName);
	    // When the folder is missing, uids and clusterKeys stay null, so the query step is
	    // skipped, although the threshold dialog is still shown.
	    if (!clusterDir.exists())
	    {
		JOptionPane.showMessageDialog(
		      null,
		      "Save Cluster Info and try again.",
		      "Cluster Info Not Found",
		      JOptionPane.INFORMATION_MESSAGE);

		System.err.println("CTG(430): "+clusterDir.getAbsolutePath()+
				   " doesn't exist.");
	    }
	    else
	    {
		// The clusterDir exists - parsing its files
		File uidFile = null;
		File keyFile = null;
		// If several files match a prefix, the last one returned by listFiles wins, and that order
		// is not specified.
		for (File f : clusterDir.listFiles())
		{
		    String filename = f.getName();
		    if (filename.startsWith("UIDs."))
		    {
			uidFile = f;
		    }
		    else if (filename.startsWith("cluster"+clusterName+"_keys"))
		    {
			keyFile = f;
		    }
		}
		// If no file matched, readLines gets null, logs the failure and returns an empty list, so
		// queryRecords finds no sentences and nothing is saved.
		uids = readLines(uidFile, true);
		clusterKeys = readLines(keyFile, false);
	    }

	    // Threshold denotes the observation frequency of a phrase (default: 1)
	    int threshold = 1;
	    String t = JOptionPane.showInputDialog(null,
							    "You may set a different natural number as the threshold:",
							    "1");
	    // Cancel returns null and keeps 1. Text that does not parse also keeps 1. Zero or a
	    // negative number is accepted unchanged, which lets every phrase pass the HAVING test.
	    if (t != null)
	    {
		try
		{
		    threshold = Integer.parseInt(t);
		}
		catch (NumberFormatException e)
		{
		    System.err.println("ConceptTreeGenerator(59): This is not a natural number.");
		}
	    }

	    if (uids!=null && clusterKeys!=null)
	    {
		ArrayList sentences = queryRecords(uids, clusterKeys);
		
		if (!sentences.isEmpty())
		{
		    extractPhrases(sentences);
		    savePhraseNetwork(threshold);
		}
	    }

	    closeDatabase();
	}
    }

    /**
     * An empty cluster means the contexts that cite refID are queried. Otherwise the cluster text
     * is passed to MySQL REGEXP as a pattern and also becomes part of the output key.
     */
    public ConceptTreeGenerator(String projectName, String dataRootDir,
			 String refID, String cluster)
    {
	this.project = projectName;
	this.dataDirectory=dataRootDir;
	if (cluster.isEmpty())
	{
	    this.clusterName = "";
	}
	else
	{
	    this.clusterName = cluster;
	}
	citespaceDir = System.getProperty("user.home") +
	    File.separator + ".citespace";
	// Forcefully generate Concept Tree
	DatabaseView.hierarchyType = "Phrases";

	if (openStatements())
	{
	    // Threshold denotes the observation frequency of a phrase (default: 1)
	    int threshold = 1;
	    String t = JOptionPane.showInputDialog(null,
							    "You may set a different nature number as the threshold:",
							    "1");
	    if (t != null)
	    {
		try
		{
		    threshold = Integer.parseInt(t);
		}
		catch (NumberFormatException e)
		{
		    System.err.println("ConceptTreeGenerator(96): This is not a natural number.");
		}
	    }

	    ArrayList sentences = new ArrayList();

	    if (this.clusterName.isEmpty())
	    {
		sentences = queryByRef(refID);
	    }
	    else
	    {
		sentences = queryByRegex(clusterName);
	    }

	    // Unlike the first constructor, it tells the user when no context of at least 20
	    // characters was found.
	    if (!sentences.isEmpty())
	    {
		extractPhrases(sentences);
		savePhraseNetwork(threshold);
	    }
	    else
	    {
		JOptionPane.showMessageDialog(
		      null,
		      "Citation contexts are required, but not found.",
		      "Concept Tree (Context)",
		      JOptionPane.INFORMATION_MESSAGE);
	    }

	    closeDatabase();
	}
    }

    // Prepare SQLStatements for later operations
    private boolean openStatements()
    {
	try
	{
	    database = new MysqlDatabase("wos");
	    // Generate contexts as nonclustered (pure citation network)
	    String sqlQuery = "SELECT context, citer_year, ref_id "+
	    	"FROM contexts "+
	    	"where project=?"+
	    	" AND citer_id=? AND ref=?";
	    citerRefStatement = database.connection.prepareStatement(sqlQuery);
	    citerRefStatement.setString(1, project);
	    // Generate contexts for a given reference
	    String sqlQuery2 = "SELECT context, citer_id, citer_year, ref_id "+
	    	"FROM contexts "+
	    	"where project=?"+
	    	" AND ref=? GROUP BY context";
	    refStatement = database.connection.prepareStatement(sqlQuery2);
	    refStatement.setString(1, project);
	    // Generate contexts for a given regular expression
	    String sqlQuery3 = "SELECT context, citer_id, citer_year, ref_id "+
	    	"FROM contexts "+
	    	"where project=?"+
	    	" AND context regexp ? GROUP BY context";
	    regexStatement = database.connection.prepareStatement(sqlQuery3);
	    regexStatement.setString(1, project);
	    
	    return true;
	}
	catch (SQLException e)
	{
	    System.err.println("ConceptTreeGenerator(135): "+e.getMessage());
	    return false;
	}
    }

    private ArrayList queryRecords(ArrayList uids, ArrayList clusterKeys)
    {
      	ArrayList sentences = new ArrayList();

	try
	{
	    // One query runs for each uid and key pair, so 3 uids and 4 keys execute 12 queries, and
	    // the same context can be added more than once.
	    for (String uid : (ArrayList<String>) uids)
	    {
		for (String refID : (ArrayList<String>) clusterKeys)
		{
		    citerRefStatement.setString(2, uid);
		    citerRefStatement.setString(3, refID);
		    ResultSet results = citerRefStatement.executeQuery();

		    while (results.next())
		    {
			// Straight and curly apostrophes are removed before the length test. Contexts shorter
			// than 20 characters after that are dropped.
			String context = results.getString("context").replaceAll("['\u2019]","");
			if (context.length() >= 20)
			{
			    WosRecord record = new WosRecord();
			    String refNode = results.getString("ref_id");
			    String citerYear = results.getString("citer_year");

			    record.extra = project +
				"_" +
				clusterName;
			    record.setAccession("MAG:" + uid);
			    // For "1979-05" year is 1979 and publicationDateText is 05. For "1979" only year
			    // is set. For null, or for "1979-05-01" (three parts), neither field is set.
			    String[] yearSplit = citerYear == null ? new String[0] : citerYear.split("-");
			    if (yearSplit.length == 2)
			    {
				// Example of the citer_year: 1979-05
				record.year = yearSplit[0];
				record.publicationDateText = yearSplit[1];
			    }
			    else if (yearSplit.length == 1)
			    {
				record.year = yearSplit[0];
			    }
			    record.setDoi(context);
			    sentences.add(record);
			}
		    }
		}
	    }
	}
	catch (SQLException e)
	{
	    System.err.println("ConceptTreeGenerator(187): "+e.getMessage());
	}

	return sentences;
    }

    private ArrayList queryByRef(String strRef)
    {
	ArrayList sentences = new ArrayList();

	try
	{
	    refStatement.setString(2, strRef);
	    ResultSet results = refStatement.executeQuery();

	    while (results.next())
	    {
		String context = results.getString("context").replaceAll("['\u2019]","");
		if (context.length() >= 20)
		{
		    WosRecord record = new WosRecord();
		    String uid = results.getString("citer_id");
		    // Each kept row replaces clusterName, so the ref_id of the last kept row decides the
		    // key used later by extractPhrases and savePhraseNetwork.
		    this.clusterName = results.getString("ref_id");
		    String citerYear = results.getString("citer_year");

		    record.extra = project +
			"_" +
			clusterName;
		    record.setAccession("MAG:" + uid);
		    String[] yearSplit = citerYear == null ? new String[0] : citerYear.split("-");
		    if (yearSplit.length == 2)
		    {
			// Example of the citer_year: 1979-05
			record.year = yearSplit[0];
			record.publicationDateText = yearSplit[1];
		    }
		    else if (yearSplit.length == 1)
		    {
			record.year = yearSplit[0];
		    }
		    record.setDoi(context);
		    sentences.add(record);
		}
	    }
	}
	catch (SQLException e)
	{
	    System.err.println("ConceptTreeGenerator(230): "+e.getMessage());
	}

	return sentences;
    }

    private ArrayList queryByRegex(String strRegex)
    {
	ArrayList sentences = new ArrayList();

	try
	{
	    // The whole cluster name is the pattern, so regex metacharacters in it keep their special
	    // meaning in MySQL.
	    regexStatement.setString(2, strRegex);
	    ResultSet results = regexStatement.executeQuery();

	    while (results.next())
	    {
		String context = results.getString("context").replaceAll("['\u2019]","");
		if (context.length() >= 20)
		{
		    WosRecord record = new WosRecord();
		    String uid = results.getString("citer_id");
		    String citerYear = results.getString("citer_year");

		    record.extra = project +
			"_" +
			clusterName;
		    record.setAccession("MAG:" + uid);
		    if (citerYear != null)
		    {
			String[] yearSplit = citerYear.split("-");
			if (yearSplit.length == 2)
			{
			    // Example of the citer_year: 1979-05
			    record.year = yearSplit[0];
			    record.publicationDateText = yearSplit[1];
			}
			else if (yearSplit.length == 1)
			{
			    record.year = yearSplit[0];
			}
		    }
		    record.setDoi(context);
		    sentences.add(record);
		}
	    }
	}
	catch (SQLException e)
	{
	    System.err.println("ConceptTreeGenerator(279): "+e.getMessage());
	}

	return sentences;
    }

    /**
     * Stores each record's phrases through insertPhrases. It then builds contextDict, which maps
     * each phrase to a map from "journal-without-first-four-chars TAB year" to the space-joined
     * doi values of the records that produced it, and writes each entry once through
     * insertContext. If tagger setup throws, it returns before any database write.
     */
    private void extractPhrases(ArrayList articles)
    {
	try
	{
	    String taggerModel = System.getProperty("user.home") +
		File.separator + ".citespace" +
		File.separator + "resources" +
		File.separator + "wsj3t0-18-left3words" +
		File.separator+"train-wsj-0-18.holder";
	    TaggerSetup s = new TaggerSetup();
	    s.extract();

	    PosTagger mt = new PosTagger(taggerModel);
	}
	catch (Exception e)
	{
	    System.err.println("ConceptTreeGenerator(300): "+e.getMessage());
	    return;
	}

	int counter=0;
	// The stopword and alias lists are loaded before extractNounPhrases is called on any record.
	WosRecord.loadStopwords();
	WosRecord.loadAliasDictionary();
	
	System.err.println("ConceptTreeGenerator(294): Extracting noun phrases from "+articles.size()+" records:");
	System.err.print("\t");
	Map<String,Map<String,String>> contextDict = new HashMap();
	for (WosRecord article : (ArrayList<WosRecord>) articles)
	{
	    WosRecord r = article;
	    // Assumes journal is at least four characters long; the first four characters are dropped
	    // to form the grouping id.
	    String pmid = r.journal.substring(4);
	    String uid = r.doi;
	    String y = r.getYear();
	    // The result maps a phrase type to phrase and frequency. A null result adds no phrases but
	    // still counts toward the progress and commit counters.
	    Map<Integer, Map<String, Integer>> phrases = article.extractNounPhrases(2, 4);//type = 2

	    if (phrases != null)
	    {
		for (int type : phrases.keySet())
		{
		    Map<String, Integer> phraseByFrequency = phrases.get(type);

		    if (phraseByFrequency.size() > 0)
		    {
			database.insertPhrases(article, 2, phraseByFrequency, type);
			// Group the records of each phrase by accession and year
			for (String phrase: phraseByFrequency.keySet())
			{
			    // For example, the phrase "neural network" found in records with doi a then b,
			    // both with pmid 123 and year 2019, ends as {"123\t2019" = "a b"}.
			    Map<String,String> refs = new HashMap();
			    StringBuilder contexts = new StringBuilder();
			    if (contextDict.containsKey(phrase))
			    {
				refs = contextDict.get(phrase);
				if (refs.containsKey(pmid+"\t"+y))
				{
				    contexts.append(refs.get(pmid+"\t"+y));
				    contexts.append(" ");
				}
			    }
			    contexts.append(uid);
			    refs.put(pmid+"\t"+y,contexts.toString());
			    contextDict.put(phrase, refs);
			}
		    }
		}
	    }

	    if (++counter%10==0)
	    {
		System.err.print(counter);
		if (counter%100==0)
		{
		    System.err.print("\n\t");
		}
		else
		{
		    System.err.print("..");
		}
	    }
	    // Commits every 1000 records, so a failure midway loses at most the uncommitted tail. The
	    // final commit below covers the rest.
	    if (counter%1000==0)
	    {
		database.commit();
	    }
	}

	// Prints the final count unless the loop has just printed it on a multiple of 10.
	if (counter%10!=0)
	{
	    System.err.print(counter);
	}
	System.err.println("!");

	if (!contextDict.isEmpty())
	{
	    for (String phrase: contextDict.keySet())
	    {
		Map<String,String> refs = contextDict.get(phrase);
		for (String pmid_year: refs.keySet())
		{
		    String citation = refs.get(pmid_year);
		    String[] pmid_y = pmid_year.split("\t");
		    String pmid = "";
		    String y = "";
		    // String.split drops trailing empty strings, so a key "123\t" with an empty year gives
		    // one part and falls back to year 2020.
		    if (pmid_y.length==2)
		    {
			pmid = pmid_y[0];
			y = pmid_y[1];
		    }
		    else if (pmid_y.length==1)
		    {
			pmid = pmid_y[0];
			y = "2020";
		    }
		    else
		    {
			continue;
		    }
		    try
		    {
			// Checks whether the articles table already holds this id and phrase under the project
			// key, so that rerunning does not insert the same context twice.
			PreparedStatement checkStatement = database.connection.prepareStatement(
			    "SELECT uid FROM articles WHERE project=? AND uid=? AND title=?");
			checkStatement.setString(1, project + "_" + clusterName);
			checkStatement.setString(2, pmid);
			checkStatement.setString(3, phrase);
			ResultSet check = checkStatement.executeQuery();
			if (!check.next())
			{
			    // insert only if not recorded yet
			    database.insertContext(pmid, y, project+"_"+clusterName, phrase, citation);
			}
			checkStatement.close();
		    }
		    catch (SQLException e)
		    {
			System.err.println("ConceptTreeGenerator(384): "+e.getMessage());
		    }
		}
	    }
	}

	database.commit();
	Toolkit.getDefaultToolkit().beep();
    }

    /**
     * Rebuilds phrases_desc from the phrases rows with at least phraseDocumentFrequency
     * occurrences, exports each uid with its phrases, then builds the tag hierarchy and opens a
     * ConceptTree labelled with the threshold.
     */
    private void savePhraseNetwork(int phraseDocumentFrequency)
    {
	// export phrases with general information to Concept Tree for visualization
	File oldFile = new File(citespaceDir + File.separator + project + "_" + clusterName+".txt");
	final String oldPath = oldFile.getAbsolutePath().replace("\\", "\\\\"); //Windows-friendly
	final File targetFile = new File(oldPath);
	File outputFile = new File(citespaceDir+File.separator+project+"_"+
					       clusterName+"_phrases.txt");
	// Backslashes are doubled and single quotes doubled so the path can sit inside a quoted SQL
	// string literal.
	final String filepath = outputFile.getAbsolutePath().replace("\\", "\\\\").replace("'", "''"); //Windows-friendly
	// MySQL INTO OUTFILE fails when the target file exists, so the earlier output is deleted
	// first.
	if (oldFile.exists()) oldFile.delete();
	if (outputFile.exists()) outputFile.delete();
	final String projectKey = (project + "_" + clusterName).replace("\\", "\\\\").replace("'", "''");
	String sql1 = "SELECT uid, group_concat(replace(phrases.phrase, ' ', '_') separator ' ') FROM phrases, phrases_desc WHERE " +
	    "project='"+ projectKey +"' and "+
	    "phrases.phrase = phrases_desc.phrase GROUP BY uid INTO OUTFILE '"+filepath+"'";
	// With threshold 2, a phrase stored three times stays with freq 3, and one stored once is left
	// out. Rows are ordered by falling frequency.
	String sql = "CREATE TABLE phrases_desc as (SELECT count(*) as freq, type, phrase FROM phrases WHERE project='"+
	    projectKey+"'"+
	    "  GROUP BY type, phrase "+
	    " HAVING freq >= "+phraseDocumentFrequency+""+
	    "  ORDER BY freq DESC)";
	// phrases_desc must be rebuilt before sql1 runs, because sql1 joins it to keep only the
	// phrases that passed the threshold. Spaces inside a phrase become underscores, so the
	// exported phrases are space-separated tokens.
	database.update("drop table if exists phrases_desc");
	database.update(sql);
	database.getTableInfo(sql1);
	// The export is renamed to project_cluster.txt, the name deleted above.
	outputFile.renameTo(targetFile);

	// Output data for Tag Hierarchy
	String basepath = citespaceDir;
	String projectName = project+"_"+clusterName;
	// Built with the same directory and project key as the renamed file.
	TagHierarchyBuilder builder = new TagHierarchyBuilder(basepath, projectName);
	builder.runReconstruction();

	String label = "Node Type: " + "phrases" + " (>="+phraseDocumentFrequency + ")";
	new ConceptTree(basepath, projectName, label, false);

	Toolkit.getDefaultToolkit().beep();
    }

  /**
   * Closes only the connection. Failures are logged and not thrown, since the constructors have
   * nothing left to do.
   */
  private void closeDatabase()
  {
    try
    {
	if (database.connection == null) return;
      database.connection.close();
    }
    catch (SQLException e)
    {
	System.err.println("ConceptTreeGenerator(447): db_close: "+e.getMessage());
    }
  }
 
    /**
     * Reads UTF-8 lines. With cutToken, "x:123" becomes "123", "a:b:c" becomes "b", and a line
     * without a colon is skipped. Any failure, including a null file, is logged and returns the
     * lines read so far.
     */
    private static ArrayList readLines(File f, boolean cutToken)
    {
	ArrayList lines = new ArrayList();
	String line;

	try
	{
	    FileInputStream fstream = new FileInputStream(f);
	    BufferedReader file = new BufferedReader(new InputStreamReader(fstream, "UTF-8"));
	    try
	    {
		while ((line=file.readLine())!=null)
		{
		    if (cutToken)
		    {
			String[] parts = line.split(":");
			if (parts.length < 2)
			    continue;
			line = parts[1];
		    }
		    lines.add(line);
		}
	    }
	    finally
	    {
		file.close();
		fstream.close();
	    }
	}
	catch(Exception e)
	{
	    System.err.println("ConceptTreeGenerator(501): "+(f == null ? null : f.getName())+": "+e.getMessage());
	}

	return lines;
    }
}
