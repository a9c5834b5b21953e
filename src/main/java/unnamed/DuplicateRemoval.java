/*
 * Shows a Swing window for picking which document types to keep and which outputs to produce, then
 * merges parsed bibliographic records into one map of unique records and writes them out by
 * publication year. loadFile runs once per input file. It filters records by their first document
 * type, keys each one by its journal or doi2 field, or by getRecordKey when that key is blank, and
 * merges duplicates by keeping the longer first-author name. At the end of each call it rebuilds
 * recordsByYear from every unique record gathered so far. buildResultSummary writes those years to
 * files, and buildDocTypeSummary and saveDoiList report from the counters and maps that the whole
 * frame shares.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Orchestrates duplicate detection, filtering and output writing across input files.
 */
public final class DuplicateRemoval extends JFrame implements HyperlinkListener
{
	/**
	 * Read once by the constructor to list input files through DataFileFilter, so files added
	 * later are not seen by this frame.
	 */
	File inputDir;
	/**
	 * The per-year record files and the doi_<count>.list file are all written directly into this
	 * directory, using its absolute path.
	 */
	File outputDir;
	/**
	 * Snapshot taken at construction; File.listFiles returns null when inputDir is not a readable
	 * directory.
	 */
	private File[] inputFiles;

	private Map pendingMap;
	/**
	 * Maps a publication year string to the set of unique records from that year. It is cleared
	 * and rebuilt at the end of every loadFile call. Keys sort as text, which matches numeric
	 * order for four-digit years.
	 */
	private Map recordsByYear;
	
	/**
	 * Set by loadFile to the record count of the most recent file only, not a running total.
	 */
	int recordCount=0;

	JEditorPane resultPane;
	/**
	 * Maximum records per output file as typed into blockSizeField. It starts at 500,
	 * BlockSizeListener reparses it on Enter, and StartListener reparses it on Start, turning 0
	 * back into 500.
	 */
	int blockSize;
	
	private JRadioButton enrichCrButton;
	private JRadioButton filterZzButton;
	private JRadioButton exportWosButton;
	private JRadioButton exportDoiButton;

	JTextField blockSizeField;
	JButton startButton;
	private JButton closeButton;

	/**
	 * Rises once for each record whose key is already in uniqueRecords, in either keying branch of
	 * loadFile.
	 */
	int duplicateCount;
	int skippedCount;
	/**
	 * Reset and recounted over all unique records at the end of every loadFile call, so only the
	 * value after the last call is reported.
	 */
	private int invalidYearCount;
	/**
	 * Counts unique records with a non-blank journal field; prefixCounts splits this total by
	 * prefix.
	 */
	private int uidCount;
	/**
	 * Counts retained unique records whose doi field is non-blank.
	 */
	int withTitleCount;
	/**
	 * Rises only for new keys taken from journal or doi2; records keyed by getRecordKey enter
	 * uniqueRecords without raising it.
	 */
	int uniqueCount;

	int withKeyCount;
	/**
	 * Counts retained unique records with a non-blank getPubMedId value.
	 */
	int withAddressCount;
	int withPhraseCount;
	int withAbstractCount;
	int withStatusCount;
	/**
	 * Counts retained unique records with either keyword string non-blank.
	 */
	int withAuthorCount;
	@SuppressWarnings("unused")
	private int zeroCount;
	/**
	 * Counts retained unique records with non-blank wosSubjectCategories.
	 */
	int withIdCount;
	/**
	 * Counts retained unique records with non-blank scienceCategories.
	 */
	int withJournalIdCount;
	/**
	 * Counts retained unique records whose references list is non-empty.
	 */
	int withRefCount;
	
	/**
	 * These four flags mirror their radio buttons through item listeners. exportWos and exportDoi
	 * start true; the other two start false.
	 */
	boolean enrichCr;
	boolean filterZz;
	boolean exportWos;
	boolean exportDoi;
	
