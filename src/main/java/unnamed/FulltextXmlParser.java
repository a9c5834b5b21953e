/*
 * Reads full-text article XML (a single file, the entries of a zip, or a directory tree of such
 * files) with a StAX reader, building a WosRecord of bibliographic fields, a list of cited
 * references, section text ranges, and paragraphs with the character offsets of their in-text
 * citation markers. Once the stream ends, parseStream splits each paragraph into sentences and
 * sends tab-separated rows to a ConsynDb writer: one row per sentence without markers, and one row
 * per marker inside a sentence, carrying the resolved references, position and section.
 * chooseAndRun gathers a project name and input path through Swing dialogs and passes them to
 * processPath, which builds a parser, calls initialize to open the writer and reset the static
 * counters, and dispatches to processFile or processZip. The sections, paragraphs and citations
 * fields are refilled by each parseStream call and then read by the print methods for debug output
 * on standard error.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Instances hold the parse results of the current document and the database writer; processPath
 * creates one instance per input path.
 */
public final class FulltextXmlParser
{
	// Storage for section & paragraph mapping
	private ArrayList sections;
	/**
	 * One XmlElement per non-empty para: label is the enclosing section title, tag its sequence
	 * number, depth the fullText offset where its text starts, and children its citation markers.
	 */
	private ArrayList paragraphs;
	/**
	 * Every citation marker of the document in order of appearance, each positioned at the
	 * fullText length when the marker opened; printSectionCitations tests them against the section
	 * ranges.
	 */
	private ArrayList citations;
	// Storage for citation context matching
	private TreeMap citationSentences;

	// Storage for context window handling
	private ConsynDb writer;
	/**
	 * Written as the first column of each row and passed to ConsynDb as the project name.
	 */
	private String projectName;

	// Statistics
	private static int articleCount;
	/**
	 * Static, so all instances share these totals; initialize resets them, which means each
	 * recursive processPath call starts the counts again.
	 */
	private static int referenceCount;
	private static int unresolvedCount;
	
	private boolean resolving = false;
	
	/**
	 * Leaves projectName and writer unset; processPath builds its parsers through the private
	 * constructor and initialize instead.
	 */
	public FulltextXmlParser() {
		
	}
	
	private FulltextXmlParser(String projectName)
	{
		this.projectName = projectName;
	}

	/**
	 * Has to run before any parse, because parseStream writes its rows through writer. Resetting
	 * the static counters here also clears totals gathered by any other instance.
	 */
	private void initialize()
	{
		writer = new ConsynDb("consyn", projectName);
		writer.prepareInsert();
		writer.createTable();

		articleCount      = 0;
		referenceCount    = 0;
		unresolvedCount   = 0;
	}

	/**
	 * Choose an input source (XML file, ZIP file or a directory) and 
	 * run the parser on the selected input.
	 */
	
	public static void chooseAndRun()
	{
		// The entered name becomes the project column of every row written for this run.
		String projectName = JOptionPane.showInputDialog(null, "Enter a project name for your data set (e.g. CiteSpace):");
		JOptionPane.showMessageDialog(null, "You may choose one of the following types of files as input:\n\t" +
				"1. A single XML file\n\t" +
				"2. A single zip file of multiple XML files\n\t" +
				"3. A directory that contains subdirectories of files of types of 1 or 2\n" +
				"Select a file or a directory accordingly.");

		// create a file chooser
		final JFileChooser fc = new JFileChooser("D:\\Data\\Consyn\\Case Studies\\CiteSpace\\");
		// The filter shows xml and zip files, and with FILES_AND_DIRECTORIES a directory can be
		// picked as well.
		fc.setFileFilter(new ExtensionFileFilter("fulltext xml files or directories",
				new String[] {"xml", "zip", "ZIP"}));
		fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

		// Only CANCEL_OPTION stops here; any other result carries on with the selected file.
		int returnVal = fc.showOpenDialog(null);

		// File choice can be canceled
		if (returnVal == JFileChooser.CANCEL_OPTION){
		    JOptionPane.showMessageDialog(null, "Folder selection is canceled.");
		    return;
		}

		// Extract the name of the selected file
		final File inputFolder = fc.getSelectedFile();
		JOptionPane.showMessageDialog(null, "Extracted citation contexts will be saved to\n" +
				"consyn.contexts" + " with "+projectName+ " as the project name. \n" +
		"Please wait for the process to complete.");
		FulltextXmlParser.processPath(inputFolder, projectName);
	}

    /**
     * Recursively search an XML file or a ZIP directory given the path.
     */
	private static void processPath(File inputpath, String projectName) {
		// Each call builds its own parser and writer and resets the counters; the writer is closed
		// on each return path of this method.
		FulltextXmlParser parser = new FulltextXmlParser(projectName);
		parser.initialize();

		if (inputpath.isFile()) 
		{
			// The xml test is case-sensitive while the zip test lowercases the name; a file
			// matching neither only opens and closes a writer.
			String filename = inputpath.getName();
			// if xml file
			if (filename.endsWith("xml"))
			{
				parser.processFile(inputpath.getAbsolutePath());
				parser.writer.close();
				return;
			}
			// if zip file
			if (filename.toLowerCase().endsWith("zip"))
			{
				parser.processZip(inputpath.getAbsolutePath());
				parser.writer.close();
				return;
			}
		}
		else if (inputpath.isDirectory())
		{
			// Each entry, file or subdirectory, goes through a recursive call with its own parser,
			// writer and counter reset.
			File[] files = inputpath.listFiles();
			for (File file : files)
				processPath(file, projectName);
		}
		// finalize
		parser.writer.close();
	}

