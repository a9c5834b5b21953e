/*
 * Holds one labelled text record, with its source label and its text both lowercased, and provides
 * the static readers that build such records, plus buildReport, which compares two data sources.
 * buildReport loads the first two selections, through readDirectory for type 0 or loadWoS for type
 * 1, and concatenates their records with the first source first. It hands the combined list to
 * SpectralDecomposition and, from the truncated result, forms a record-by-record matrix. Positive
 * similarities between the two sources become NetworkEdge objects, and the first five after
 * sorting are printed to standard error. The returned report carries the leading singular values
 * with their top terms, the rank, the cut-off K and the matrix size.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ReportBuilder 
{
	
  /**
   * Lowercased label; readDirectory and loadWoS build it as the marker followed by a heading.
   */
  String source;
  public String text;
  /**
   * The three-argument constructor keeps a reference to the caller's list; the two-argument
   * constructor starts with an empty one.
   */
  ArrayList items;
  
  public ReportBuilder(String source, String contents)
  {
  	// Both strings are lowercased on entry, so a null source or null contents throws
  	// NullPointerException.
  	this.source = source.toLowerCase();
  	this.text = contents.toLowerCase(); 
  	this.items = new ArrayList();
  }

  public ReportBuilder(String source, String contents, ArrayList list)
  {
  	this.source = source.toLowerCase();
  	this.text = contents.toLowerCase(); 
  	this.items = list;
  }

  public final String toString()
  {
  	return source + "\t" + text;
  }

  /**
   * Reads a UTF-8 file and returns lowercased text lines, or sentences when autoSplit is set.
   * Abbreviations are normalized first so that they do not break sentences.
   */
  public static ArrayList readSentences(File input, boolean autoSplit)
  {
  	ArrayList records = new ArrayList();
  	
  	try
  	{
  		FileInputStream fis = new FileInputStream(input.getAbsolutePath());
  		InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
  		BufferedReader br = new BufferedReader(isr);
  		String line = null;

  	  StringBuilder sb = new StringBuilder();
  	  while ((line = br.readLine()) != null) // one line one text; one file multiple texts
  	  {
  	  	// Stops reading at the first line that, once trimmed, reads References in any case; it and
  	  	// everything after it are dropped.
  	  	if (line.trim().equalsIgnoreCase("References")) break;
  	  	
  	  	// Apostrophes are removed, and abbreviations are rewritten without their periods before
  	  	// lowercasing, so the case-sensitive patterns still match and the later split does not cut
  	  	// inside them; for example, "et al. found" stays in one sentence.
  	  	line = line.replaceAll("[\u2019'`]+", ""); // to keep possessive
  	  	line = line.replaceAll("Fig\\. ", "Figure ");
  	  	line = line.replaceAll("et al\\.", "et al");
  	  	line = line.replaceAll(" v\\. ", " versus ");
  	  	line = line.replaceAll("U\\.S\\.A\\.", "USA");
  	  	line = line.replaceAll("U\\.S\\.", "US");
  	  	line = line.replaceAll("S\\.Ct\\.", "SCt");
  	  	line = line.replaceAll("L\\.Ed\\.2d", "LEd2d");
  	  	line = line.replaceAll("&#x2014;", "-");
  	  	
  	  	// Lines are rejoined with newlines so the later split restores them one per record; runs
  	  	// of blank lines collapse because the split pattern takes one or more newlines.
  	  	if (sb.length() > 0) sb.append("\n");
  	  	sb.append(line);
  	  }
  	  
  	  br.close();
  	  isr.close();
  	  fis.close();
  	  
  	  // Now turn into sentences.
  	  for (String rawLine : sb.toString().toLowerCase().split("[\\n]+"))
  	  {
  	  	// Lines shorter than five characters after trimming are dropped.
  	  	if (rawLine.trim().length() >= 5)
  	  	{
    	  	// Collapses runs of periods, so "end... next" becomes "end. next" and is then split at
    	  	// that point.
    	  	rawLine = rawLine.replaceAll("[\\.]+", ".");
    	  	
    	  	// sentence
    	  	if (autoSplit)
    	  	{
    	  		// Splits at a period, semicolon or question mark followed by whitespace; the
    	  		// delimiter is consumed, so every sentence except the last in the line loses its
    	  		// final mark.
    	  		for (String sen : rawLine.split("[\\.\\;\\?]\\s+")) records.add(sen);
    	  	}
    	  	else
    	  	{
    	  		records.add(rawLine);
    	  	}
  	  	}
  	  }
  	}
  	catch(IOException ioe)
  	{
  		// On failure the returned list is empty, because records are only added after the whole
  		// file has been read.
  		System.err.println("KeyValue(124): " + ioe.getMessage());
  	}
  	
  	return records;
  }

  /**
   * Extracts paragraph bodies from tagged text, either one record per paragraph or, with
   * autoSplit, one record per sentence across all paragraphs.
   */
  public static ArrayList readParagraphs(File input, boolean autoSplit)
  {
  	ArrayList records = new ArrayList();

  	try
  	{
  		FileInputStream fis = new FileInputStream(input.getAbsolutePath());
  		InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
  		BufferedReader br = new BufferedReader(isr);
  		String line = null;

  	  StringBuilder sb = new StringBuilder();

  	  while ((line = br.readLine()) != null) // one line one text; one file multiple texts
  	  {
  	  	// Non-empty lines are joined with a space, so the whole file becomes one line and the
  	  	// paragraph pattern, whose dot does not match line breaks, can span the original lines; an
  	  	// empty line adds a period instead, which later ends a sentence when a space follows it.
  	  	if (line.length() > 0)
  	  	{
  	  		sb.append(" "); // condense
  	  		
  	  		// mappings:
  	  		
  	  		// dochead      <p>
  	  		// documentdiv  <p>
  	  		
  	  		line = line.replaceAll("<dochead(.*?)>", "<p>");
  	  		// Tags are mapped before lowercasing, so only the lowercase tag names shown here are
  	  		// rewritten to <p> and </p>.
  	  		line = line.replaceAll("</dochead(.*?)>", "</p>");
  	  		line = line.replaceAll("<documentdiv(.*?)>", "<p>");
  	  		line = line.replaceAll("</documentdiv>", "</p>");
  	  		
  	  		sb.append(line);
  	  	}
  	  	else
  	  	{
  	  		sb.append(".");
  	  	}
  	  }
  	  
  	  br.close();
  	  isr.close();
  	  fis.close();
  	  
  	  String contents = sb.toString().toLowerCase();

  	  // Each body between <p> and </p> is one candidate paragraph; the non-greedy group stops at
  	  // the first closing tag.
  	  Pattern contentPattern 	=	Pattern.compile("<p>(.*?)</p>");
  	  Matcher matcher = contentPattern.matcher(contents);

  	  // sb is reused here, switching from holding the file text to collecting paragraph bodies for
  	  // the sentence split.
  	  sb.setLength(0); // CAREFUL: REUSE
  	  while (matcher.find())
  	  {
  	  	String body = matcher.group(1);
  	  	
  	  	// CHECK
	  	  if (body.contains("<link>")) continue;
	  	  // Bodies that contain <link> or are shorter than 50 characters are skipped.
	  	  if (body.length() < 50) continue;
  	  	
  	  	// regularize:
  	  	
  	  	if (body.contains("\u2019")) body = body.replaceAll("\u2019", "");
  	  	body = body.trim();
  	  	
	  	  // Without autoSplit each paragraph becomes one record; with it, all bodies are joined
	  	  // and split into sentences after the loop.
	  	  if (!autoSplit)
	  	  {
  	  		records.add(body);
	  	  }
	  	  else
	  	  {
	  	  	sb.append(body + " "); // CONDENSE
	  	  }
  	  }

  	  if (autoSplit)
  	  {
    	  String corpus = sb.toString();
    	  
    	  // pack in sentences
  	  	corpus = corpus.replaceAll("fig\\. ", "figure ");
  	  	// These rewrites apply only in the autoSplit path, and they stop "fig." and "et al." from
  	  	// ending a sentence.
  	  	corpus = corpus.replaceAll("et al\\.", "et al");
    	  for (String sentence : corpus.split("[\\.\\;\\?]\\s+")) records.add(sentence);
  	  }
  	}
  	catch(IOException ioe)
  	{
  		System.err.println("KeyValue(200): " + ioe.getMessage());
  	}

  	return records;
  }
  
  /**
   * Turns every .txt file in a directory into records, pairing each block of long body lines with
   * the short heading line that came before it.
   */
  private static ArrayList readDirectory(String input, String marker)
  {
  	ArrayList records = new ArrayList();

  	File path = new File(input);
  	if (!path.exists())
  	{
  		System.err.println(path.getAbsolutePath() + " does not exist.");
  		return records;
  	}
  		
  	File[] files = path.listFiles();
  		
  	for (File input1 : files)
  	{
  		// Only files whose names end in .txt are read; all other entries in the directory are
  		// ignored.
  		if (!input1.getName().endsWith(".txt")) continue;
  		
  		try
    	{
    		FileInputStream fis = new FileInputStream(input1);
    		InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
    		BufferedReader br = new BufferedReader(isr);
    		String line = null;
    		
    		Stack headings = new Stack();
    		ArrayList sentences = new ArrayList();
    		// Set once a body line has been seen since the last emitted record; it decides whether
    		// the next heading closes a record.
    		boolean hasReadCaption = false;
    	  while ((line = br.readLine()) != null) // one line one text; one file multiple texts
    	  {
    	  	line = line.trim().toLowerCase();
    	  	int len = line.length();
    	  	
    	  	if (len < 5) continue;
    	  	
    	  	if ((line.indexOf("\u00b7 \u00b7 \u00b7")) >= 0) continue;    		
    	  	if ((line.indexOf(".......")) >= 0) continue;    		
    	  	
    	  	// Lines longer than 100 characters count as body text.
    	  	if (len > 100) // content    		
    	  	{
    	  		sentences.add(line);
    	  		hasReadCaption = true;
    	  		continue;
    	  	}
    	  	
    	  	boolean isCaption = false;
    	  	// Short lines that start with "figure ", "table " or "$" are dropped as captions;
    	  	// every other short line is treated as a heading.
    	  	if (line.startsWith("figure ") || line.startsWith("table ") || line.startsWith("$")) isCaption =  true;
    	  	
    	  	if (!isCaption)
    	  	{
        		// headings
        		if (hasReadCaption) // dump last record
        		{
      	  		hasReadCaption = false;

      	  		StringBuilder sb2 = new StringBuilder();
      	  		for (Iterator i = sentences.iterator(); i.hasNext(); ) sb2.append(" " + (String) i.next()); // condense
      	  		
      	  		String lastHeading = "+";
      	  		if (!headings.empty()) lastHeading = (String) headings.pop();
      	  		
      	  		ReportBuilder doc = new ReportBuilder(marker + lastHeading, sb2.toString().trim());
        	  	records.add(doc);
        	  	System.err.println(doc.toString());
        	  	// Earlier headings that preceded the emitted one are discarded together with the
        	  	// stack.
        	  	headings.clear();
      	  		sentences.clear();
        		}
      	  		
      	  	headings.push(line);
    	  	}

    	  }
    	  
    	  // Flushes the final record, since body text with no heading after it would otherwise be
    	  // lost.
    	  if (hasReadCaption) // dump last record
    	  {
    	  	StringBuilder sb2 = new StringBuilder();
    	  	for (Iterator i = sentences.iterator(); i.hasNext(); ) sb2.append(" " + (String) i.next()); // condense
    	  	String lastHeading = "+";
    	  	if (!headings.empty()) lastHeading = (String) headings.pop();
    	  	records.add(new ReportBuilder(marker + lastHeading, sb2.toString().trim()));
    	  }
    	  
    	  br.close();
    	  isr.close();
    	  fis.close();
    	}
    	catch(IOException ioe)
    	{
    		// A read error abandons only the rest of this file; records already built, including
    		// those from this file, are kept.
    		System.err.println(input1.getAbsolutePath() + ": " + ioe.getMessage());
    		
    	}
  	}
  	
  	return records;
  }

  // Web of Science records, keyed by the marker and a citation heading.
  private static ArrayList loadWoS(String path, String marker)
  {
  	ArrayList records = new ArrayList();
  	for (WosRecord record : (ArrayList<WosRecord>) new WosParser(path).readRecords())
  	{
  		Reference2 entry = record;
  		// The label is the marker plus the first author, the issue in parentheses and the volume;
  		// the record's text is the DOI.
  		String heading = record.getFirstAuthor().toString() + " (" + entry.issue + ") " + entry.volume;
  		records.add(new ReportBuilder(marker + heading, entry.doi));
  	}
  	return records;
  }
  
	/**
	 * Reads only the first two selections even when more are listed, so callers must supply at
	 * least two; numSources is used only to size the arrays.
	 */
	public static String buildReport(ArrayList selections)
	{
		
	  //////////////////
	  // Parse sources
	  //////////////////
	  
	  int numSources = selections.size();
	  
	  ArrayList sources = new ArrayList(numSources);
	  int[] range = new int[numSources];
	  
		String label = null;
		String path = null;
		int dataType = 0;
		
	  for (int i = 0; i < 2; ++i)
	  {
	  	LabeledCount selection = (LabeledCount) selections.get(i);
	  	path = selection.name;
	  	dataType = selection.count;
	  	label = selection.label;
	  	
	  	ArrayList data = null;
	  	switch(dataType)
	  	{
	  	case 0: data = readDirectory(path, label); break;
	  	case 1: data = loadWoS(path, label); break;
	  	default: break;
	  	}

	  	// range[i] holds the record count of source i, which is later used to split combined
	  	// indices between the two sources.
	  	range[i] = data.size();
	  	sources.add(data);
	  }
	  
	  //////////////////
	  // Build report
	  //////////////////
	  
	  StringBuilder sb = new StringBuilder(); // report

	  // Combine the records of both sources into one set.
	  ArrayList combined = new ArrayList();
	  // Order matters: records 0 to range[0]-1 come from the first source and the next range[1]
	  // records from the second, and the similarity scan and the lookups below depend on this.
	  combined.addAll((ArrayList) sources.get(0));
	  combined.addAll((ArrayList) sources.get(1));
	  
	  
    //////////////////////
    // Terms from top SVs
    //////////////////////
	  
    SpectralDecomposition spectrum = new SpectralDecomposition(combined, 0, 1, 1);
    spectrum.weights = null;
    
    Jama.Matrix termMatrix = spectrum.termMatrix;
    int rank = spectrum.rank;
    double [] singularValues = spectrum.singularValues;
    
    if (singularValues != null)
    {
	    // Up to five leading singular values are reported, each followed by the result of
	    // spectrum.topTerms(5, i, true).
	    for (int i = 0; i < singularValues.length && i < 5; ++i)
	    {
	    	sb.append(singularValues[i] + "\t\n");
	    	sb.append(spectrum.topTerms(5, i, true) + "\n");
	    }
    }

    // K caps the kept dimensions at 50, or at the rank when that is smaller; for example, rank 12
    // gives K 12.
    int K = 50;
    K = Math.min(rank, K);
    
    sb.append("Rank: " + rank + "\tK: " + K + "\n");
    
    spectrum.truncate(K);
    
    Jama.Matrix U = spectrum.leftMatrix;
    Jama.Matrix V = spectrum.rightMatrix;

    // Jama matrix products throw IllegalArgumentException when inner dimensions disagree; Vp1 =
    // As'As holds the products of every pair of columns of As.
    Jama.Matrix As = U.copy().times(V.transpose()).times(termMatrix);
    Jama.Matrix Vp1 = As.transpose().times(As);
    
    sb.append("A'A\t" + Vp1.getRowDimension() + "x" + Vp1.getColumnDimension() + "\n");

    // Scan for doc sim matrix.
    int range0 = range[0];

    int j = 0;
    
    
    ArrayList edges = new ArrayList();
    
    System.err.println("Composite(268): doc similarity matrix:");
    // Only the cross block is scanned, with i over first-source records and j over second-source
    // records, so pairs from the same source never become edges.
    for (int i = 0; i < range[0]; ++i)
    {
    	for (j = range[0]; j < range[0] + range[1]; ++j)
    	{
    		double sim = Vp1.get(i, j);
    		System.err.print(sim + "\t");
    		
    		// Keeps strictly positive similarities; because the test is negated, zero, negative
    		// and NaN values are all skipped.
    		if (!(sim > 0)) continue;
    		// Example: a similarity of 0.8 gives an edge with distance 0.2 and weight 0.8.
    		NetworkEdge e = new NetworkEdge(i, j, 1 - sim, sim); // 1 - sim = d
    		edges.add(e);
    	}
    	System.err.println("\n");
    }

    NetworkEdge[] edgeList = (NetworkEdge[]) edges.toArray(new NetworkEdge[edges.size()]);
    // Sorted by NetworkEdge's own ordering; the first five edges after sorting are printed.
    Arrays.sort(edgeList);
    
    for (int i = 0; i < 5 && i < edgeList.length; ++i)
    {
    	NetworkEdge edge = edgeList[i];
    	
    	ReportBuilder s0 = (ReportBuilder) ((ArrayList) sources.get(0)).get(edge.source);
    	// target is an index in the combined order, so subtracting range0 gives the position
    	// within the second source; for example, range0 3 and target 4 give its second record.
    	ReportBuilder s1 = (ReportBuilder) ((ArrayList) sources.get(1)).get(edge.target - range0);
    	
    	System.err.println(i + "\t" + edge.weight);
    	System.err.println(" \t" + edge.source + "\t" + s0.source + "\n\t\t" + s0.text);
    	System.err.println(" \t" + edge.target + "\t" + s1.source + "\n\t\t" + s1.text);
    	System.err.println("------------------------------------");
    }

    // Plots up to three projections and stops early when the rank is below three.
    for (int i = 0; i < 3 && i < rank; ++ i)
    {
      spectrum.plot(spectrum.projection, i, "(" + i + ", " + (i + 1) + ")");
    }
	      
	  // Only the singular values, terms, rank, K and matrix size reach the returned text; the
	  // edges and the similarity matrix go to standard error.
	  return "\nREPORT\n" + sb.toString();
	}

}