	/**
	 * Document types to keep, checked against the first ';'-separated part of each record's type;
	 * while it holds "All", every type is kept.
	 */
	Set selectedTypes;
	private String currentFilter;
	/**
	 * Every non-blank journal or doi2 key that loadFile sees, in input order, including repeats of
	 * keys already stored; saveDoiList writes these out.
	 */
	private ArrayList doiList;
	/**
	 * Holds key plus getSourceLabel for each duplicate found through a journal or doi2 key;
	 * duplicateKeys holds the same for duplicates found through getRecordKey.
	 */
	ArrayList duplicateLines;
	ArrayList duplicateKeys;

	/**
	 * Maps the text before the first colon of each unique record's journal field to a count; for
	 * example "WOS:000123" is counted under "WOS".
	 */
	Map prefixCounts;
	/**
	 * Maps each merge key to the single record kept for it. loadFile may swap in a later duplicate
	 * that carries the merged fields.
	 */
	Map uniqueRecords;
	/**
	 * Maps the full document-type string of each retained unique record to its count. Being a
	 * TreeMap, its rows print alphabetically; the constructor assigns a fresh map here.
	 */
	private Map docTypeCounts = new TreeMap();
	/**
	 * Maps the first document type of each record dropped by the type filter to its count; these
	 * show in parentheses in the summary.
	 */
	private Map removedTypeCounts;
	
	/**
	 * Package-visible so that AllTypeListener can clear these seven buttons when "All" is chosen.
	 */
	JRadioButton articleButton;
	JRadioButton reviewButton;
	
	JRadioButton proceedingsButton;
	JRadioButton editorialButton;
	JRadioButton letterButton;
	JRadioButton meetingAbstractButton;
	JRadioButton bookReviewButton;