	private void processFile(String filename)
	{
		// parseFile returns null only when the file cannot be opened, in which case nothing is
		// printed.
		if (parseFile(filename) == null) return;
		// print section information with citations on sections
		System.err.println("Articles Parsed: " + articleCount);
		System.err.println("Refs Parsed: " + referenceCount + "\n");
		// These dumps read the sections, paragraphs and citations fields that parseStream has just
		// refilled.
		printSections();
		printParagraphs();
		printSectionCitations();
	}

	private void processZip(String inputzip)
	{
		ZipFile zipFile = null;
		try
		{
			// Zip input
			zipFile = new ZipFile(inputzip);

			// init processor
			Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
			// Collects one WosRecord per parsed entry; its size also names the output file.
			ArrayList records = new ArrayList();

			// For each entry in the zip file
			while(zipEntries.hasMoreElements())
			{
				// Extract the input file
				ZipEntry zipEntry = (ZipEntry)zipEntries.nextElement();
				String inputFileName = zipEntry.getName();
				System.err.print("\nFulltextXMLParser(262): " + inputFileName);

				// Process the input file and build the WosRecord object
				if (zipEntry.getSize() > 0) {
					// Only entries reporting a positive size get here, so directory entries (size
					// 0) and entries of unknown size (-1) are skipped.
					records.add(parseStream(zipFile.getInputStream(zipEntry)));
					printMatches();
				}

			}
			System.err.println(records.size() + " records extracted.");
			// The output goes beside the zip, named by the record count, e.g. 12 records give
			// download_converted_12.txt.
			File filePathObject = new File(inputzip);
			String zipLocation = filePathObject.getParent();
			File resultFile = new File(zipLocation+File.separator+"download_converted_" 
					+ records.size() + ".txt");
			FileWriter fstream = new FileWriter(resultFile);
			BufferedWriter out = new BufferedWriter(fstream);
			// Writes one toWosText line per record in entry order.
			Iterator it = records.iterator();
			WosRecord r;
			while (it.hasNext())
			{
				r = (WosRecord) it.next();
				out.write(r.toWosText()+"\n");
			}
			out.flush();
			fstream.flush();
			out.close();
			fstream.close();
			System.err.println("FulltextXMLParser(297): File saved: " + resultFile.getAbsolutePath());
			System.err.println("FulltextXMLParser(298): Articles Parsed: " + articleCount);
			System.err.println("FulltextXMLParser(299): References Parsed: " + referenceCount);
			System.err.println("FulltextXMLParser(300): Unresolvable References: " + unresolvedCount);
			// The 0.0001 keeps the division defined when no references were counted, giving 0.0%;
			// with 50 references and 5 unresolved it prints about 89.9998%.
			System.err.println("FulltextXMLParser(301): Resolved References (%): " + 
					(referenceCount-unresolvedCount)*100/(referenceCount + 0.0001) + "%");
			System.err.println("FulltextXMLParser(302): Parsing completed!");

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Close errors are ignored so the zip is released even after an IOException above.
			if (zipFile != null)
			{
				try
				{
					zipFile.close();
				}
				catch (IOException e)
				{
				}
			}
		}

	}

	/**
	 * Print 2 level sections.
	 */
	private void printSections()
	{
		// The printed span is inclusive: start 100 and length 50 print [100-149].
		Iterator it = sections.iterator();
		TextRange range;
		while (it.hasNext())
		{
			range = (TextRange) it.next();
			System.err.println("Section: " + range.key);
			System.err.println("[" + range.start + "-" + (range.start+range.length-1) + "]");
			System.err.println(range.value);
		}
	}

	/**
	 * Print paragraph text and index available for debug purposes.
	 */
	private void printParagraphs()
	{
		// Relies on XmlElement.toString for the layout of each line.
		Iterator it = paragraphs.iterator();
		XmlElement p;
		while (it.hasNext())
		{
			p = (XmlElement) it.next();
			System.err.println(p.toString());
		}
	}

	private void printMatches() {
		// For each key, each of its words is paired with each stored sentence, and sentences
		// passing a fixed keyword filter are printed with that word in brackets.
		Iterator<PositionedText> iter1 = citationSentences.keySet().iterator();
		while (iter1.hasNext()) {
			PositionedText match = iter1.next();
			ArrayList<String> sentences = (ArrayList<String>) citationSentences.get(match);
			Iterator iter3 = match.words.iterator();
			while (iter3.hasNext()) {
				String code = (String) iter3.next();
				Iterator iter2 = sentences.iterator();
				while (iter2.hasNext()) {
					String sentence = (String)iter2.next();
					// print out all these sentences for debug, optional
					if (sentence.indexOf("Wakefield") > 0 ||
							(sentence.indexOf("MMR") > 0 && sentence.toLowerCase().indexOf("autism") > 0))
						System.err.println("\t" + sentence + " [" + code + "]");
				}
			}
		}
	}

