/*
 * Builds a Swing panel that turns PubMed NBIB text exports into Web of Science style plain-text
 * files, with instructions, directory choosers, two buttons and a log area. The convert button's
 * listener clears the log and calls convertDirectory, which takes the input and output directories
 * from the chooser, runs parseNbib on every ".nbib" file and writes each returned WosRecord's
 * toWosText output to one file per input. parseNbib reads a file line by line, starting a fresh
 * WosRecord at each PMID line and filling it from the tagged lines that follow; the record joins
 * the result list when its SO line is read. The month-name map filled in the constructor is read
 * only while parsing PHST dates.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Converts Pubmed NBIB formatted records to Web of Science plain text format.
 */
public final class PubmedConverterPanel extends JPanel{

	/**
	 * Copied from the chooser at the start of every conversion, so they hold the directories of
	 * the latest run.
	 */
	private File inputDir = null;
    private File outputDir = null;

    private DataDirectoryChooser directoryPanel;
    /**
     * Package-private so ConvertActionListener can clear it before each conversion;
     * convertDirectory then appends per-file counts and a grand total.
     */
    JTextArea logArea;

	private JButton convertButton;
    private JButton pubmedButton;

    /**
     * Keys are month numbers without a leading zero, matching parseNbib, which turns "07" into "7"
     * before the lookup, so "7" gives "JUL".
     */
    private Map monthNames = new HashMap();
    
    public PubmedConverterPanel(){
    	
        monthNames.put("1", "JAN");
        monthNames.put("2", "FEB");
        monthNames.put("3", "MAR");
        monthNames.put("4", "APR");
        monthNames.put("5", "MAY");
        monthNames.put("6", "JUN");
        monthNames.put("7", "JUL");
        monthNames.put("8", "AUG");
        monthNames.put("9", "SEP");
        monthNames.put("10", "OCT");
        monthNames.put("11", "NOV");
        monthNames.put("12", "DEC");
        
        directoryPanel = new DataDirectoryChooser();
        directoryPanel.layoutPanels();
        directoryPanel.setPanelsBackground(new Color(247, 224, 141));
        logArea = new JTextArea(10, 10);
        logArea.setEditable(false);

        convertButton = new JButton("Pubmed (NBIB) \u2192 WoS");
        convertButton.setToolTipText("Convert Pubmed records to the Web of Science plain format");
        convertButton.addActionListener(new ConvertActionListener(this));
        
        pubmedButton = new JButton("Go to PubMed");
        pubmedButton.setToolTipText("Open the PubMed page in a new browser"); 
        pubmedButton.addActionListener(new PubmedLinkListener());
        
        String instructionHTML = 
       		   "<html><body><h1>Converting PubMed NBIB Formatted Files for CiteSpace " + 
		       "<small>6/23/2021</small></h1><p>" +
		       "On PubMed, search for records of interest and save results in NBIB formatted files as follows:<ol>" +
		       "<li>Choose the <b>Send to</b> option and select <b>Citation manager</b></li>" +
		       "<li>Save the NBIB file to the Input Directory</li>" +
		       "<li>Start the conversion</li>" +
		       "<li>Use the converted file in the output directory as input data files for CiteSpace</li>" +
		       "</ol></p>" +
		       "<h3>Mapping NBIB to the Web of Science (WoS) Format</h3>" +
		       "<table border=\"1\">" +
		       "<tr><th>NBIB Field</th><th>Example</th><th>WoS Field</th><th>Example</th></tr>" +
				   "<tr><td>PMID</td><td>32701395</td><td>UT</td><td>32701395</td></tr>" +
				   "<tr><td>OT</td><td>COVID-19</td><td>DE</td><td>COVID-19</td></tr>" +
				   "<tr><td>MH</td>covid-19 vaccines/genetics/*immunology/*pharmacology<td>SC</td><td>covid-19 vaccines; genetics</td></tr>" +		       
		       "</table>" +
		       "</body></html>";     
		       
        final JPanel headerPanel = new JPanel();

        final JEditorPane editorPane = new JEditorPane();
        editorPane.setContentType("text/html;charset=UTF-8");
        editorPane.setEditable(false);
        editorPane.setBackground(new Color(237,237, 237));
        editorPane.setText(instructionHTML);
        // Puts the caret at the start of the text so the view opens on the heading.
        editorPane.setCaretPosition(0);
        editorPane.addHyperlinkListener(new PubmedHyperlinkOpener());
        headerPanel.add(editorPane);
        
        final JPanel buttonPanel = new JPanel();
        buttonPanel.add(pubmedButton);
        buttonPanel.add(convertButton);

        final JPanel boxPanel = new JPanel();
        boxPanel.setLayout(new BorderLayout());
        boxPanel.add(headerPanel, BorderLayout.NORTH);
        boxPanel.add(directoryPanel, BorderLayout.CENTER);
        boxPanel.add(buttonPanel, BorderLayout.SOUTH);
        
        setLayout(new BorderLayout());
        add(boxPanel, BorderLayout.NORTH);
        add(new JScrollPane(logArea), BorderLayout.CENTER);
    }

