/*
 * Builds a Swing panel that searches PubMed one year at a time and saves the results as ISI Export
 * text files. The Search button starts a SearchTask, which sets homeDir to the results directory
 * and calls search. For each year, search asks esearch for matching IDs, passes them in small
 * batches to fetchArticles, and writes the records gathered in the shared articles set to one
 * download file before clearing the set. fetchArticles and fetchAbstracts read efetch XML one
 * trimmed line at a time, so they rely on each element opening and closing on its own line, and
 * they use extractTag to pull out its text. The static homeDir is shared by the constructor, the
 * directory chooser, the search task and the file writer.
 */
package unnamed;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public final class SearchPanel extends JPanel{

	SearchTask searchTask;
	/**
	 * Holds the records that fetchArticles builds for the year being searched. search writes them
	 * out and clears the set after each year, so it never spans two years, and HashSet iteration
	 * means the export order is not the fetch order.
	 */
	private Set articles;
	private Map abstracts;

    /**
     * SearchTask overwrites this static value with the results directory text before calling
     * search, and search writes each download file under whatever path it holds at that moment.
     */
    static String homeDir = System.getProperty("user.home") + File.separator + "PubMed";
	private String query = "hypertension [mh]";

    private String startYear;
	private String endYear;
    private String retMax;
    JTextField queryField;
    JTextField retMaxField;
    public JTextField homeDirField;
    public JTextField resultsDirField;
    public JTextField startYearField;
    public JTextField endYearField;
    private JTextArea logArea;
    private JButton browseButton;
    JButton stopButton;
    private JButton searchButton;
    private StatementHolder buffer = new StatementHolder();

    
    
    public SearchPanel(JTextArea logArea){
    	super();

    	//homedir
    	File file;
    	// mkdir creates only the last path level, so this relies on the user home directory
    	// already existing, and its result is not checked.
    	if (! (file = new File(homeDir)).exists()){
    		file.mkdir();
    	}
    	// The default search covers the years 2010 to 2015 inclusive, with up to 25 IDs per year.
    	startYear = "2010";
    	endYear = "2015";
    	retMax = "25";

    	this.logArea = logArea;
    	homeDirField = new JTextField(23);
    	homeDirField.setText(homeDir);
    	homeDirField.setEditable(false);

        articles = new HashSet();
        abstracts = new HashMap();

    	queryField = new JTextField(10);
    	queryField.setText(query);

    	retMaxField = new JTextField(4);
    	retMaxField.setHorizontalAlignment(SwingConstants.RIGHT);
    	retMaxField.setText(String.valueOf(retMax));
    	
    	startYearField = new JTextField(3);
    	startYearField.setText(startYear);
    	endYearField = new JTextField(3);
    	endYearField.setText(endYear);

        searchButton = new JButton("Search");
    	searchButton.setEnabled(true);
    	searchButton.setToolTipText("Search PubMed and save data to local files in ISI Export format.");
		searchButton.addActionListener(new SearchAction(this));
		
		stopButton = new JButton("Stop");
		stopButton.setEnabled(false);
		stopButton.addActionListener(new StopAction(this));
    	
    
		JPanel queryPanel = new JPanel();
		queryPanel.add(new JLabel("Query "));
		queryPanel.add(this.queryField);
		queryPanel.add(this.startYearField);
		queryPanel.add(this.endYearField);
		queryPanel.add(this.retMaxField);
		queryPanel.add(this.searchButton);
		queryPanel.add(this.stopButton);

		JPanel guidelinePanel = new JPanel();
		JButton guidelineButton = new JButton("NCBI Guideline");
		guidelineButton.setToolTipText("Open the NCBI protocol webpage in your browser");
		guidelineButton.addActionListener(new HelpAction());
        final JLabel rateLabel = new JLabel("Run large jobs weekends or 9pm-5pm EST weekdays!");
		rateLabel.setToolTipText("The retrieval rate is no more than three requests per second to comply with the protocol.");
		rateLabel.setForeground(Color.red);
		guidelinePanel.add(guidelineButton);
		guidelinePanel.add(rateLabel);

		JPanel guidelineRow = new JPanel();
		guidelineRow.add(guidelinePanel);

		browseButton = new JButton("Browse");
		browseButton.setToolTipText("Find or create a directory for output");
		browseButton.addActionListener(new BrowseAction(this));
		JPanel homeRow = new JPanel();
		homeRow.add(new JLabel("Home Directory "));
		homeRow.add(homeDirField);
		homeRow.add(browseButton);
			
		JPanel resultsRow = new JPanel((new FlowLayout(FlowLayout.LEADING)));
		resultsRow.add(new JLabel("Results "));
		resultsDirField = new JTextField(35);
		resultsDirField.setEditable(false);
		// The results directory starts as the home directory plus SearchResults, and
		// chooseHomeDirectory resets it whenever the home directory changes.
		resultsDirField.setText(homeDirField.getText() + File.separator + "SearchResults");
		resultsRow.add(resultsDirField);

		JPanel centerPanel = new JPanel(new GridLayout(2,1));
		centerPanel.add(resultsRow);
		centerPanel.add(queryPanel);

		//add to this panel
		this.setLayout(new GridBagLayout());
		// The three rows are placed in one column at gridy 0, 1 and 2, each anchored at the top
		// left.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.VERTICAL;
		c.weightx = 0.5;
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		this.add(guidelineRow,c);

		c.gridx = 0;
		c.gridy = 1;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		this.add(homeRow,c);

		c.gridx = 0;
		c.gridy = 2;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		this.add(centerPanel,c);



    }
    
    /**
     * Appends one line to the shared log area, so callers pass text without a trailing newline.
     */
    private void log(String text){
    	logArea.append(text + "\n");
    }
    
    /**
     * Execute a search.
     * 
     * @param query
     * @param startYear
     * @param endYear
     * @param retMax
     */
public final void search(String query, String startYear, String endYear, String retMax){
    	
    	// Non-numeric text in these fields throws NumberFormatException here, before any request
    	// is sent or any file is written.
    	int retMaxTotal = Integer.parseInt(retMax);
    	int startYearInt = Integer.parseInt(startYear);
    	int endYearInt = Integer.parseInt(endYear);
    	logArea.setText("Searching PubMed for \"" + query + "\"......\n");
    	ArrayList ids = new ArrayList();
    	String url;
    	String beginPub;
    	int year = startYearInt;

    	
    	// Each year is handled on its own, with one esearch call, batched efetch calls, then one
    	// export file.
    	for (; year <= endYearInt; year++) {
    		try {

    			beginPub = year + "/" + "01" + "/" + "01";
    			// The base address can be replaced through the eutils.url system property, and
    			// otherwise defaults to the public E-utilities service.
    			url = System.getProperty("eutils.url", "https://eutils.ncbi.nlm.nih.gov/entrez/eutils/") + "esearch.fcgi?"; 
    			int retStart = 0;
    			

				try {
					// The year is appended as a publication-date filter, so the query hypertension
					// [mh] for 2010 gives term=hypertension+%5Bmh%5D+AND+2010[pdat]. RetMax caps
					// the IDs per year and RetStart is 0, so only the first retMax matches are
					// read.
					url += "db=pubmed" + "&term=" + URLEncoder.encode(query, "UTF-8")  + "+AND+" + year + "[pdat]" +
							"&RetMax=" + retMaxTotal + "&RetStart=" + retStart;
					System.err.println("PubMedSearch(299):" + url);
				} catch (UnsupportedEncodingException e) {
					System.err.println(e.getMessage());
				}

				//call PubMed
				try (InputStream inStream = new URI(url).toURL().openStream();
    			BufferedReader reader = new BufferedReader(new InputStreamReader(inStream))) {
    			String line = null;

    			int completed = 0;
    			int milestone = 1;
    			// Only lines that begin with <Id> count, so <Id>12345</Id> becomes 12345, and a
    			// progress mark goes to stderr after every 100 IDs.
    			while ((line = reader.readLine()) != null) {
    				line = line.trim();
    				if (line.startsWith("<Id>")) {
    			        ids.add(line.replaceAll("<[/]*Id>", ""));
    	    			completed ++;
    				}
    				if (completed >= milestone*100){
    					System.err.print((100*milestone) + "...");
	    				milestone ++;
    				}
    			}
				}
    			ids.trimToSize();
    			System.err.println("\nPubmedSearch(330): " + ids.size() + " PubMed IDs retrieved.");
    			
    	
    			// IDs are passed to fetchArticles in a batch each time bufferCounter reaches
    			// MAXIDS, with PubMedSearch.pause between full batches. The leftover batch is
    			// fetched after the loop, where fetchArticles pauses on its own at its end.
    			int MAXIDS = 10;
    			ArrayList idArray = new ArrayList();
    			int bufferCounter = 0;
    			for (Iterator i7 = ids.iterator(); i7.hasNext();) {
    				String pmid = (String)i7.next();
    					
    				idArray.add(pmid);
    				if (bufferCounter == MAXIDS) {
    					bufferCounter = 0;
    					this.fetchArticles(idArray);
    					idArray.clear();
    					PubMedSearch.pause();
    				}
    				
    				bufferCounter++;
    			}
    			//do last group too
    			this.fetchArticles(idArray);
    			System.err.println("\nPubmedSearch(347): " + articles.size() + " PubMed articles retrieved.");
    			
			}
			catch (Exception e) {
				// A failure in the request or parsing is only printed, and the export below is
				// still written with whatever records were collected for this year.
				System.err.println("PubMedSearch(350): " + e.getMessage());
			}
			
			//put articles into ISI Export format and save
			
			File exportFile;
			try {
				// Writes one file per year, named download plus the year (for example
				// download2012.txt), under the current homeDir, and FileWriter replaces any
				// existing file of that name.
				exportFile = new File(homeDir + File.separator + "download" + year + ".txt");
				
				FileWriter fw = new FileWriter(exportFile);
				BufferedWriter out = new BufferedWriter(fw);
				try {

				WosRecord2 rec;
				//header tags
				out.write("FN Thomson Reuters Web of Knowledge\nVR 1.0\n");
				// Each record's toString supplies its tagged lines between the header and the
				// closing EF tag.
				for( Iterator i5 = articles.iterator(); i5.hasNext(); ) 
				{
					rec = (WosRecord2)i5.next();
					out.write( rec.toString() );
				}
				
				//EF tag
				out.write("EF\n");
				
				out.flush();
				fw.flush();
				} finally {
				out.close();
				fw.close();
				}
				log("Saved: " + exportFile.getName());
				// Moves the caret to the end so the log area scrolls to the newest message.
				logArea.setCaretPosition(logArea.getText().length());
	    		
	    		// Clearing the set here keeps each year's file limited to that year's records.
	    		articles.clear();
			} catch (IOException io) {
				// When the write fails, the year's records are dropped as well, so the next year
				// starts with an empty set.
				log("Cannot save download" + year + ".txt: " + io.getMessage());
				articles.clear();
			}
			
			//clear year
			ids.clear();

    	}
    	
  

    	log("Done!\n");
    	log("NOTE: Since PubMed records do not include cited references, citation analysis is not feasible.");

    	
    }
     
    /**
     * Get abstracts for the given PubMed IDs.
     *  
     * @param pmids
     * @return
     */
    public static Map fetchAbstracts(ArrayList pmids){
        // A TreeMap from PMID string to abstract text, so the returned entries are sorted by PMID
        // compared as text.
        Map hash = new TreeMap();
        // Groups the IDs 200 per efetch request, so 450 IDs give groups of 200, 200 and 50. A full
        // group is copied before idArray is cleared, because otherwise the stored group would be
        // the same list that is then emptied.
        int MAXIDS = 200;
        ArrayList groups = new ArrayList();
		int bufferCounter = 0;
		ArrayList idArray = new ArrayList();
		for (Iterator i7 = pmids.iterator(); i7.hasNext();) {
			String pmid = (String)i7.next();
				
			idArray.add(pmid);
			if (++bufferCounter == MAXIDS) {
				bufferCounter = 0;
				ArrayList copy = new ArrayList();
				copy.addAll(idArray);
				groups.add(copy);
				idArray.clear();
			}
			
		}
		//do last group too
		if (!idArray.isEmpty()) groups.add(idArray);
        
		InputStream inStream = null;
		BufferedReader reader;        
        int count = 0;
        String line = null;
        System.err.println("PubMedSearch(645): Processing " + groups.size() + " groups (NCBI compliance):");
        for (Iterator i8 = groups.iterator(); i8.hasNext();) {
        	ArrayList group = (ArrayList)i8.next();
        	
        	StringBuilder sb = new StringBuilder();
        	for (Iterator i9 = group.iterator(); i9.hasNext();){
        		String id = (String)i9.next();
        		if (sb.length() > 0) sb.append(",");
        		sb.append(id);
        	}
        	// Progress goes to stderr as a count every 10 groups and a line break every 100.
        	if (++count%10 == 0) System.err.print(count + "..");
            if (count%100 == 0) System.err.print("\n");
        		
        	String url = System.getProperty("eutils.url", "https://eutils.ncbi.nlm.nih.gov/entrez/eutils/") + "efetch.fcgi?db=pubmed&id=" +
        	sb.toString() + "&rettype=xml&retmode=text";
 
        	//call
        	try {
        		inStream = new URI(url).toURL().openStream();
        	    reader = new BufferedReader(new InputStreamReader(inStream, StandardCharsets.UTF_8));
        		line = null;
        		
        		// Only the latest PMID and a running abstract are kept. An abstract is stored when
        		// </Abstract> closes, under the PMID seen before it, and the PMID is then reset so
        		// a second abstract with no new PMID line is not stored.
        		String pmid = "";
        		String abst = "";

                while ((line = reader.readLine()) != null) {
        			line = line.trim();
            		//read the fields

            		if (line.startsWith("<PMID ")){
            			pmid = SearchPanel.extractTag(line, "PMID");
            		}
            		else if (line.startsWith("<Abstract>")){
            			abst = "";
            		}
            		else if (line.startsWith("</Abstract>")){
            			if (pmid.length() > 0) hash.put(pmid,abst);
            			pmid = "";
            		}
               		else if (line.startsWith("<AbstractText>")) {
                		// Several AbstractText lines in one abstract are joined with single
                		// spaces.
                		if (abst.length() > 0) abst += " ";
                		if (line.contains("Label=")) System.err.println("PubMedSearch(693): " + line);
            			String text = SearchPanel.extractTag(line, "AbstractText");
            			if (text != null) abst += text;
                	}
                	
                }
                reader.close();
                inStream.close();
                
                // The pause follows each group that parsed without error, and on an exception the
                // finally block only closes the stream.
                PubMedSearch.pause();
        		
            }
        	catch (Exception e) {
        		System.err.println("PubMedSearch(703): " + e.getMessage());
        	}
        	finally {
        		try {
        			if (inStream != null) inStream.close();
        		} catch (IOException io) {
        			System.err.println("PubMedSearch(703): " + io.getMessage());
        		}
        	}
        }
        
        return hash;
    

    }
    
    /**
     * Extracts article information, given a list of PubMed IDs.
     * 
     * @param pmids
     */
    private void fetchArticles(ArrayList pmids){
		
		// Sends all the given IDs in one efetch request and turns each PubmedArticle element into
		// a WosRecord2 added to articles. The reader and stream are closed in the finally block,
		// and PubMedSearch.pause runs afterwards even when the request failed.
		InputStream inStream = null;
        BufferedReader reader = null;
        WosRecord2 rec = null;
        String line = null;
		try {
			int pmidsSize = pmids.size();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < pmidsSize; i++){
				if (i > 0) sb.append(",");
				String id = (String)pmids.get(i);
				sb.append(id);
			}
			

			String url = System.getProperty("eutils.url", "https://eutils.ncbi.nlm.nih.gov/entrez/eutils/") + "efetch.fcgi?db=pubmed&id=" +
					sb.toString() + "&rettype=xml&retmode=text";
			//call
			inStream = new URI(url).toURL().openStream();
		    reader = new BufferedReader(new InputStreamReader(inStream, StandardCharsets.UTF_8));
			line = null;
			
			String value = null;
			int pz;
			int page0 = 0;
			int page1 = 0;
			// Only the first PMID line in an article sets uniqueId, and later PMID lines are
			// ignored until the next <PubmedArticle> resets this flag.
			boolean pmidSet = false;

			//read and import line by line
			String lastName = "";
			String foreName = "";
            Set descriptors = new HashSet();
            Set qualifiers = new HashSet();
            PersonName person;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				//ignore
				if (line.startsWith("<?xml") ||
						line.startsWith("<!DOCTYPE") ||
						line.endsWith("PubmedArticleSet>")) continue;
				//create new record
				if (line.startsWith("<PubmedArticle>")) {
					// The field handlers below assume that rec was created by an earlier
					// <PubmedArticle> line.
					rec = new WosRecord2();
					pmidSet = false;
				}
				
				else if (line.startsWith("<PMID ")) {
					value = extractTag(line, "PMID");
					if (value != null && !pmidSet) {
						rec.uniqueId = "PubMed:" + value;
						pmidSet = true;
					}
				}
				else if (line.startsWith("<Volume>")) {
					value = extractTag(line, "Volume");
					if (value != null) rec.volume = value;
				}
				else if (line.startsWith("<Issue>")) {
					value = extractTag(line, "Issue");
					if (value != null) rec.issue = value;
				}
				else if (line.startsWith("<PubDate>")) {
					//get year; either "<Year>" or "<MedlineDate>" follow.
					line = reader.readLine();
					// The lines after <PubDate> are read directly here, so the date element must
					// be on the very next line. A Year line is followed by one more read for the
					// Month, while a MedlineDate line stands in for both.
					line = line.trim();
					if (line.startsWith("<Year>")) {
						value = extractTag(line, "Year");
						if (value != null) rec.year = value;
					}
					if (line.startsWith("<MedlineDate>")) {
						value = extractTag(line, "MedlineDate");
						//like "2000 Mar-Apr"
						if (value != null) {
							// Splitting on whitespace turns "2000 Mar-Apr" into year 2000 and
							// publication date Mar-Apr.
							String[] tmp = value.split("\\s"); 
							rec.year = tmp[0];
							if (tmp.length > 1) rec.publicationDate = tmp[1];
						}
					}
					else {
						//get month on next line
						line = reader.readLine();
						line = line.trim();
						if (line.startsWith("<Month>")) {
							value = extractTag(line, "Month");
							// Month text is stored upper-cased, so Mar becomes MAR.
							if (value != null) rec.publicationDate = value.toUpperCase();
						}
					}

				}
				else if (line.startsWith("<Title>")) { //journal title
					value = extractTag(line, "Title");
					if (value != null) rec.source = value;
				}
				else if (line.startsWith("<ISOAbbreviation>")) {
					value = extractTag(line, "ISOAbbreviation");
					if (value != null) rec.setJournalAbbrev(value);
				}
				else if (line.startsWith("<ArticleTitle>")) {
					value = extractTag(line, "ArticleTitle");
					if (value != null) {
						// Strips the brackets, so "[Title]" becomes "Title" and "[Title]." becomes "Title.".
						if (value.startsWith("[")) value = value.endsWith("].") ? value.substring(1, value.length()-2) + "." : value.substring(1, value.length()-1);
						rec.title = value;
					}
				}
				else if (line.startsWith("<MedlinePgn>")) {
					value = extractTag(line, "MedlinePgn");
					if (value != null) {
						// A shorter part after the dash replaces the end of the start page: "100-12"
						// gives begin 100, end 112, page count 12.
						if ((pz=value.indexOf("-")) > 0) {
							String[] pages = value.split("-");
							try {
								page0 = Integer.parseInt(pages[0]);
								page1 = Integer.parseInt(fullEndPage(pages[0], pages[1]));
								rec.beginPage = String.valueOf(page0);
								rec.endPage = String.valueOf(page1);
								rec.pageCount = String.valueOf(page1-page0);
							} catch (Exception e){
								// A range that is not numeric, such as e123-e130, fails to parse,
								// so the start part e123 is used for both pages and the count is
								// set to 1.
								rec.beginPage = pages[0];
								rec.endPage = pages[0];
								rec.pageCount = "1";
							}
							
						}
						else {
							// A single page such as 45, or a value starting with a dash, is used
							// as both begin and end page with a count of 1.
							rec.beginPage = value;
							rec.endPage = value;
							rec.pageCount = "1";
						}
					}
				}
				else if (line.startsWith("<AbstractText>")) {
					value = extractTag(line, "AbstractText");
					// Each AbstractText line overwrites the last, so only one paragraph is kept
					// here, unlike fetchAbstracts, which joins them.
					if (value != null) rec.abstractText = value;
                }
                
                else if (line.startsWith("<Affiliation>")){
                    value = extractTag(line,"Affiliation");
                    // Only the text before the first period is used. It is split on commas, and
                    // each part naming a University or Institute is appended, so "Dept of
                    // Medicine, University of X, City, Country." adds "University of X. ".
                    pz = value != null ? value.indexOf(".") : -1;
                    if (value != null && pz > 0){
                        value = value.substring(0,pz);
                        String[] parts = value.split(",");
                        String part;
                        for (int i = 0, length=parts.length; i<length; i++){
                            part = parts[i];
                            if (part.contains("University") || part.contains("Institute")) 
                            	rec.appendAddress(part.trim() + ". ");
                        }
                    }
                }
				else if (line.startsWith("<LastName>")) {
					// The last and fore names are held until <Initials> arrives, which creates the
					// author; both are reset afterwards.
					lastName = extractTag(line, "LastName");
				}
				else if (line.startsWith("<ForeName>")) {
					foreName = extractTag(line, "ForeName");
				}
				else if (line.startsWith("<Initials>")) {
					value = extractTag(line, "Initials");
					if (value != null) {
						person = new PersonName(foreName, lastName, value);
						rec.addAuthor(person);
					}
                    lastName = "";
                    foreName = "";
                }
				else if (line.startsWith("<PublicationType>")) {
					value = extractTag(line, "PublicationType");
					if (value != null){
						// The PubMed type Journal Article becomes Article, other types are kept as
						// given, and the last PublicationType line in the article wins.
						if (value.equals("Journal Article")) value = "Article";
						rec.docType = value;
					}
				}
	            else if (line.startsWith("<DescriptorName")) {
					// Headings flagged MajorTopicYN="Y" go to descriptors and become subject
					// categories, and all others go to qualifiers and become keywords.
					value = extractTag(line, "DescriptorName");
					if (value != null) {
						value = normalizeTerm(value).trim();
	        			if (line.indexOf("MajorTopicYN=\"Y\"") > 0) descriptors.add(value);
	        			else qualifiers.add(value);
					}
				}
	            else if (line.startsWith("<QualifierName")) {
					value = extractTag(line, "QualifierName");
					if (value != null) {
						value = normalizeTerm(value).trim();
	        			if (line.indexOf("MajorTopicYN=\"Y\"") > 0) descriptors.add(value);
	        			else qualifiers.add(value);
					}
	            }
	            
                else if (line.startsWith("</PubmedArticle>")){
                    //set subject categories from major MESH terms
                    StringBuilder sbTmp = new StringBuilder(); 
					String val;
					boolean first = true;
					// Major terms are joined with "; ", so A and B give "A; B", and HashSet order
					// decides the sequence. The same string fills both webCategories and
					// subjectCategories.
					for (Iterator i8 = descriptors.iterator(); i8.hasNext();){
						val = (String)i8.next();
						if (val.length() > 0){
							if (first) first = false; else sbTmp.append("; ");
							sbTmp.append(val);
						}
					}
					value = sbTmp.toString();
					rec.webCategories = value;
					rec.subjectCategories = value;

					//set keywords from the other MESH terms
					sbTmp = new StringBuilder(); 
					first = true;
					// Keywords are joined with ";" and no space, then lower-cased as a whole.
					for (Iterator i8 = qualifiers.iterator(); i8.hasNext();){
						val = (String)i8.next();
						if (val.length() > 0){
							if (first) first = false; else sbTmp.append(";");
							sbTmp.append(val);
						}
					}
					value = sbTmp.toString();
					rec.keywordsPlus = value.toLowerCase();
					

                    //set first author to "Unknown" if no author found
                    if (rec.getFirstAuthor() == null){
                    	// Makes sure every imported record has a first author.
                    	person = new PersonName("Unknown", "Unknown");
                    	rec.addAuthor(person);
                    }
                    
					//IMPORT RECORD
					articles.add(rec);
					// Nulling rec means later lines cannot change a record already in articles,
					// and clearing the sets stops one article's terms from carrying into the next.
					rec = null;
                    descriptors.clear();
                    qualifiers.clear();
					
                }
			}
		}
		catch (Exception e) {
			System.err.println("PubMedSearch(868): " + e.getMessage());
			// Prints the PMID of the record being built, if there is one, and the line being
			// processed when the failure occurred.
			System.err.println("PubMedSearch(869): " + (rec != null ? rec.uniqueId : null) + "\tLine: " + line);
		}
		finally {
			try {
				if (reader != null) reader.close();
				if (inStream != null) inStream.close();
			} catch (IOException io) {
				System.err.println("PubMedSearch(868): " + io.getMessage());
			}
		}
		
		// Pauses after every batch, including failed ones, so that consecutive efetch calls stay
		// spaced apart.
		PubMedSearch.pause();
    }
	
	/**
	 * Get the text value contained in the given XML tag.
	 * 
	 * @param line
	 * @param tag
	 * @return
	 */
	private static String extractTag(String line, String tag){
		line = line.trim();
		String value = null;
		// Takes the text between the first '>' and the closing tag after it, so <PMID
		// Version="1">123</PMID> gives 123. A closing tag on a later line, or no closing tag,
		// gives null.
		int p = line.indexOf(">",0);
		int q = line.indexOf("</" + tag + ">", p + 1);
		if (q > p) value = line.substring(p + 1, q);
		return value;
	}
	
	/** A shorter end page replaces the end of the start page: "1289" and "93" give "1293". */
	static String fullEndPage(String begin, String end) {
		// When the end is not shorter than the begin, as with 99 and 105, it is returned
		// unchanged.
		return end.length() < begin.length() ? begin.substring(0, begin.length() - end.length()) + end : end;
	}
	
	/**
	 * Split the string on commas, ampersands, hashes and semicolons, and join the
	 * tokens in reverse order with spaces, in uppercase.
	 * 
	 * @param line
	 * @return
	 */
	private static String normalizeTerm(String line){
		
		// Tokens fill the array from the back so the first token ends up last. "Hypertension,
		// Renal" gives Hypertension and " Renal", which are joined and trimmed to RENAL
		// HYPERTENSION.
		StringTokenizer st = new StringTokenizer(line,",&#;");
		int ntok = st.countTokens();
		String[] tok = new String[ntok];
		for (int i = ntok; st.hasMoreTokens();){
			tok[--i] = st.nextToken();
		}
		String val = "";
		for (int j = 0; j < ntok; j++){
			val += tok[j] + " ";
		}
		return val.toUpperCase().trim();
	}
    
	final void chooseHomeDirectory() {

    	//choose directory
    	File directory;
    	JFileChooser chooser = new JFileChooser(homeDir);
    	chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    	// Cancelling leaves everything unchanged; otherwise homeDir takes the chosen path before
    	// its existence is checked.
    	if (JFileChooser.CANCEL_OPTION == chooser.showSaveDialog(null)) return;
    	directory = chooser.getSelectedFile();
    	homeDir = directory.getAbsolutePath();

    	if (directory.exists()){
    		homeDirField.setText(homeDir);
    		
    		//see if directory has files and offer to delete
    		File[] files = directory.listFiles();
    		// For an existing directory with contents, the user may delete every listed entry.
    		// Each result is logged, and entries that File.delete cannot remove, such as non-empty
    		// subdirectories, are reported as not deleted.
    		if (files.length > 0) {
    			if (JOptionPane.showConfirmDialog(null, "There are " + files.length +
    			" files in this directory. Remove them?") == JOptionPane.YES_OPTION) {
    				for (int i = 0; i < files.length; i++){
    				
    					if (files[i].delete()){
    						logArea.append(files[i].getAbsolutePath() + " deleted.\n");
    					}
    					else {
    						logArea.append(files[i].getAbsolutePath() + " cannot be deleted.\n");
    					}
    				}
    			}
    		}
    		resultsDirField.setText(homeDir + File.separator + "SearchResults");
    		searchButton.setEnabled(true);
			return;
    	}
    	// A missing directory is created together with its parents, and only on success are the
    	// fields updated and Search enabled.
    	if (directory.mkdirs()){
            JOptionPane.showMessageDialog(null,homeDir + " does not exist. It was successfully created.");
            homeDirField.setText(homeDir);
    		resultsDirField.setText(homeDir + File.separator + "SearchResults");
            searchButton.setEnabled(true);
        }
        else JOptionPane.showMessageDialog(null, homeDir + " does not exist. Failed to create. Try again.");

    }

	public final String getStartYear() {
		// Reloads the cached value from the text field on each call, so it matches the current
		// text.
		startYear = startYearField.getText();
		return startYear;
	}
	
	public final String getEndYear() {
		endYear = endYearField.getText();
		return endYear;
	}
	
}