	/** Stores input/output references and initializes GUI controls. */
	public DuplicateRemoval(final File inputDir, final File outputDir)
	{
		super("CiteSpace: Duplicates Removal");
		this.inputDir = inputDir;
		this.outputDir = outputDir;
		
		prefixCounts = new HashMap();
		uniqueRecords = new HashMap();
		docTypeCounts = new TreeMap();
		removedTypeCounts = new TreeMap();

		uidCount = 0;
		withTitleCount = 0;
		uniqueCount = 0;

		withKeyCount = 0;
		withAddressCount = 0;
		withPhraseCount = 0;
		withAbstractCount = 0;
		withStatusCount = 0;
		withAuthorCount = 0;
		zeroCount = 0;
		withIdCount = 0;
		withJournalIdCount = 0;
		withRefCount = 0;
		
		duplicateCount=0;
		skippedCount =0;
		duplicateLines = new ArrayList();
		duplicateKeys = new ArrayList();

		enrichCr = false;
		filterZz = false;
		exportWos = true;	
		exportDoi = true;
		doiList = new ArrayList();
	
		selectedTypes = new TreeSet();
		currentFilter = "";
		
		// "All" starts both in the set and selected, so every document type is kept until the user
		// picks specific ones.
		selectedTypes.add("All");
		final JRadioButton allTypesButton = new JRadioButton("All");
		allTypesButton.setSelected(true);
		allTypesButton.addItemListener(new AllTypeListener(this));
		
		articleButton = new JRadioButton("Article");
		articleButton.setSelected(false);
		articleButton.addItemListener(new ArticleFilterListener(this, allTypesButton));
				
		reviewButton = new JRadioButton("Review");
		reviewButton.setSelected(false);
		reviewButton.addItemListener(new ReviewFilterListener(this, allTypesButton));
		
		proceedingsButton = new JRadioButton("Proceedings Paper");
		proceedingsButton.setSelected(false);
		proceedingsButton.addItemListener(new ProceedingsPaperFilterListener(this, allTypesButton));

		editorialButton = new JRadioButton("Editorial");
		editorialButton.setSelected(false);
		editorialButton.addItemListener(new EditorialMaterialFilterListener(this, allTypesButton));

		letterButton = new JRadioButton("Letter");
		letterButton.setSelected(false);
		letterButton.addItemListener(new LetterFilterListener(this, allTypesButton));

		meetingAbstractButton = new JRadioButton("Meeting Abstract");
		meetingAbstractButton.setSelected(false);
		meetingAbstractButton.addItemListener(new MeetingAbstractFilterListener(this, allTypesButton));

		bookReviewButton = new JRadioButton("Book Review");
		bookReviewButton.setSelected(false);
		bookReviewButton.addItemListener(new BookReviewFilterListener(this, allTypesButton));

		enrichCrButton = new JRadioButton("Enrich CR (DSL)");
		enrichCrButton.setSelected(enrichCr);
		enrichCrButton.addItemListener(new FlagToggleListener(this));

		filterZzButton = new JRadioButton("Filter by ZZ");
		filterZzButton.setToolTipText("Retain records with ZZ fields");
		filterZzButton.setSelected(filterZz);
		filterZzButton.addItemListener(new FilterZzListener(this));

		exportWosButton = new JRadioButton("Export WoS");
		exportWosButton.setToolTipText("Default (Uncheck): Show Statistics Only");
		exportWosButton.setSelected(exportWos);
		exportWosButton.addItemListener(new ExportWosListener(this));
		
		exportDoiButton = new JRadioButton("Export DOI");
		exportDoiButton.setToolTipText("Export a doi.list file of citing articles");
		exportDoiButton.setSelected(exportWos);
		exportDoiButton.addItemListener(new ExportDoiListener(this));
		
		// The text field shows this default and is parsed again by its listeners before use.
		blockSize = 500;
		blockSizeField = new JTextField(10);
		blockSizeField.setHorizontalAlignment(SwingConstants.CENTER);
		blockSizeField.setText(String.valueOf(blockSize));
		blockSizeField.setToolTipText("Choose the maximum number of records in each output file.");
		blockSizeField.addActionListener(new BlockSizeListener(this));

		startButton = new JButton("Start");
		startButton.setToolTipText("Start the duplicate removal process");
		startButton.addActionListener(new StartListener(this));

		closeButton = new JButton("Close");
		closeButton.setToolTipText("Close the Duplicate Removal window");
		closeButton.addActionListener(new CloseListener(this));
		
		resultPane = new JEditorPane();
		resultPane.setContentType("text/html");
		resultPane.setEditable(false);
		// Links clicked in the HTML result pane are handled by hyperlinkUpdate below.
		resultPane.addHyperlinkListener(this);

		// With a non-zero row count, GridLayout ignores the column argument, so the 14 components
		// here fill 2 rows of 7.
		JPanel optionPanel = new JPanel(new GridLayout(2, 8));
		optionPanel.setBorder(BorderFactory.createTitledBorder("Document Types to Retain (Keep first DT only)"));
		optionPanel.add(allTypesButton);
		optionPanel.add(articleButton);
		optionPanel.add(reviewButton);
		optionPanel.add(proceedingsButton);
		optionPanel.add(editorialButton);
		optionPanel.add(letterButton);
		optionPanel.add(meetingAbstractButton);
		optionPanel.add(bookReviewButton);
		optionPanel.add(enrichCrButton);
		optionPanel.add(filterZzButton);
		optionPanel.add(exportWosButton);
		optionPanel.add(exportDoiButton);
		optionPanel.add(new JLabel("Block Size: ", SwingConstants.RIGHT));
		optionPanel.add(blockSizeField);

		Container pane = getContentPane();
		pane.setLayout(new BorderLayout());
		pane.add(optionPanel, "North");
		pane.add(new JScrollPane(resultPane), "Center");

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(startButton);
		buttonPanel.add(closeButton);
		pane.add(buttonPanel, "South");
		
		// Input files are listed once, before the window is shown; the year map is also created
		// here, before any run can start.
		inputFiles = inputDir.listFiles(new DataFileFilter());
		pendingMap = new TreeMap();
		recordsByYear = new TreeMap();

		// Closing the window disposes only this frame, not the application.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(800, 500);
		setLocationRelativeTo(null);
		// Made visible last, so no button can fire before inputFiles and the maps exist.
		setVisible(true);
	}