    /**
     * Converts each Pubmed NBIB formatted file in the input directory to a Web of Science TXT formatted file.
     */
    final void convertDirectory(){

		// Show cursor busy
   		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // The cursor is reset before the dialog and the method returns, so nothing is read or
        // written unless both directories are set.
        if(!directoryPanel.checkDirectories()){
           setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
           JOptionPane.showMessageDialog(null, "Please set both input and output directories.");
           return;
        }
        
        inputDir = directoryPanel.inputDir;
        outputDir = directoryPanel.outputDir;

        int totalRecords = 0;
        File[] files = inputDir.listFiles();
        ArrayList records;
        for(int i = 0; i < files.length; i++){
           // The suffix test is case-sensitive, so a file named "x.NBIB" is skipped.
           if(! files[i].getName().endsWith(".nbib")) continue;
			
           records = parseNbib(files[i]);
           
           try{
	           String name = files[i].getName();
	           // Drops the five characters of ".nbib", so "covid.nbib" is written as
	           // "download_wos_covid.txt" in the output directory.
	           name = name.substring(0, name.length() - 5);
		       FileWriter fileWriter = new FileWriter(outputDir + File.separator + "download_wos_" + name + ".txt");
		       // The try-with-resources closes the buffered writer, and through it the file
		       // writer, even when a write fails.
		       try(BufferedWriter writer = new BufferedWriter(fileWriter)){
			    WosRecord r;
			    for(Iterator j = records.iterator(); j.hasNext(); ){
			    	r = (WosRecord)(j.next());
			    	writer.write(r.toWosText() + "\n"); 
			    }
			    writer.flush();
		       fileWriter.flush();
		       }
			    // These log lines and the total update are reached only after the whole file was
			    // written; on an IOException the file's records are not counted and the loop moves
			    // on to the next file.
			    logArea.append("Conversion Completed:\n");
			    logArea.append("\tRecords\tInput Files:\n");
			    logArea.append("\t" + records.size() + "\t" + files[i].getName() + ".\n");
			    totalRecords += records.size();
		    }catch(IOException e){
		       System.err.println("Pubmed_Tab(482): " + e.getMessage());
		    }
        }
        
        logArea.append("\nThe Number of Records Converted in Total:\n\t" + totalRecords + "\n");

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          // Make the beep to signal the job is done.
        java.awt.Toolkit.getDefaultToolkit().beep();
    }
    