	/**
	 * Print citation sections for debug purpose
	 */
	private void printSectionCitations() {
		// Loops over sections times citations, printing under each section title the words of
		// every marker that PositionedText.isInRange places in that range.
		Iterator iter = sections.iterator();
		while (iter.hasNext()) {
			TextRange r = (TextRange) iter.next();
			System.err.println(r.key);
			Iterator iter1 = citations.iterator();
			while (iter1.hasNext()) {
				PositionedText match = (PositionedText) iter1.next();
				ArrayList matches = match.words;
				if (match.isInRange(r)) {
					Iterator iter2 = matches.iterator();
					while (iter2.hasNext()) {
						System.err.print((String)iter2.next() + " ");
					}
					System.err.println("");
				}
			}
		}
	}

    /**
     * Build XmlRecord objects from XML files.
     */
	private WosRecord parseFile(String filename)
	{
		// The stream is closed in finally whether parseStream returns normally or not; a missing
		// file is reported and null returned.
		try
		{
			System.err.println("FulltextXMLParser(403): " + filename);
			FileInputStream in = new FileInputStream(filename);
			try
			{
				return parseStream(in);
			}
			finally
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		catch (FileNotFoundException e)
		{
			System.err.println("FulltextXMLParser(407): " + e.getMessage());
		}
		return null;
	}

	/**
	 * Build XmlRecord objects from InputStream for XML files
	 */
	private WosRecord parseStream(InputStream in)
	{
		// Holds the name of the last start or end tag seen; the CHARACTERS branch tests it and the
		// error message reports it.
		String localTag = "";
		// Replaced at each document start tag, so the record returned is the one built for the
		// last document in the stream.
		WosRecord article = new WosRecord();

		try
		{
			XMLInputFactory factory = XMLInputFactory.newInstance();
			// With external entities unsupported, the reader does not fetch or expand external
			// entity references in the input.
			factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			XMLStreamReader reader = factory.createXMLStreamReader(in);

			// surnameMarker and givenName double as markers: "#" means the current cited reference
			// already has its first author.
			String 
			surnameMarker = "",
			givenName = "", text="";
			CitedReference reference;
			ArrayList<CitedReference> references;
			// Holds the chain of tracked ancestor tags; many handlers decide by its top, e.g.
			// given-name is an article author under author-group and a cited author under
			// contribution.
			Stack<String> stack  = new Stack<String>();
			ArrayList<RecordAuthor> authors = new ArrayList<RecordAuthor>();
			RecordAuthor author = new RecordAuthor();
			HashMap<String, String> affiliations = new HashMap<String, String>();

			// document
			String
			fullText            = "",
			abstractText        = "",
			sectionText         = "",
			idValue             = "",
			paragraphText       = "";
			// Offsets below count characters of fullText, the concatenation of all paragraph text
			// in the document.
			int 
			textLen             = 0,
			sectionStartPosition= 0,
			paragraphIndex      = 0,
			paragraphLength		= 0;

			// section position
			TextRange range = new TextRange();
			// These fields are replaced on every call, so after a zip run they hold only the last
			// entry's data.
			sections = new ArrayList<TextRange>();

			// references
			String reference_name = "";
			references  = new ArrayList<CitedReference>();
			reference = new CitedReference();

			// paragraphs
			paragraphs = new ArrayList<XmlElement>();
			XmlElement paragraph = new XmlElement();

			// citation contexts
			this.citationSentences = new TreeMap<PositionedText, ArrayList<String>>();
			ArrayList<PositionedText> matches = new ArrayList<PositionedText>();
			citations = new ArrayList<PositionedText>();
			PositionedText match = new PositionedText();


			while (reader.hasNext())
			{
				int eventType = reader.next();

				switch(eventType)
				{
				case XMLStreamConstants.START_ELEMENT:
					localTag = reader.getLocalName();
					// A document start clears the per-article state and makes document the stack's
					// bottom; it is never popped, only cleared at the next document.
					if (localTag.equals("document"))
					{
						article  = new WosRecord();
						paragraphIndex = 0;
						author   = new RecordAuthor();
						authors.clear();
						affiliations.clear();
						stack.clear();
						stack.push(localTag);
						break;
					}
					if (localTag.equals("title"))
					{
						// Only a title directly under document is kept, stored through the
						// Reference2 view's volume field, which is later written as the journal
						// column of each row; read failures are ignored.
						if (!stack.empty() && stack.peek().equals("document"))
						{
							try
							{
								((Reference2)article).volume = reader.getElementText();
							}
							catch(Exception e)
							{
							}
						}
						break;
					}
					if (localTag.equals("creator"))
					{
						break;
					}
					if (localTag.equals("subject"))
					{
						stack.push(localTag);
						break;
					}
					if (localTag.equals("li"))
					{
						// Subject entries accumulate: li values "A" then "B" give
						// scienceCategories "A;B", and setKeywords receives the whole accumulated
						// string each time.
						if (stack.peek().equals("subject"))
						{
							text = reader.getElementText();
							if (article.scienceCategories.length() > 0)
								text = article.scienceCategories + ";" + text;
							article.scienceCategories = text;
							article.setKeywords(text);
						}
						break;
					}
					if (localTag.equals("publicationName"))
					{
						text = reader.getElementText();
						((Reference2)article).issue = text;
						article.abbreviatedJournal = text;
						break;
					}
					if (localTag.equals("issn"))
					{
						article.issn = reader.getElementText();
						break;
					}
					if (localTag.equals("volume"))
					{
						// The volume gets a "V" prefix, e.g. "12" becomes "V12"; startingPage gets
						// "P" the same way.
						article.volume2 = "V" + reader.getElementText();
						break;
					}
					if (localTag.equals("number"))
					{
						article.issue2 = reader.getElementText();
						break;
					}
					if (localTag.equals("item-info"))
					{
						stack.push(localTag);
						break;
					}
					if (localTag.equals("copyright"))
					{
						if (stack.empty()) break;
						if (stack.peek().equals("item-info"))
							article.year = reader.getAttributeValue(1);
					}
					if (localTag.equals("coverDate"))
					{
						text = reader.getElementText();
						// Keeps the part before the first hyphen, e.g. "2010-05-01" gives "2010".
						if (text.indexOf("-") > 0)
						{
							text = text.split("-")[0];
						}
						article.year = text;
						break;
					}
					if (localTag.equals("coverDisplayDate"))
					{
						text = reader.getElementText();
						if (text.length() > 0)
						{
							// Splits on whitespace and keeps the last word, e.g. "May 2010" gives
							// "2010".
							String [] ts = text.split("\\s+");
							// the year is the last word of the display date
							article.year = ts[ts.length-1];
						}
						break;
					}
					if (localTag.equals("pageRange"))
					{
						text = reader.getElementText();
						break;
					}
					if (localTag.equals("startingPage"))
					{
						text = reader.getElementText();
						article.setBeginPage("P" + text);
						break;
					}
					if (localTag.equals("endingPage"))
					{
						text = reader.getElementText();
						article.setEndPage(text);
						// The "P" added to the start page is removed before subtracting: start
						// "P123" and end "130" give pageCount "7"; when either is not a number,
						// pageCount becomes end and start joined by "-".
						String startPage = article.beginPage;
						if (startPage != null && startPage.startsWith("P"))
							startPage = startPage.substring(1);
						try
						{
							int startPage1 = Integer.parseInt(text);
							int startPage2 = Integer.parseInt(startPage);
							article.pageCount = String.valueOf(startPage1 - startPage2);
						}
						catch(Exception e)
						{
							article.pageCount = text + "-" + startPage;
						}
						break;
					}
					if (localTag.equals("doi"))
					{
						article.doi2 = reader.getElementText();
						break;
					}
					if (localTag.equals("url"))
					{
						text = reader.getElementText();
						break;
					}
					if (localTag.equals("article"))
					{
						stack.push(localTag);
						break;
					}
					// The PII value goes both to the journal field of the Reference2 view and,
					// with a fixed prefix, to the accession number.
					if (localTag.equals("pii")) {
						// add pii to the accession field for cross database reference
						text = reader.getElementText();
						((Reference2)article).journal = text;
						article.setAccession("Elsevier:PII:"+text);
					}
					if (localTag.equals("head"))
					{
						stack.push(localTag);
						break;
					}
					if (localTag.equals("author-group"))
					{
						stack.push(localTag);
						break;
					}
					if (localTag.equals("given-name"))
					{
						// continue here moves to the next reader event, leaving the switch and the
						// rest of the loop body.
						if (stack.empty()) continue;
						String topFlag = stack.peek();
						if (topFlag.equals("author-group"))
						{
							author = new RecordAuthor();
							author.setFirstName(reader.getElementText());
							break;
						}
						//bibliographic references
						if (topFlag.equals("contribution"))
						{
							// A "#" marker means this reference's first author is recorded, so
							// later given names are ignored until first-page or the end of
							// bib-reference resets it; periods are removed, e.g. "A.B." becomes
							// "AB".
							if (givenName.equals("#")) break;
							givenName = reader.getElementText();
							givenName = givenName.replaceAll("\\.", "");
						}
						break;
					}
					if (localTag.equals("surname"))
					{
						if (stack.empty()) continue;
						String topFlag = stack.peek();
						if (topFlag.equals("author-group"))
						{
							// An article author is added to authors when its surname arrives,
							// after given-name created it.
							author.setLastName(reader.getElementText());
							authors.add(author);
							break;
						}
						//bibliographic references
						if (topFlag.equals("contribution"))
						{
							// Only the first contributor counts: surname X with given name AB
							// gives author "X AB", both markers become "#", and referenceCount
							// rises once per reference that has a contributor surname.
							if (surnameMarker.equals("#")) break;

							String refName = reader.getElementText();
							reference.setAuthor(refName + " " + givenName);
							surnameMarker = "#";
							givenName = "#";
							referenceCount++;
						}
						break;
					}
					if (localTag.equals("cross-ref"))
					{
						if (!stack.empty()) {
							String topFlag = stack.peek();
							if (topFlag.equals("author-group")) // this belongs to author affiliation
							{
								// An author cross-ref takes its first attribute's value; values
								// starting with "aff" are collected in author.extras, and the
								// author is added unless authors.contains already reports it.
								String attributeLocalName = reader.getAttributeLocalName(0);
								String affid = reader.getAttributeValue(null, attributeLocalName);
								ArrayList affids = author.extras;
								if (affids == null)
								{
									affids = new ArrayList();
								}
								if (affid.startsWith("aff"))
								{
									affids.add(affid);
									author.extras = affids;
									if (!authors.contains(author))
										authors.add(author);
								}
								break;
							}
							if (topFlag.equals("para")) // this belongs to reference
							{
								// Inside a paragraph, the first refid value starting with "bib"
								// becomes a marker at the current fullText length, the offset
								// where the next paragraph character lands; it goes into both
								// citations and this paragraph's matches.
								int nAttribute = reader.getAttributeCount();
								// refid query in a multi-attribute cite-refs tag
								for (int j = 0; j < nAttribute; j++) {
									String attributeLocalName = reader.getAttributeLocalName(j);
									String attributeValue = reader.getAttributeValue(null, attributeLocalName);
									if (attributeLocalName.equals("refid") && attributeValue.startsWith("bib"))
									{
										match = new PositionedText(attributeValue, fullText.length());
										citations.add(match);
										matches.add(match);
										break;
									}
								}
							}
						}
						break;
					}
					if (localTag.equals("cross-refs"))
					{
						if (stack.empty()) continue;
						String topFlag = stack.peek();
						if (topFlag.equals("para")) // this belongs to reference
						{
							// cross-refs checks only its first attribute and records a marker only
							// when that attribute is a refid with a "bib" value.
							String attributeLocalName = reader.getAttributeLocalName(0);
							String attributeValue = reader.getAttributeValue(null, attributeLocalName);
							if (attributeLocalName.equals("refid") && attributeValue.startsWith("bib"))
							{
								match = new PositionedText(attributeValue, fullText.length());
								citations.add(match);
								matches.add(match);
							}
						}
						break;
					}
					if (localTag.equals("affiliation"))
					{
						stack.push(localTag);
						// The value of the affiliation's first attribute is kept as idValue so the
						// following textfn text is stored under it; a repeated id replaces the
						// earlier text.
						String attributeLocalName = reader.getAttributeLocalName(0);
						idValue = reader.getAttributeValue(null, attributeLocalName);
						break;
					}
					if (localTag.equals("textfn"))
					{
						if (!stack.empty() && stack.peek().equals("affiliation"))
						{
							try{
								affiliations.put(idValue, reader.getElementText());
							}
							catch(Exception e)
							{
							}
						}
						break;
					}
					if (localTag.equals("date-received"))
					{
						break;
					}
					if (localTag.equals("abstract-sec"))
					{
						stack.push(localTag);
						break;
					}
					if (localTag.equals("simple-para"))
					{
						if (!stack.empty()) {
							String topFlag = stack.peek();
							if (topFlag.equals("abstract-sec"))
							{
								// simple-para is tracked only inside abstract-sec, so abstract
								// text is collected only there, and the end handler pops it only
								// when it is on top.
								stack.push(localTag);
							}
						}
						break;
					}
					if (localTag.equals("body"))
					{
						stack.push(localTag);
						break;
					}
					if (localTag.equals("sections"))
					{
						stack.push(localTag);
						// Records how much paragraph text preceded the sections element.
						sectionStartPosition = fullText.length();
						break;
					}
					// sections may also appear without an explicit parent
					if (localTag.equals("section"))
					{
						// A section with no tracked parent is pushed and the loop moves on, so no
						// introduction range is considered for it.
						if (stack.empty()) {
							stack.push(localTag);
							continue;
						}
						String topFlag = stack.peek();
						if (topFlag.equals("sections"))
						{
							stack.push(localTag);
							// treat the text before section as introduction
							if (sectionStartPosition > 100){
								// When more than 100 characters came before sections, that text
								// becomes an [Introduction] range from offset 0; setting
								// sectionStartPosition to 0 keeps it from being added again for
								// later sections.
								range = new TextRange();
								range.start = 0;
								range.length = sectionStartPosition;
								range.key = "[Introduction]";
								sections.add(range); // add intro 
								range = new TextRange();
								sectionStartPosition = 0;
							}
						}
						else
						{
							// A section under any other tracked tag is pushed as "subsection", so
							// its end closes no range and its text stays in the enclosing
							// section's sectionText.
							stack.push("subsection");
						}
						break;
					}
					if (localTag.equals("para"))
					{
						stack.push(localTag);
						// A fresh XmlElement per para takes the most recent top-level section
						// title as label; matches is replaced so markers attach only to this
						// paragraph.
						paragraph = new XmlElement();
						paragraph.label = range.key;
						paragraphText = "";
						matches = new ArrayList<PositionedText>();

						int seq = paragraphIndex++;
						paragraph.tag = String.valueOf(seq);
						paragraph.depth = fullText.length();
						break;
					}
					if (localTag.equals("tail"))
					{
						stack.push(localTag);
						break;
					}
					if (localTag.equals("bibliography-sec"))
					{
						stack.push(localTag);
						break;
					}
					if (localTag.equals("bib-reference"))
					{
						stack.push(localTag);
						// A new CitedReference starts only when the first attribute is named id;
						// the id goes into comment, which later keys the index that markers are
						// looked up in.
						if (reader.getAttributeLocalName(0).equals("id"))
						{
							reference_name = reader.getAttributeValue(0);
							reference = new CitedReference();
							reference.comment = reference_name;
						}
						break;
					}
					if (localTag.equals("contribution"))
					{
						stack.push(localTag);
						break;
					}
					if (localTag.equals("host"))
					{
						stack.push(localTag);
						break;
					}
					if (localTag.equals("maintitle"))
					{
						if (stack.peek().equals("host"))
						{
							try
							{
								text = reader.getElementText();
								// The book or journal title is normalised: "J. Appl. Phys.: Lett"
								// gives source "J APPL PHYS LETT".
								reference.setSource(text.replaceAll("\\.", "").toUpperCase().replaceAll("[,:]", ""));
							}
							catch(Exception e)
							{
							}
						}
						if (stack.peek().equals("contribution"))
						{
							try
							{
								text = reader.getElementText();
								reference.journal = text;
							}
							catch(Exception e)
							{
							}
						}
						break;
					}
					if (localTag.equals("volume-nr"))
					{
						if (stack.peek().equals("host"))
						{
							try
							{
								text = reader.getElementText();
								// "Vol. 12" and "v12, suppl" both end as "V12"; a read failure
								// stores "V0".
								if (text.toLowerCase().startsWith("vol. "))
									text = text.substring(5);
								if (text.toLowerCase().startsWith("v"))
									text = text.substring(1);
								if (text.indexOf(",") > 0)
									text = text.substring(0, text.indexOf(","));
								reference.volume = "V" + text;
							}
							catch(Exception e)
							{
								reference.volume = "V0"; // missing volume information
							}
						}
						break;
					}
					if (localTag.equals("issue-nr"))
					{
						break;
					}
					if (localTag.equals("date"))
					{
						if (stack.peek().equals("host"))
						{
							text = reader.getElementText();
							// A comma at index 4 keeps the prefix ("2001, May" gives "2001"); a
							// later comma keeps the trimmed rest ("March 3, 2001" gives "2001");
							// text without a comma is kept whole.
							int pos = text.indexOf(",");
							if (pos == 4)
								text = text.substring(0, pos);
							else if (pos > 4)
								text = text.substring(pos + 1).trim();
							reference.year = text;
						}
						break;
					}
					if (localTag.equals("first-page"))
					{
						if (stack.peek().equals("host"))
						{
							try
							{
								text = reader.getElementText();
								// A reference enters references only when first-page under host is
								// read, so references without one cannot be resolved later; the
								// author markers reset here for the next reference.
								reference.page = "P" + text;
								references.add(reference);
								surnameMarker = "";
								givenName = "";
							}
							catch(Exception e)
							{
							}
						}
						break;
					}
					break;

				case XMLStreamConstants.CHARACTERS:
					// Character events outside any tracked element are skipped.
					if (stack.empty()) continue;
					String topFlag = stack.peek();

					if (topFlag.equals("invention-title")) {
						int start = reader.getTextStart();
						int length = reader.getTextLength();
					}
					if (topFlag.equals("simple-para"))
					{
						int start = reader.getTextStart();
						int length = reader.getTextLength();
						// Abstract text chunks are trimmed and joined with single spaces.
						text = new String(reader.getTextCharacters(),
								start, length).trim() + " ";
						abstractText += text;	
						break;
					}
					
					if (localTag.equals("section-title"))
					{
						if (topFlag.equals("section"))
						{
							int start = reader.getTextStart();
							int length = reader.getTextLength();
							// A non-empty title of a top-level section starts a new range at the
							// current fullText offset; its value and length are filled when the
							// section ends.
							text = new String(reader.getTextCharacters(),
									start, length).trim();
							if (text.length() > 0)
							{
								range = new TextRange();
								range.key = text;
								range.start = fullText.length();
							}
						}
						break;
					}
					if (topFlag.equals("para") || localTag.equals("para"))
					{
						int start = reader.getTextStart();
						int length = reader.getTextLength();
						// The same cleaned text is appended to fullText, sectionText and
						// paragraphText, so fullText offsets line up with paragraph depth, section
						// ranges and marker positions.
						text = new String(reader.getTextCharacters(),
								start, length).replaceAll("[\\t+\\n+]", "");
						fullText += text;
						sectionText += text;
						paragraphText += text;
						break;
					}
					if (topFlag.equals("maintitle") || localTag.equals("maintitle"))
					{
						int start = reader.getTextStart();
						int length = reader.getTextLength();
						text = new String(reader.getTextCharacters(),
								start, length);
						if (text.trim().length() > 0)
						{
							// Non-blank text while maintitle is the tracked tag or the last tag
							// overwrites the reference's journal.
							reference.journal = text;
						}
					}
					break;
				case XMLStreamConstants.END_ELEMENT: 
					localTag = reader.getLocalName();
					String subElement;
					// The tags pushed on start pop here; simple-para pops only when on top because
					// it is pushed only inside abstract-sec.
					if (localTag.equals("subject") || localTag.equals("article") ||
							localTag.equals("head") ||
							localTag.equals("author-group") ||
							localTag.equals("affiliation") ||
							(localTag.equals("simple-para") && !stack.empty() && stack.peek().equals("simple-para")) || 
							localTag.equals("body") || localTag.equals("tail") || 
							localTag.equals("sections") ||
							localTag.equals("section") || localTag.equals("para") ||
							localTag.equals("subsection") || localTag.equals("item-info") ||
							localTag.equals("abstract-sec") || localTag.equals("bib-reference") || 
							localTag.equals("bibliography-sec") || localTag.equals("host") ||
							localTag.equals("contribution")
							)
					{
						subElement = "";
						if (!stack.empty()) subElement = stack.pop();
						// A top-level section end stores the accumulated text as the range's value
						// and length and appends the range; when the popped entry was
						// "subsection", nothing is stored and sectionText keeps growing for the
						// parent.
						if (localTag.equals("section"))
						{
							if (!subElement.equals("subsection"))
							{
								range.value = sectionText;
								range.length = sectionText.length();
								sections.add(range);
								sectionText = "";
							}
							break;
						}
						if (localTag.equals("para"))
						{
							// Empty paragraphs are dropped; children is set only when markers were
							// seen, otherwise the XmlElement keeps its own value.
							paragraphText = paragraphText.replaceAll("[\\t+\\n]", "");
							if (paragraphText.length() > 0)
							{
								paragraph.text = paragraphText;
								paragraphLength = paragraphText.length();
								if (matches.size() > 0)
									paragraph.children = matches;
								paragraphs.add(paragraph);
							}
							break;
						}
						if (localTag.equals("author"))
						{
							if (stack.peek().equals("author-group"))
							{
								authors.add(author);
							}
							break;
						}
						if (localTag.equals("article")) {
							// save all extracted information to wosRecord element
							article.setDoi(abstractText);
							// Affiliation texts are joined with newlines in HashMap iteration
							// order, which need not follow document order.
							Iterator iter = affiliations.keySet().iterator();
							String affiliationStr = "";
							while (iter.hasNext())
								affiliationStr += affiliations.get(iter.next()) + "\n";
							article.affiliations = affiliationStr;
							article.authors = authors;
							article.addReferences(references);
						}
						if (localTag.equals("bib-reference"))
						{
							// clear author scanner
							surnameMarker = "";
							givenName = "";
						}
						break;
					}
					break;
				} // end switch
			}//end while
			// Closing the reader leaves the InputStream open; parseFile and processZip close their
			// own sources.
			reader.close();
			// Used as the denominator of the position percentages below.
			int docLength = fullText.length();

			// resolve intra-document citations
			Iterator givenReference;
			// References are indexed by their bib id; a repeated id keeps the later reference.
			HashMap<String, CitedReference> index = new HashMap<String, CitedReference>();
			CitedReference r;
			String key;

			// create index for bib-references
			givenReference = references.iterator();
			while (givenReference.hasNext())
			{
				r = (CitedReference) givenReference.next();
				index.put(r.comment, r);
			}
			String comment;
			for (XmlElement paragraphElement : (ArrayList<XmlElement>) paragraphs) 
			{
				comment = paragraphElement.text;
				// protect abbreviations from being taken as sentence ends
				comment = comment.replaceAll(" Fig\\.", " Fig_");
				comment = comment.replaceAll(" \\(Fig\\.", " (Fig_");
				comment = comment.replaceAll(" \\(cf\\.", " (cf_");
				comment = comment.replaceAll("Dr\\. ", "Dr_ ");
				comment = comment.replaceAll("Mr\\. ", "Mr_ ");
				comment = comment.replaceAll("Mrs\\. ", "Mrs_ ");
				comment = comment.replaceAll("Ms\\. ", "Ms_ ");
				comment = comment.replaceAll("et al\\. ", "et al_ ");
				comment = comment.replaceAll("U\\.S\\.A.", "U_S_A_");
				comment = comment.replaceAll("i\\.e\\.", "i_e_");
				comment = comment.replaceAll("e\\.g\\.", "e_g_");
				
				// Splitting on ". " drops the period and space from each sentence but the last,
				// which is why 2 is added back per sentence.
				String[] split = comment.split("\\. ");
				
				ArrayList children = paragraphElement.children;
				
				// start and end track each sentence's span in fullText offsets from the
				// paragraph's offset: a paragraph at 1000 reading "Alpha beta. Gamma" gives spans
				// 1000–1012 and 1012–1019.
				int start = paragraphElement.depth;
				int end = start;
				for (String sentence : split)
				{
					
				    sentence = sentence.replaceAll("_", ".");
					// textLen runs across all paragraphs of the document, so it measures how far
					// into the article each sentence ends.
					textLen += sentence.length() + 2;
					end += sentence.length() + 2;
					// A paragraph without markers yields one row per sentence, with an empty
					// reference column and a match count of 0.
					if (children.isEmpty())
					{
						StringBuilder result = new StringBuilder();
						// Generate head columns
						result.append(this.projectName + "\t");
						// Tab-separated columns: project, source label, doi2, first author sort
						// key or "---", year or "1900", references, position percent, match count,
						// section or "[Introduction]", title, sentence.
						result.append(article.getSourceLabel()+"\t");
						result.append(article.doi2+"\t");
						String firstAuthor = "---";
						ArrayList<RecordAuthor> authors4 = article.authors;
						if (authors4.size() > 0)
							firstAuthor = authors4.get(0).toSortKey();
						result.append(firstAuthor+"\t");
						String year = article.getYear();
						if (year == null) year = "1900";
						result.append(year+"\t");
						result.append("\t");

						String section = paragraphElement.label;
						String journal = ((Reference2)article).volume;
						if (section == null) section = "[Introduction]";
						// Formats the cumulative position as a two-digit percent, e.g. textLen 250
						// of docLength 1000 gives "25".
						result.append(new DecimalFormat("00").format(textLen * 100/ (float)docLength) + "\t");
						result.append(0+"\t");
						// report formatted section name if available
						result.append(section + "\t");
						result.append(journal+"\t");
						// Rows for uncited sentences drop a trailing period; cited rows below keep
						// the sentence as split.
						if (sentence.endsWith("."))
							sentence = sentence.substring(0, sentence.length()-1);
						result.append(sentence);			            

						writer.insertRow(result.toString());
					} else 
					{
						Iterator e = children.iterator();
						while (e.hasNext()) { // for each sentence I can identify the citations within it
							PositionedText t = (PositionedText) e.next();
							int position = t.position;
							// Both bounds are inclusive, so a marker exactly at a boundary, e.g.
							// 1012 above, produces a row for each of the two adjacent sentences.
							if (position < start || position > end) continue;
							ArrayList<String> ids = t.words;

							StringBuilder result = new StringBuilder();
							// Generate head columns
							result.append(this.projectName + "\t");
							result.append(article.getSourceLabel()+"\t");
							result.append(article.doi2+"\t");
							String firstAuthor = "---";
							ArrayList<RecordAuthor> authors4 = article.authors;
							if (authors4.size() > 0)
								firstAuthor = authors4.get(0).toSortKey();
							result.append(firstAuthor+"\t");
							String year = article.getYear();
							if (year == null) year = "1900";
							result.append(year+"\t");

							// resolve each cited reference
							int matchCount = 0;
							// Each marker id is looked up in the bib index; missing ids raise
							// unresolvedCount and are skipped, and each resolved reference's
							// toString is appended with ";" and counted in matchCount.
							if (ids.size() > 0)
							{
								Iterator id = ids.iterator();
								while (id.hasNext()) {
									key = (String) id.next();
									r = index.get(key);
									if (r == null) {
										unresolvedCount++;
										continue;
									}
									String buffer = r.toString();
									if (buffer != null && buffer.length() > 0)
									{
										matchCount++;
										result.append(buffer).append(";");
									}
								}
							}
							result.append("\t");

							String section = null;
							int location = position;
							String paragraphName = null;

							// match section name according to ranges
							Iterator sect = sections.iterator();
							// Picks the first section range whose inclusive span holds the marker
							// position; with none, the row reports "[Introduction]".
							while (sect.hasNext()) {
								TextRange range0 = (TextRange) sect.next();
								int pposs = range0.start;
								int pposEnd = pposs+range0.length;
								if (location < pposs) continue;
								if (location > pposEnd) continue;
								paragraphName = range0.key;
								break;
							}
							section = paragraphName;

							String journal = ((Reference2)article).volume;
							if (section == null) section = "[Introduction]";
							// Integer division happens before the float cast: position 1234 of
							// docLength 5000 gives 24, written "24.0".
							result.append((float) (t.position*100/docLength)+"\t");//section name by context position
							result.append(matchCount + "\t");
							// report formatted section name if available
							result.append(section + "\t");
							result.append(journal+"\t");
							result.append(sentence);
							writer.insertRow(result.toString());
						}
					}
					// The next sentence's span starts where this one ended.
					start = end;
				}
			}
		} //end try

		catch (XMLStreamException e1) {
			// On a stream error no sentence rows are written, but the partly filled record is
			// still returned and counted.
			System.err.println("FulltextXMLParser(1094): "+localTag+":\t"+ e1.getMessage());
		} //end catch      

		// Counts the article whether or not the stream parsed cleanly.
		articleCount ++;
		return article;
	}
}
