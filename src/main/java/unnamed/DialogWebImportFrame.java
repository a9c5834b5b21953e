/*
 * Lets the user pick a directory and converts every file in it, record by record, into WosRecord2
 * text written to an output file, logging each file name and its record count in a text area. The
 * constructor drives everything: it reads lines through fileSet's reader, uses boolean flags and
 * StringBuffers to track which section of the current record is open, and closes a section when
 * the next known header arrives. parseAuthors and parseParenthesized reformat author and
 * research-front text, and storeOpenSections stores whatever is still open when a record ends.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * DialogWebImportFrame is the 'Import data originated from DialogWeb' dialog.
 */
public final class DialogWebImportFrame extends JFrame
{
	/**
	 * the progress log
	 */
	private JTextArea logArea = new JTextArea();
	/**
	 * the fileset
	 */
	private DataFileSet fileSet;
	
	/**
	 * All parsing runs inside the constructor before it returns. Cancelling the chooser returns
	 * early, before the size and visibility are set, so the frame is never shown.
	 */
	public DialogWebImportFrame()
	{
		super("CiteSpace: Import Data in DialogWeb Format");
		
		logArea.setText("Reading DialogWeb data files ...\n");
		this.getContentPane().add(new JScrollPane(logArea));
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if(chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		fileSet = new DataFileSet(chooser.getSelectedFile().getAbsolutePath());
		// The file list is taken once here, so output files created below are not added to it.
		File[] files = fileSet.listFiles();
		this.setSize(400, 300);
		this.setLocation(300, 100);
		this.setVisible(true);
		
		logArea.append("Found " + files.length + " files.\n");
		
		for(int i = 0; i < files.length; i++)
		{
			logArea.append(files[i].getName());
			try
			{
				String referenceCountPrefix = "Number of References: ";
				String line;
				WosRecord2 wosRecord = null;
				// Per-file parse state: one buffer per multi-line section, plus one flag telling
				// whether that section is currently open.
				StringBuffer titlebuf = new StringBuffer("");
				StringBuffer journalbuf = new StringBuffer("");
				StringBuffer abstractbuf = new StringBuffer("");
				StringBuffer keywordsbuf = new StringBuffer("");
				StringBuffer keywordsPlusbuf = new StringBuffer("");
				StringBuffer researchFrontsBuf = new StringBuffer("");
				boolean isTitle = false;
				boolean isAbstract = false;
				boolean isKeywordPlus = false;
				boolean isKeywords = false;
				boolean isJournal = false;
				boolean isReferences = false;
				boolean isResearchFront = false;
				
				fileSet.open(files[i]);
				// Output goes to fileSet.directory under "download" plus the input name, so
				// "a.txt" becomes "downloada.txt".
				File file = new File(fileSet.directory.getAbsolutePath() + File.separator + "download" + files[i].getName());
				fileSet.fileWriter = new FileWriter(file);
				fileSet.writer = new BufferedWriter(fileSet.fileWriter);
				BufferedReader br = fileSet.reader;
				BufferedWriter bw = fileSet.writer;
				// Counts the records written for this file; the count is logged after the file
				// name.
				int nAll = 0;
				
				while((line = br.readLine()) != null)
				{
					line = line.trim();
					// A banner line closes the current record: its open sections are stored, then
					// it is written and counted, and all buffers and flags are reset. The next
					// record is created only when its reference-count line arrives.
					if(line.startsWith("SciSearch(R) ") || line.startsWith("Social SciSearch(R) "))
					{
						if(wosRecord != null)
						{
							storeOpenSections(wosRecord, isAbstract, abstractbuf, isKeywords, keywordsbuf, isKeywordPlus, keywordsPlusbuf, isResearchFront, researchFrontsBuf);
							bw.write(wosRecord.toString());
							bw.flush();
							nAll++;
						}
						wosRecord = null;
						titlebuf = new StringBuffer("");
						journalbuf = new StringBuffer("");
						abstractbuf = new StringBuffer("");
						keywordsbuf = new StringBuffer("");
						keywordsPlusbuf = new StringBuffer("");
						researchFrontsBuf = new StringBuffer("");
						isTitle = false;
						isAbstract = false;
						isKeywords = false;
						isKeywordPlus = false;
						isJournal = false;
						isResearchFront = false;
						isReferences = false;
						continue;
					}
					if(line.startsWith("All rights reserved."))
						continue;
					// The matching line is skipped together with the line after it; indexOf > 0
					// means the marker must not begin the line.
					if(line.indexOf("DIALOG(R)File ") > 0)
					{
						br.readLine();
						continue;
					}
					// Starts a record. The text after the prefix becomes referenceCount, and the
					// line's first whitespace-separated token, behind a fixed prefix, becomes
					// uniqueId. For example, "123 Number of References: 20" gives the count "20"
					// and the id token "123". Title mode follows.
					if(line.indexOf(referenceCountPrefix) > 0)
					{
						int p = line.indexOf(referenceCountPrefix);
						String refCountText = line.substring(p + referenceCountPrefix.length());
						if(wosRecord == null)
							wosRecord = new WosRecord2();
						wosRecord.referenceCount = refCountText;

						wosRecord.uniqueId = "DialogWeb:" + line.trim().split("\\s+")[0];
						// new record
						titlebuf = new StringBuffer("");
						journalbuf = new StringBuffer("");
						abstractbuf = new StringBuffer("");
						keywordsbuf = new StringBuffer("");
						keywordsPlusbuf = new StringBuffer("");
						researchFrontsBuf = new StringBuffer("");
						isTitle = true;
						isAbstract = false;
						isKeywords = false;
						isKeywordPlus = false;
						isResearchFront = false;
						isReferences = false;
						isJournal = false;
						continue;
					}
					// Title mode consumes every line until an author line, so no other field check
					// sees those lines. A leading "Title: " (7 characters) is dropped and the
					// lines are joined with spaces. wosRecord is non-null here because isTitle is
					// set only right after a record exists.
					if(isTitle)
					{
						if(line.startsWith("Author: ") || line.startsWith("Author(s): "))
						{
							wosRecord.title = titlebuf.toString();
							titlebuf = new StringBuffer("");
							isTitle = false;
							wosRecord.addAuthor(new PersonName(parseAuthors(line)));
						}
						else
						{
							if(line.startsWith("Title: "))
								line = line.substring(7);
							titlebuf.append(line + " ");
						}
						continue;
					}
					if(isReferences)
					{
						// A blank line ends the reference list.
						if(line.length() > 0)
						{
							String[] citationElements = line.trim().replaceAll("\\s+", " ").split(",");
							String author;
							String journal;
							String volume;
							String year;
							String page;
							// A five-part reference (author, journal, volume, page, year) is
							// rewritten as author, journal, year, volume, page. Four parts lack a
							// page and get P0; three parts lack volume and page and get V0, P0.
							// Any other part count adds nothing.
							if(citationElements.length == 5)
							{
								author = citationElements[0];
								journal = citationElements[1];
								volume = citationElements[2];
								page = citationElements[3];
								year = citationElements[4];
								wosRecord.addReference(author + ", " + journal + ", " + year + ", " + volume + ", " + page);
								continue;
							}
							else if(citationElements.length == 4)
							{
								author = citationElements[0];
								journal = citationElements[1];
								volume = citationElements[2];
								year = citationElements[3];
								wosRecord.addReference(author + "," + journal + "," + year + "," + volume + ", P0");
							}

							if(citationElements.length == 3)
							{
								author = citationElements[0];
								journal = citationElements[1];
								year = citationElements[2];
								wosRecord.addReference(author + "," + journal + "," + year + ", V0, P0");
							}
						}
						else if(line.length() == 0)
							isReferences = false;
					}
					// other reference lines fall through to the field checks below
					if(line.startsWith("Journal: "))
					{
						line = line.substring(9);
						journalbuf.append(line);
						isJournal = true;
					}
					else if(isJournal)
					{
						// Any of these three headers ends the journal block. Until then each line
						// is appended with no separator, and the joined text is split on commas
						// below.
						if(line.startsWith("ISSN: ") || line.startsWith("Language: ") || line.startsWith("Publisher: "))
						{
							isJournal = false;
							if(line.startsWith("ISSN "))
							{
								String issn = line.substring(6, 6 + 8);
							}

							// Five comma parts are read as source, year, volume, issue and pages;
							// for the last three, whitespace is removed and the first character
							// dropped, so " V 12" becomes "12". Two to four parts set only source
							// and year, and fewer set nothing.
							String[] journalInfoElements = journalbuf.toString().replaceAll("\\n", " ").split(",");
							if(journalInfoElements.length == 5)
							{
								wosRecord.source = journalInfoElements[0].trim();
								wosRecord.year = journalInfoElements[1].trim().replaceAll("\\s+", "");
								wosRecord.volume = journalInfoElements[2].trim().replaceAll("\\s+", "").substring(1);
								wosRecord.issue = journalInfoElements[3].trim().replaceAll("\\s+", "").substring(1);
								wosRecord.pageCount = journalInfoElements[4].trim().replaceAll("\\s+", "").substring(1);
							}
							else if(journalInfoElements.length >= 2)
							{
								wosRecord.source = journalInfoElements[0].trim();
								wosRecord.year = journalInfoElements[1].trim().replaceAll("\\s+", "");
							}
							journalbuf = new StringBuffer("");
						}
						else
							journalbuf.append(line);
					}
					else if(line.trim().startsWith("Abstract: "))
					{
						// The text after the colon and the following space starts the abstract;
						// later unrecognised lines are appended below while isAbstract holds.
						int column = line.indexOf(':');
						abstractbuf.append(line.substring(column + 2).trim());
						isAbstract = true;
					}
					else if(line.startsWith("Descriptors--Author Keywords: "))
					{
						// Each section header stores and closes the sections that come before it
						// in the record, so a section's text runs until the next known header.
						if(isAbstract)
						{
							wosRecord.abstractText = abstractbuf.toString();
							abstractbuf = new StringBuffer("");
							isAbstract = false;
						}
						line = line.substring(line.indexOf(':') + 2);
						// Author keywords arrive separated by " ;"; they are stored
						// comma-separated.
						line = line.replaceAll(" ;", ",");
						keywordsbuf.append(line);
						isKeywords = true;
					}
					else if(line.startsWith("Identifiers-- KeyWords Plus") || line.startsWith("Identifiers-- KeyWord Plus(R): "))
					{
						isKeywordPlus = true;
						if(isAbstract)
						{
							wosRecord.abstractText = abstractbuf.toString();
							abstractbuf = new StringBuffer("");
							isAbstract = false;
						}
						if(isKeywords)
						{
							wosRecord.keywords = keywordsbuf.toString().trim();
							keywordsbuf = new StringBuffer("");
							isKeywords = false;
						}
						line = line.substring(line.indexOf(":") + 2);
						line = line.replace(';', ',').trim();
						keywordsPlusbuf.append(line);
					}
					else if(line.startsWith("Research Fronts: "))
					{
						isResearchFront = true;
						line = line.substring(line.indexOf(":") + 2);
						researchFrontsBuf.append(line);

						if(isAbstract)
						{
							wosRecord.abstractText = abstractbuf.toString();
							abstractbuf = new StringBuffer("");
							isAbstract = false;
						}
						if(isKeywords)
						{
							wosRecord.keywords = keywordsbuf.toString().trim();
							keywordsbuf = new StringBuffer("");
							isKeywords = false;
						}
						if(isKeywordPlus)
						{
							wosRecord.keywordsPlus = keywordsPlusbuf.toString().trim();
							keywordsPlusbuf = new StringBuffer("");
							isKeywordPlus = false;
						}
					}
					else
					{
						// The references header closes every open section. Research-front text is
						// reduced by parseParenthesized, then either joined to keywordsPlus with
						// ", " or used as keywordsPlus if none was set.
						if(line.startsWith("Cited References:"))
						{
							isReferences = true;
							if(isAbstract)
							{
								wosRecord.abstractText = abstractbuf.toString();
								abstractbuf = new StringBuffer("");
								isAbstract = false;
							}
							if(isKeywords)
							{
								wosRecord.keywords = keywordsbuf.toString().trim();
								keywordsbuf = new StringBuffer("");
								isKeywords = false;
							}
							if(isKeywordPlus)
							{
								wosRecord.keywordsPlus = keywordsPlusbuf.toString().trim();
								keywordsPlusbuf = new StringBuffer("");
								isKeywordPlus = false;
							}
							if(isResearchFront)
							{
								if(wosRecord.keywordsPlus == null)
								{
									wosRecord.keywordsPlus = parseParenthesized(researchFrontsBuf.toString());
								}
								else
									wosRecord.keywordsPlus += ", " + parseParenthesized(researchFrontsBuf.toString());
								researchFrontsBuf = new StringBuffer("");
								isResearchFront = false;
							}
						}
						else
						{
							// An unrecognised line continues whichever sections are open, each
							// with a leading space.
							if(isKeywords)
								keywordsbuf.append(" " + line.replaceAll(" ;", ","));
							if(isKeywordPlus)
								keywordsPlusbuf.append(" " + line.replace(';', ','));
							if(isResearchFront)
								researchFrontsBuf.append(" " + line.replace(';', ','));
						}

						if(isAbstract)
						{
							abstractbuf.append(" " + line);
						}
					}
				}

				// The last record of a file has no banner after it, so it is stored and written
				// here.
				if(wosRecord != null)
				{
					storeOpenSections(wosRecord, isAbstract, abstractbuf, isKeywords, keywordsbuf, isKeywordPlus, keywordsPlusbuf, isResearchFront, researchFrontsBuf);
					bw.write(wosRecord.toString());
					bw.flush();
					nAll++;
				}
				fileSet.closeInput();
				fileSet.fileWriter.close();
				fileSet.writer.close();
				logArea.append(": " + nAll + "\t\n");
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
			logArea.append("Completed!\n");
		}
	}

	/**
	 * Strips the "Author: " or "Author(s): " prefix and splits the rest on ";". Each name has
	 * "(REPRINT)" removed and its first space run turned into ", ", and the names are joined with
	 * a newline and a three-space indent. For example, "Author: SMITH JA; DOE B" gives "SMITH,
	 * JA\n   DOE, B". The only caller passes lines that start with one of the two prefixes.
	 */
	private static String parseAuthors(String authorLine)
	{
		String[] authors = null;
		if(authorLine.startsWith("Author: "))
			authors = authorLine.substring(8).split(";");
		else if(authorLine.startsWith("Author(s): "))
			authors = authorLine.substring(11).split(";");
		String t = "";
		for(int i = 0; i < authors.length; i++)
		{
			String author = authors[i].replaceAll("\\(REPRINT\\)", "");
			if(i < authors.length - 1)
			{
				t = t + "   " + author.trim().replaceFirst("\\s+", ", ") + "\n";
			}
			else
				t = t + "   " + author.trim().replaceFirst("\\s+", ", ");
		}
		// Drops the indent placed before the first name.
		return t.substring(3);
	}

	/**
	 * Joins lines with spaces and returns the text between the first "(" and the first ")" with
	 * semicolons turned into commas, so "Fronts (a; b) x" gives "a, b".
	 */
	private static String parseParenthesized(String line)
	{
		line = line.replaceAll("\n", " ");
		int p = line.indexOf("(");
		return line.substring(p + 1, line.indexOf(")")).replaceAll(";", ",");
	}

	/**
	 * Stores every section still open when a record ends in that record.
	 */
	private static void storeOpenSections(WosRecord2 wosRecord, boolean isAbstract, StringBuffer abstractbuf, boolean isKeywords, StringBuffer keywordsbuf, boolean isKeywordPlus, StringBuffer keywordsPlusbuf, boolean isResearchFront, StringBuffer researchFrontsBuf)
	{
		if(isAbstract)
			wosRecord.abstractText = abstractbuf.toString();
		if(isKeywords)
			wosRecord.keywords = keywordsbuf.toString().trim();
		if(isKeywordPlus)
			wosRecord.keywordsPlus = keywordsPlusbuf.toString().trim();
		// This runs after keywordsPlus has been assigned above, so the research-front text is
		// appended to the freshly stored keywords-plus value.
		if(isResearchFront)
		{
			if(wosRecord.keywordsPlus == null)
				wosRecord.keywordsPlus = parseParenthesized(researchFrontsBuf.toString());
			else
				wosRecord.keywordsPlus += ", " + parseParenthesized(researchFrontsBuf.toString());
		}
	}

}