    /**
     * Parses a single NBIB formatted file.
     * @param file the NBIB formatted file.
     * @return records an arraylist of records.
     */
    private ArrayList parseNbib(File file){
		// Records are collected in the order their SO lines appear.
		ArrayList<WosRecord> records = new ArrayList<WosRecord>();
       try(FileReader fileReader = new FileReader(file);
	       BufferedReader reader = new BufferedReader(fileReader)){
	       
	       WosRecord record = null;
	       ArrayList<RecordAuthor> authorsAU = null;
	       ArrayList<RecordAuthor> authorsAF = null;
	       ArrayList<String> keywords = null;
	       ArrayList<String> subjects = null;		  
	       int lnCounter = 0;
	       String line = null;
	       while((line = reader.readLine()) != null){
	       	lnCounter++;
	       	//  skip empty lines
	       	if(line.isBlank()) continue;
	       	//  skip useless fields
	       	if(line.startsWith("CRDT-")) continue;
	       	if(line.startsWith("EDAT-")) continue;
	       	// Without this skip a "MHDA-" line would be taken by the MH test below as a subject
	       	// heading.
	       	if(line.startsWith("MHDA-")) continue;
	       	if(line.startsWith("PST -")) continue;
	       	//  skip subfields
	       	if(line.startsWith("OTO")) continue;
	       		       	
		    // Values start at column 6 because NBIB tags are padded to four characters and
		    // followed by "- ", so "PMID- 32701395" gives "32701395".
		    if(line.startsWith("PMID")){
	       	   String pmid = line.substring(6);
		       // Later tagged lines write into this record and these fresh lists until the next
		       // PMID line replaces them.
		       record = new WosRecord();
		       record.setAccession("PubMed:" + pmid);
		       record.pubmedId = pmid;
		       authorsAU = new ArrayList();
		       authorsAF = new ArrayList();
		       subjects = new ArrayList();
		       keywords = new ArrayList();
		       continue;
		    }
		    
		    // The title text is stored in the record's volume field.
		    if(line.startsWith("TI")){
		    	record.volume = line.substring(6);
				continue;
			}
			
			// Abstract lines continue while lines begin with a space; each continuation is taken
			// from column 6 and joined after a newline and three spaces, and the result is passed
			// to setDoi.
			if(line.startsWith("AB")){
				StringBuilder s = new StringBuilder();
				s.append(line.substring(6));
				while((line = reader.readLine()) != null){
					lnCounter++;
					if(line.startsWith(" ")){
						try{
							if(s.length() > 0) s.append("\n   ");
							s.append(line.substring(6));
						}catch(StringIndexOutOfBoundsException e){
							// A continuation line shorter than six characters is reported on
							// stderr with its line number and left out.
							System.err.println("Pubmed_Tab(219): " + lnCounter + ": " + line);
						}
					}else{
						break;
					}
				}
		    	record.setDoi(s.toString());
				// When the loop stops on a non-continuation line, that line stays in line and goes
				// through the tests below in this same pass; at end of file the outer loop ends.
				if(line == null) break;
			}
			
			if(line.startsWith("CN ")){
				line = line.substring(6);
				// The group name, with ", CN" added, becomes an author only when no FAU author has
				// been collected for this record yet.
				if(authorsAF.isEmpty()){
					RecordAuthor author = new RecordAuthor();
					author.customFormat = line + ", CN";
					authorsAF.add(author);
				}
			}
			
			// Only the five listed publication types are stored; any other PT value leaves
			// documentType as it was.
			if(line.startsWith("PT ")){
				String str = line.substring(6);
				if(str.equals("Letter") || str.equals("Review")
					|| str.equals("News") || str.equals("Journal Article")
					|| str.equals("Editorial")){
					record.documentType = str;
				}
				continue;
			}
			
			// Continuation lines are trimmed and appended after a space. If the next line is
			// another AD, its text is joined after a newline and that line is consumed here.
			if(line.startsWith("AD")){
				StringBuilder aAddress = new StringBuilder();
				aAddress.append(line.substring(6));
				while((line = reader.readLine()) != null){
					lnCounter++;
					if(line.startsWith(" ")){
						if(aAddress.length() > 0) aAddress.append(" ");
						aAddress.append(line.trim());
					}else{
						if(line.startsWith("AD")) 
						aAddress.append("\n" + line.substring(6));
						break;
					}
				}
				// Affiliations build up across the AD lines of one record, separated by newlines.
				String str2 = record.affiliations;
				if(str2.length() > 0) str2 += "\n" + aAddress.toString();
				else str2 = aAddress.toString();
				
				int index = str2.indexOf("Electronic address:");
				if(index > 1){
				    String str3 = str2.substring(index + 20);
				    if(str3.endsWith(".")) str3 = str3.substring(0, str3.length() - 1);
				    str2 = str2.substring(0, index);
				    // Each address found replaces the previous email value rather than adding to
				    // it.
				    record.emailAddresses = str3;
				}
				
				record.affiliations = str2;
				if(line == null) break;
			}
			
			// Full names from FAU go to authorsAF as customFormat, while short AU names go to
			// authorsAU as customName.
			if(line.startsWith("FAU ")){
				String fau = line.substring(6);
				RecordAuthor author = new RecordAuthor();
				author.customFormat = fau;
				authorsAF.add(author);
				continue;	
			}

			if(line.startsWith("AU ")){
				// Only the first whitespace becomes ", ", so "Smith J" turns into "Smith, J".
				String au = line.substring(6).replaceFirst("\\s", ", ");
			    RecordAuthor author = new RecordAuthor();
			    author.customName = au;
				authorsAU.add(author);
				continue;	
			}
			
		    if(line.startsWith("LA")){
		    	String str = line.substring(6);
		    	// Only "eng" is expanded; other language codes are stored unchanged.
		    	if(str.equals("eng")) str = "English";
		    	record.language = str;
		       continue;
		    }

		    if(line.startsWith("JT")){
		    	// The full journal title is stored in the issue field, while TA's abbreviation
		    	// goes to abbreviatedJournal.
		    	record.issue = line.substring(6);
	            continue;
	        }
	        if(line.startsWith("TA")){
		    	record.abbreviatedJournal = line.substring(6);
	            continue;
	        }
	        
			if(line.startsWith("AID")){
			    if(line.contains("[doi]")){
				    // doi2 is the text from column 6 up to the "[doi]" marker; AID lines of other
				    // kinds set nothing.
				    record.doi2 = line.substring(6, line.indexOf("[doi]"));
			    }
			    continue;
			}
		    if(line.startsWith("OT ")){
				// Asterisks are removed before the keyword is kept; the list reaches the record at
				// its SO line.
				String str = line.replaceAll("\\*", "").substring(6);
				keywords.add(str);
				continue;
			}
			if(line.startsWith("VI")){
			    record.volume2 = line.substring(6);
			    continue;
			}
			if(line.startsWith("IP")){
			    record.issue2 = line.substring(6);
			    continue;
			}
			if(line.startsWith("IS")){
			    if(line.endsWith("(Electronic)")){
			        // The ISSN is taken as the fixed nine characters after the tag, e.g.
			        // "1234-5678".
			        line = line.substring(6, 15);
			        record.eissn = line;
			    }
			    if(line.endsWith("(Print)")){
				   record.issn = line.substring(6, 15);
			    }
			    continue;
			}
			
			// "123-130" and "123-30" set pages 123 and 130 with count "7", the plain difference. A
			// single page gives count "0". Any non-numeric part gives "1".
			if(line.startsWith("PG")){
			    String str = line.substring(6);
			    String[] pages = str.split("-");
			    if(pages.length == 2){
                    int startPage = 0;
				    String end = SearchPanel.fullEndPage(pages[0], pages[1]);
				    record.setBeginPage(pages[0]);
				    record.setEndPage(end);
				    try{
                        startPage = Integer.parseInt(pages[0]);
                        record.pageCount = String.valueOf(Integer.parseInt(end) - startPage);
				    }catch(NumberFormatException e){
					    record.pageCount = "1";
				    }
			    }
			    if(pages.length == 1){
				    String pageNumber = pages[0];
				    int page = 0;
				    record.setBeginPage(pageNumber);
				    record.setEndPage(pageNumber);
				    try{
				        page = Integer.parseInt(pageNumber);
				        record.pageCount = String.valueOf(Integer.parseInt(pageNumber) - page);
				    }catch(NumberFormatException e){
					    record.pageCount = "1";
				    }
			    }
			    continue;
			}

			if(line.startsWith("MH")){
				String mhTerms = line.replaceAll("\\*", "");
				String[] mhTerm = mhTerms.substring(6).split("\\/");
				int howMany = mhTerm.length;
				if(howMany >= 2) howMany = 2;
				for(int i = 0; i < howMany; i++){
					subjects.add(mhTerm[i]);
				}
				continue;
			}
			
		    // The record is added by reference, so tagged lines read after SO and before the next
		    // PMID still change the stored record.
		    if(line.startsWith("SO")){
				record.authorsAU = authorsAU;
				record.authorsAF = authorsAF;
				record.addKeywords(keywords);
				record.setSubjectCategories(subjects);
				records.add(record);
				continue;
		    }
			if(line.startsWith("PHST")){
			   // Only PHST lines containing "[pubmed" are used, and the date is read from fixed
			   // positions, so it must be in yyyy/mm/dd form.
			   if(line.contains("[pubmed")){
				  String text = line.substring(6);
				  String[] dateString = text.split("\\s+");
				  String year = dateString[0].substring(0, 4);
				  String month = dateString[0].substring(5, 7);
				  if(month.startsWith("0")) month = month.substring(1);
				  String day = dateString[0].substring(8, 10);
				  if(day.startsWith("0")) day = day.substring(1);
				  record.year = year;
				  PublicationDate publicationDate = new PublicationDate();
				  publicationDate.year = year;
				  publicationDate.month = month;
				  publicationDate.day = day;
				  record.publicationDate = publicationDate;
				  // Example: "PHST- 2020/07/24 06:00 [pubmed]" gives year "2020", month "7", day
				  // "24", publicationDateText "JUL 24" and referenceLines "2020-07-24".
				  record.publicationDateText = (String)(monthNames.get(month)) + " " + day;
				  record.referenceLines = text.substring(0, 10).replaceAll("\\/", "-");
			   }
			   continue;
			}
	       }
       }catch(IOException e){
       	  // A read error ends parsing of this file, and the records collected up to that point are
       	  // still returned.
       	  System.err.println("PubMed_Tab(444): " + e.getMessage());
       }
       return records;
    }
}