	/** Opens activated hyperlinks in a browser. */
	@Override
	public final void hyperlinkUpdate(HyperlinkEvent e)
	{
		// Hover events (ENTERED, EXITED) also arrive here; only an ACTIVATED click opens the link.
		if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
			return;
		}
		String url = e.getURL().toExternalForm();
		BrowserLauncher.openUrl(url);
	}

	/** Builds the HTML summary for retained and removed document types. */
	public final String buildDocTypeSummary()
	{
		// Retained types come first with bold counts, then removed first-types with counts in
		// parentheses, for example "(3) Letter". Rows within each group are alphabetical because
		// both maps are TreeMaps.
		Iterator itt = this.docTypeCounts.keySet().iterator();
		StringBuilder bs = new StringBuilder();
		bs.append("<h2>Document Types Retained and (Removed)</h2>");
		bs.append("<table>");
		
		while (itt.hasNext()) 
		{
			String type = (String) itt.next();
			int count = ((Integer) this.docTypeCounts.get(type)).intValue();
			bs.append("<tr><td style=\"text-align:right\"><b>" + count
					+ "</b></td><td>" + type + "</td></tr>");
		}
		
		itt = this.removedTypeCounts.keySet().iterator();
		while (itt.hasNext()) 
		{
			String type = (String) itt.next();
			int count = ((Integer) this.removedTypeCounts.get(type)).intValue();
			bs.append("<tr><td style=\"text-align:right\"><b>(" + count
					+ ")</b></td><td>" + type + "</td></tr>");
		}
		
		// blank or invalid PY
		if(this.invalidYearCount>0)
		{
			// Uses the count from the last loadFile rebuild; this row appears only when that count
			// is above zero.
			bs.append("<tr><td style=\"text-align:right\"><b>(" + this.invalidYearCount
					+ ")</b></td><td>Year of publication is blank or invalid, including Early Access</td></tr>");
		}
		
		bs.append("</table>");
		return bs.toString();
	}

	/** Writes the records of each year to a file and builds the HTML summary of the outputs. */
	final String buildResultSummary()
	{
		// A local count of records actually written, shadowing the recordCount field.
		int recordCount = 0;

		Iterator yearsIterator = this.recordsByYear.keySet().iterator();

		StringBuilder bs = new StringBuilder();
		bs.append("<h2>Results saved to: " + this.outputDir.getAbsolutePath()
				+ "</h2>");
		bs.append("<table>");

		// Distinct values across all years, so the Unique Entities table counts each author
		// string, journal, institution and country once.
		Set authors = new HashSet();
		Set journals = new HashSet();
		Set institutions = new HashSet();
		Set countries = new HashSet();
		
		while (yearsIterator.hasNext()) 
		{
			String py = (String) yearsIterator.next();
			Set records = (Set) this.recordsByYear.get(py);
			// The year's record count feeds both the table row and the file name.
			int number = records.size();
			bs.append("<tr><td>" + py + "</td><td style=\"text-align:right\">"
					+ number + "</td></tr>");
			Iterator recordsIterator = records.iterator();
			int numberofparts = 1;
			
			String outputfile = "";
			try {
				outputfile = this.outputDir.getAbsolutePath() + File.separator
						+ "download" + py + "u" + number + "pt" + numberofparts
						+ ".txt";
				// The final name is download<year>u<count>.txt; for example, year "2019" with 42
				// records gives download2019u42.txt, one file per year.
				outputfile = this.outputDir.getAbsolutePath() + File.separator
						+ "download" + py + "u" + number + ".txt";			
				
				// Writes through its writer field, which is flushed and closed after the year's
				// last record.
				Utf8FileWriter writer = new Utf8FileWriter(new File(outputfile));	
				
				while (recordsIterator.hasNext()) 
				{
					WosRecord record = (WosRecord) recordsIterator.next();

					// authors
					ArrayList<RecordAuthor> full_authors = record.authorsAF;
					for(RecordAuthor ath: full_authors)
					{
						authors.add(ath.toString());
					}
					
					// journals
					String jo = record.issue;
					// Journals are counted by distinct values of the record's issue field.
					journals.add(jo);

					// institutions
					String s = record.affiliations;
					if(s!=null)
					{
						// Entries are separated by tabs. Each entry, minus any bracketed prefix,
						// becomes one institution, and the part after its last ", " becomes its
						// country; for example "[A; B] Univ X, City, Country" gives "Univ X, City,
						// Country" and "Country".
						String[] fulladdresses = s.split("\\t");
						for(String fulladdress: fulladdresses)
						{
							// strip the bracketed prefix
							if(fulladdress.contains("]"))
							{
								fulladdress = fulladdress.substring(fulladdress.indexOf("] ")+2);
							}
							institutions.add(fulladdress);
							String[] items = fulladdress.split(", ");
							countries.add(items[items.length-1]);
						}
					}

					// Each record is written as its toWosText form plus a newline, and the count
					// rises only after the write succeeds.
					writer.writer.write(record.toWosText()+"\n");
					recordCount++;
				} // end while
				writer.writer.flush();
				writer.writer.close();			
			
			}
			catch (IOException e) {
				// An I/O failure drops the rest of this year's records from the count, but the
				// loop carries on with the next year.
				System.err.append("DuplicateRemoval(633): " + e.getMessage());
			}// end try

		}
		bs.append("</table>");
		
		bs.append("<h2>Unique Entities</h2>");
		bs.append("<table>");
		// "Articles" is the number of records written, so records with a blank or invalid year are
		// not included.
		bs.append("<tr><th style=\"text-align:right\">Articles</th><td>"+recordCount+"</td></tr>");
		bs.append("<tr><th style=\"text-align:right\">Journals</th><td>"+ journals.size()+"</td></tr>");
		bs.append("<tr><th style=\"text-align:right\">Authors</th><td>"+ authors.size()+"</td></tr>");
		bs.append("<tr><th style=\"text-align:right\">Institutions</th><td>"+ institutions.size()+"</td></tr>");
		bs.append("<tr><th style=\"text-align:right\">Countries/Regions</th><td>"+ countries.size()+"</td></tr>");
		bs.append("</table>");
		
		return bs.toString();
	}

	/** Writes the collected record keys to doi_<count>.list in the output directory. */
	final int saveDoiList()
	{
		// Keys are written in collection order, one per line, repeats included.
		int count = this.doiList.size();
		String outputfile="";
		// With no keys, no file is created and 0 is returned.
		if (count > 0) {

			try {
				// output doi.list
				outputfile = this.outputDir.getAbsolutePath() + File.separator
						+ "doi_" + count + ".list";
				FileWriter fw = new FileWriter(new File(outputfile));
				BufferedWriter bw = new BufferedWriter(fw);
		
				Iterator itt = this.doiList.iterator();
				while (itt.hasNext()) {
					bw.write((String) itt.next() + "\n");
				}
				bw.flush();
				fw.flush();
		
				bw.close();
				fw.close();
				
			} catch (IOException e) {
				// On failure the error is logged and the full count is still returned.
				System.err.println("DuplicateRemoval(561): "+ e.getMessage());
			}
		}
		return count;
	}

	/** Parses one input file and accumulates unique records. */
	final void loadFile(String filePath)
	{
		// The parser reads the whole file at once, and recordCount keeps only this file's size.
		WosParser reader = new WosParser(filePath);
		ArrayList records = reader.readRecords();
		recordCount = records.size();

		new StringBuilder().append(reader.reportHtml);
		
		Iterator itt = records.iterator();
		while (itt.hasNext()) 
		{					
			WosRecord record = (WosRecord) itt.next();

			String docType = record.documentType;
			// Only the first type is checked here; for example "Article; Proceedings Paper" is
			// filtered as "Article", while docTypeCounts later stores the full string.
			String dtt = docType.split(";")[0]; //only retain the first Document Type
			// Records of unselected types are counted as removed and skip keying, statistics and
			// key collection.
			if(!this.selectedTypes.contains("All") && !this.selectedTypes.contains(dtt))
			{
				int removeCount=0;
				if(this.removedTypeCounts.containsKey(dtt))
				{
					removeCount = ((Integer)this.removedTypeCounts.get(dtt)).intValue();
				}
				removeCount++;
				this.removedTypeCounts.put(dtt, Integer.valueOf(removeCount));
				continue;
			}
			
			// The key is the journal field when it begins with "WOS:", otherwise doi2; if that is
			// blank, the record falls through to getRecordKey below.
			String isi = record.journal;
			if (!isi.startsWith("WOS:"))
			{
				isi = record.doi2;
			}
			
			String strKey = isi;    
			if (!strKey.isBlank())
			{
				// collect keys for doi.list
				this.doiList.add(strKey);
				
				if (this.uniqueRecords.containsKey(strKey)) 
				{
					
					this.duplicateCount++;
					this.duplicateLines.add(strKey +"\t"+record.getSourceLabel());
					
					WosRecord unionRecord = (WosRecord) this.uniqueRecords.get(strKey);
					// keep the longer author names
					ArrayList authors1 = record.authorsAF;   
					ArrayList authors2 = unionRecord.authorsAF;
					// If either record has no authors, the newer record becomes the stored one but
					// inherits the stored record's authors, doi2 and journal, the last through
					// setAccession.
					if(authors1.isEmpty() || authors2.isEmpty())
					{
						record.authorsAF = unionRecord.authorsAF;
						record.doi2 = unionRecord.doi2;
						record.setAccession(unionRecord.journal);
						
						this.uniqueRecords.put(strKey, record);
					}
					else 
					{
						String full1 = ((RecordAuthor)authors1.get(0)).toSortKey();
						String full2 = ((RecordAuthor)authors2.get(0)).toSortKey();

						// Otherwise the stored record takes the newer record's fields only when
						// the newer first-author sort key is strictly longer, for example 11
						// characters against 8; on a tie nothing changes.
						if(full1.length()>full2.length())
						{
							unionRecord.authorsAF = record.authorsAF;
							unionRecord.doi2 = record.doi2;
							unionRecord.setAccession(record.journal);
							
							this.uniqueRecords.put(strKey, unionRecord);
						}
					}
					// Duplicates skip docTypeCounts and the statistics below, so each key is
					// counted once.
					continue;
				}
				else 
				{
					this.uniqueRecords.put(strKey, record);
					this.uniqueCount += 1;
					
					int k = 0;
					if(this.docTypeCounts.containsKey(docType))
					{
						k = ((Integer)this.docTypeCounts.get(docType)).intValue();
					}
					k++; 
					this.docTypeCounts.put(docType, Integer.valueOf(k));
				}
			}
			else
			{
				// Fallback key for records with no usable journal or doi2; a blank key drops the
				// record with a logged message.
				strKey = record.getRecordKey();
				
				if (strKey.isBlank())
				{
					System.err.println("Duplicate Removal(967): Failed to generate a key.");
					continue;
				}
				
				// take union when there are duplicates
				if (this.uniqueRecords.containsKey(strKey)) 
				{
					
					this.duplicateCount++;
					this.duplicateKeys.add(strKey +"\t"+record.getSourceLabel());
					
					WosRecord unionRecord = (WosRecord) this.uniqueRecords.get(strKey);
					// keep the longer author names
					ArrayList authors1 = record.authorsAF;
					ArrayList authors2 = unionRecord.authorsAF;
					// In this branch, an empty author list on either side leaves the stored record
					// untouched.
					if(authors1.isEmpty() || authors2.isEmpty())
						continue;
				
					String full1 = ((RecordAuthor)authors1.get(0)).toSortKey();
					String full2 = ((RecordAuthor)authors2.get(0)).toSortKey();

					if(full1.length()>full2.length())
					{
						unionRecord.authorsAF = record.authorsAF;
						unionRecord.doi2 = record.doi2;
						unionRecord.setAccession(record.journal);
						
						this.uniqueRecords.put(strKey, unionRecord);
					}
					else 
					{
						// When the stored first author is as long or longer, the newer record
						// replaces it but inherits the stored authors, doi2 and journal.
						record.authorsAF = unionRecord.authorsAF;
						record.doi2 = unionRecord.doi2;
						record.setAccession(unionRecord.journal);
						
						this.uniqueRecords.put(strKey, record);
					}
					continue;
				}
				else 
				{
					this.uniqueRecords.put(strKey, record);
					
					int k = 0;
					if(this.docTypeCounts.containsKey(docType))
					{
						k = ((Integer)this.docTypeCounts.get(docType)).intValue();
					}
					k++; 
					this.docTypeCounts.put(docType, Integer.valueOf(k));
				}
			}
			
			// statistics
			if(!record.doi.isBlank())
			{
				// The statistics below run only for records that were new keys in either branch.
				this.withTitleCount += 1;
			}
			if(!record.getPubMedId().isBlank())
			{
				this.withAddressCount += 1;
			}

			String abs = record.getKeywordsString();
			String kwp = record.getKeywordsPlusString();
			if(!abs.isBlank() ||!kwp.isBlank()) 
			{
				this.withAuthorCount += 1;
			}
			
			if(!record.wosSubjectCategories.isBlank())
			{
				this.withIdCount += 1;
			}
			
			
			if(!record.scienceCategories.isBlank())
			{
				this.withJournalIdCount += 1;
			}
			
			if(!record.references.isEmpty())
			{
				this.withRefCount += 1;
			}
			
			String uid = record.journal;
			if(!uid.isBlank())
			{
				this.uidCount += 1; // WOS or other type of unique ids
				// The prefix is the text before the first colon, or the whole value when there is
				// no colon.
				String[] items = uid.split(":");
				String key = items[0];
				int k = 0;
				if(this.prefixCounts.containsKey(key))
				{
					k = ((Integer)this.prefixCounts.get(key)).intValue();
				}
				k++;
				this.prefixCounts.put(key, Integer.valueOf(k));
			}
		}
		
		this.uniqueRecords.size();
		// Years are regrouped from every unique record so far, not just this file. Clearing first
		// drops records that a later duplicate has since replaced in uniqueRecords.
		Iterator yit = this.uniqueRecords.keySet().iterator();
		this.invalidYearCount = 0;
		this.recordsByYear.clear();
		while (yit.hasNext()) 
		{
			String key = (String) yit.next();
			WosRecord rr = (WosRecord) this.uniqueRecords.get(key);
			// group records by year of publication
			String py = rr.getYear();                             
			// Blank years and non-integer years such as "2019a" are counted as invalid and left
			// out of recordsByYear, so buildResultSummary never writes them.
			if(py.isBlank()) 
			{
				this.invalidYearCount += 1;
				continue; // discard blank or invalid PY
			}
			try{
				Integer.parseInt(py);
			}catch(Exception e){
				System.err.println("DuplicatesRemoval(1082): Invalid PY: "+py+"\t"+e.getMessage());
				this.invalidYearCount += 1;
				continue;
			}
			// Reuses the year's set if it exists; putting it back is then a no-op.
			Set<WosRecord> set = new HashSet();
			if (this.recordsByYear.containsKey(py)) 
			{
				set = (Set) this.recordsByYear.get(py);
			}
			set.add(rr);
			this.recordsByYear.put(py, set);
		}
		
		if(this.invalidYearCount>0)
		{
			System.err.println("DuplicatesRemoval(1057): Year is blank or invalid: "+this.invalidYearCount);
		}
		
	}
}
