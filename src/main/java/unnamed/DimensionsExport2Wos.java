/*
 * Converts a Dimensions CSV export into WosRecord objects and writes them out as a WOS-style
 * download file. parseDimensionsFile reads the table with CsvParser and maps each column index to
 * a record field. It returns null when the file is missing or cannot be read. writeDownloadFile
 * writes each record's toWosText output to one file.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * Convert Dimensions export file for a bulk download file of WOS data
 * 
 * 
 */
public final class DimensionsExport2Wos {
	private boolean normalizeQuotes = false;
	
	/**
	 * Parse a Dimensions export file into WOS records
	 * 
	 * @param filePath
	 */
	public final ArrayList parseDimensionsFile(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			return null;
		}
		
		FileReader fr = null;
		try {
			fr = new FileReader(file);
			String[][] table = CsvParser.parse(fr);
			
			ArrayList records = new ArrayList();
			// Rows 0 and 1 are skipped; every later row yields one record, even when its cells are
			// empty.
			for (int row=2;row<table.length;row++) {
				WosRecord p = new WosRecord();
				String[] affliations0 = null;
				for (int col=0;col<table[row].length;col++) {
					String s;
					switch (col) {
					case 0:
						// The "Dimensions:" prefix is the 11-character prefix that
						// AbstractEnricher strips and adds back.
						p.setAccession("Dimensions:"+table[row][col]);
						break;
					case 1:
						p.doi2 = table[row][col];
						break;
					case 2:
						s = table[row][col];
						int len = s.length();
						for (int i=0;i<len;i++) {
							char c = s.charAt(i);
							// Listed characters at or above 128 are replaced by '-' or removed;
							// len is re-read after each change because removal shortens s.
							if (c>=128) {
								if (c == 8208 || c == 8209 || c == 8211 || c == 8212 || c == 8213) {
									s = s.replace(c, '-');
								} 
								if (c == 8220 || c == 8221) s=s.replaceAll(String.valueOf(c), "");
								if (c == 8216 || c == 8217) s=s.replaceAll(String.valueOf(c), "");
								len = s.length();
							}
						}
						p.volume = s;
						break;
					case 3:
						p.setDoi(table[row][col]);
						break;
					case 4:
						p.issue = table[row][col];
						break;
					case 5:
						s = table[row][col];
						// A blank year defaults to "1900".
						if (s.isBlank()) s = "1900";
						p.year = s;
						break;
					case 6:
						p.volume2 = table[row][col];
						break;
					case 7:
						p.issue2 = table[row][col];
						break;
					case 8: // page range
						String[] s_parts = table[row][col].split("-");
						if (s_parts.length == 1) {
							p.setBeginPage(s_parts[0]);
							break;
						} else if (s_parts.length == 2) {
							p.setBeginPage(s_parts[0]);
							try {
								int beginPage = Integer.parseInt(s_parts[0]);
								int endPage = Integer.parseInt(s_parts[1]);
								if (endPage<beginPage) {
									int len1 = s_parts[0].length();
									int len2 = s_parts[1].length();
									// An abbreviated end page takes its missing leading digits
									// from the begin page: "123-45" gives "1"+"45" = 145, so
									// pageCount = 145-123+1 = 23. Non-numeric parts are ignored,
									// leaving only the begin page set.
									String s2_new = s_parts[0].substring(0, len1-len2)+s_parts[1];
									endPage = Integer.parseInt(s2_new);
								}
								p.setEndPage(String.valueOf(endPage));
								int pageCount = endPage-beginPage+1;
								p.pageCount = String.valueOf(pageCount);
							} catch (Exception e) {	}
						}
						break;
					case 9:
						ArrayList authors = new ArrayList();
						String[] authorNames = table[row][col].split(";\\s+");
						for (String name : authorNames) {
							String[] nameParts = name.split(",\\s+");
							String lastName = nameParts[0];
							String initials = "";
							// Names without ", " are skipped, apart from one exact literal handled
							// by hand; otherwise the first word after the comma becomes the first
							// name, e.g. "Smith, John A" gives first name John.
							if (nameParts.length<2) {
								if (name.equals("Ann B Carlow")) {
									RecordAuthor a = new RecordAuthor();
									a.setFirstName("Ann");
									a.setLastName("Carlow");
									a.setInitials("B");
									authors.add(a);
								} else {
									continue;
								}
							} else {
								String[] initialParts = nameParts[1].split("\\s+");
								if (initialParts.length>0) {
									 initials = initialParts[0];
									 RecordAuthor a = new RecordAuthor();
									 a.setFirstName(initials);
									 a.setLastName(lastName);
									 authors.add(a);
								}
							}
						}
						p.authors = authors;
						break;
					case 10:
						affliations0 = table[row][col].split(";\\s+");
						break;
					case 11:
						String[] affiliations = table[row][col].split(";\\s+");
						// Column 10 and column 11 parts are paired only when their counts match,
						// e.g. ["Univ A","Univ B"] with ["USA","UK"] gives "Univ A, USA\nUniv B,
						// UK".
						if (affliations0!=null && affiliations!=null && affliations0.length == affiliations.length) {
							StringBuilder b = new StringBuilder();
							for (int i=0;i<affliations0.length;i++) {
								if (b.length()>0) b.append("\n");
								b.append(affliations0[i]);
								b.append(", ");
								b.append(affiliations[i]);
							}
							p.affiliations = b.toString();
						} 
						break;
					case 12:
						s = table[row][col];
						break;
					case 13:
						p.setTimesCited(table[row][col]);
						break;
					case 14: // cited references
						s = table[row][col];
						// Splitting on ";[" strips the bracket from every reference but the first,
						// which loses its bracket below; a reference is kept only with exactly 10
						// "|" fields.
						String[] refs2 = s.split(";\\[");
						ArrayList citedRefs = new ArrayList();
						for (String ref : refs2) {
							if (ref.isBlank()) continue;
							if (ref.startsWith("[")) ref = ref.substring(1);
							String[] parts = ref.split("\\|");
							if (parts.length!=10) continue;
							String author0 = parts[0];
							
							// The author is taken before the first ';', or without its last
							// character when no ';' follows position 0; "Smith, John-Paul A.;..."
							// becomes "Smith JA".
							if (author0.length()<=1) author0 = "Unknown;";
							int idx = author0.indexOf(";");
							String s_author;
							if (idx>0) {
								s_author = author0.substring(0, idx);
							} else {
								s_author = author0.substring(0, author0.length()-1);
							}
							String[] nameParts = s_author.split(",\\s+");
							if (nameParts.length==2) {
								nameParts[1] = nameParts[1].replaceAll("\\-", "");
								String[] initials = nameParts[1].split("[\\.\\s]");
								String s_initials = "";
								for (String initial : initials) {
									if (initial.isBlank()) continue;
									s_initials += initial.substring(0,1);
								}
								s_author = nameParts[0]+" "+s_initials;
							}
							String journal = parts[2];
							String year = parts[3];
							String volume = parts[4];
							String page = parts[6];
							idx = page.indexOf("-");
							if (idx>0) page = page.substring(0, idx);
							String doi = parts[7];
							
							CitedReference r = new CitedReference();
							r.setAuthor(s_author);
							r.year = year;
							r.setSource(journal);
							r.volume = volume;
							r.page = page;
							r.doi = doi;
							citedRefs.add(r);
 						}
						if (citedRefs.size()>0) p.addReferences(citedRefs);
						break;
					} // end of switch
				}
				records.add(p);
			}
			fr.close();
			return records;
		} catch (IOException ioe) {
			System.err.println("DimensionsExport2WOS(295): "+ioe.getMessage());
		} finally {
			if (fr!=null) try { fr.close(); } catch (IOException e) { }
		}
		return null;
	}
	
	public static void writeDownloadFile (String dir, ArrayList records) {
		// E.g. 250 records go to download_n250.txt, whose "download" prefix lets
		// AbstractEnricher's folder reader pick it up.
		File outPath = new File(dir+File.separator+"download_n"+records.size()+".txt");
		BufferedWriter w = null;
		try {
			w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outPath), "UTF-8"));
			for (Object r : records) {
				WosRecord p = (WosRecord)r;
				w.write(p.toWosText()+"\n");
			}
			w.flush();w.close();
		} catch (IOException ioe) {
			System.err.println("DimensionsExport2WOS(300): "+ioe.getMessage());
		} finally {
			if (w!=null) try { w.close(); } catch (IOException e) { }
		}
	}
}
