/*
 * Converts a folder of CSSCI export files into text built by WosRecord.toWosText and reports how
 * many records and references survived. The "Format Conversion" action reads the year, input and
 * output fields, then hands each regular file to parseFile. parseFile walks bracket-tagged lines,
 * fills one WosRecord per entry and adds it to the shared records list when a dashed line ends its
 * references. parseReference turns each reference line into a CitedReference, with defaultYear as
 * the fallback year. After each successful parse the buffered records go to one output file and
 * the list is cleared, while cumulative counters feed the summary in resultArea.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * CSSCI Converter Panel - provides controls to convert CSSCI files into ISI WoS format
 *
 */
public final class CssciConverterPanel extends JPanel implements ActionListener, ItemListener {
        
        /**
         * Fallback year for each cited reference whose own year cannot be read; actionPerformed
         * overwrites it from yearField before any file is parsed.
         */
        public String defaultYear = "1900";
        /**
         * Records committed by parseFile, held until actionPerformed writes them to the current
         * output file and clears the list.
         */
        private ArrayList records = new ArrayList();

        public JPanel optionsPanel;
        public JTextArea inputArea;
        public JTextArea resultArea;
        public JScrollPane scrollPane;
        public JTextField inputDirField;
        public JTextField outputDirField;
        File inputDir;
        File outputDir;
        private String inputDirPath;
        private String outputDirPath;
        private String outputFilePath;
        /**
         * Starting folder for the chooser before any input folder has been picked: a .citespace
         * folder in the user's home directory.
         */
        private String configDir = System.getProperty("user.home") + File.separator + ".citespace";

        public JTextField yearField;

        /**
         * Counts every regular file attempted, parsed or not; like the record and reference
         * counters below, nothing in this class resets it, so totals add up across repeated
         * conversions.
         */
        private int fileCount = 0;
        
        /**
         * originalRecords grows at each 【来源篇名】 line and validRecords at each record committed by a
         * reference terminator; their ratio is the record percentage in the summary.
         */
        private int originalRecords = 0;
        private int validRecords = 0;
        
        /**
         * originalRefs counts every collected reference line at commit time, validRefs only those
         * that parseReference accepted.
         */
        private int originalRefs = 0;
        private int validRefs = 0;
        
        /**
         * When true, an affiliation keeps only the part before its dot and remembers it for later
         * bare "." entries; when false, both dot-separated parts are joined.
         */
        boolean useShortNames = true;
        
        public CssciConverterPanel() {
            super();
        }


		/**
		 * Parses one export file into records appended to the records list. It returns false when
		 * the first line lacks the header marker or when any exception escapes the line loop. Tags
		 * are matched on the text up to and including the first "】". A record is committed only
		 * when a dashed line arrives under the reference tag, so an entry without that terminator
		 * is never added.
		 */
		private boolean parseFile(File file) {
                
            String fileName = file.getName();

            FileReader fileReader = null;
            BufferedReader reader = null;

            int count = 0;
            String line = "";
                
            try {
                
                fileReader = new FileReader(file);
                FileInputStream fis = new FileInputStream(file);
                // Decodes the file as UTF-8 whatever the platform's default charset is.
                reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
                
                Map<String, String> tags = new HashMap<String, String>();
                // Lines carrying these tags are dropped after the tag is split off, so their data
                // never reaches a record.
                Set ignore = new HashSet();
                ignore.add("【第一作者】");
                ignore.add("【基金类别】");
                
                String data = "";
                String tag = "";
                               
                int ind;

                // Stays null until the first 【文件序号】 or 【来源篇名】 line; after each commit it is
                // replaced with a fresh WosRecord, never with null.
                WosRecord record = null;                
                
                // Raw reference lines of the current record, parsed only when the terminator line
                // arrives.
                ArrayList refs = new ArrayList();
                
                	// Reads the first line outside the loop so the header check applies to it
                	// alone; count tracks the line number for error messages.
                	line = reader.readLine();
                    count++;
                    
                    // A first line without the marker rejects the file. An empty file has a null
                    // first line, passes this check and returns true with no records.
                    if ((line != null) && (!line.contains("南京大学中国社会科学研究评价中心"))) {
                        System.err.println("CSSCI_to_WoS(150): Not recognized as a CSSCI File: " + file.getAbsolutePath());
                        return false;
                    }

	                while ((line = reader.readLine()) != null) {
	                    
	                	count++;
	                	
	                	if (line.startsWith("数字文献处理系统 版本：2.1")) {
	                		continue;
	                	}
	                	if (line.contains("版权所有 (C)")) {
	                		continue;
	                	}
	                	
	                	if (line.isBlank()) {
	                		continue;
	                	}
	                	
	                	// A line containing "】" starts a new field, e.g. "【来源作者】A/B" gives tag
	                	// "【来源作者】" and data "A/B". A line without it keeps the previous tag. Only
	                	// under the reference tag does it replace data; under any other tag the
	                	// previous data is handled again.
	                	if ((ind = line.indexOf("】")) >= 0)   {
	                        tag = line.substring(0, ind+1);
	                        data = line.substring(ind+1);
	                        
	                        if (tag.equals("【参考文献】")) {
	                        	// the reference entries follow on the next lines
	                        	continue;
	                        }
	                        
	                    }

	                    else {
	                		// continuation line of the multi-line reference field
	                		if (tag.equals("【参考文献】")) {
	                			data = line;
	                		}
	                	}
	                	
	                	// Checked after the split, so continuation lines of an ignored field are
	                	// dropped too.
	                	if (ignore.contains(tag)) {
	                		continue;
	                	}

	                	// Starts a new record and clears the per-record state; the accession set
	                	// here is replaced at commit time if the identifier can be built.
	                	if (tag.equals("【文件序号】")) {
	                		
	                		record = new WosRecord();
	                		tags.clear();
	                		refs.clear();
	                		
	                		record.setAccession("CSSCI:" + data);
	                		record.language = "Chinese";
	                		
	                		continue;
	                		
	                	}
	                	
	                	// Creates a record only when none exists yet, and counts each such line as
	                	// one original record for the summary ratio.
	                	if (tag.equals("【来源篇名】")) {
	                		
	                		if (record == null) {
		                		record = new WosRecord();
		                		tags.clear();
		                		refs.clear();
		                		
	
		                		record.language = "Chinese";
	                		}
	                		
	                		((Reference2) record).volume = data;
	                		this.originalRecords++;
	                		
	                		continue;
	                	}
	                	
	                	if (tag.equals("【英文篇名】")) {
	                		((Reference2)record).volume = data;
	                		continue;
	                	}
	                	
	                	// Each "/"-separated name becomes one author holding the whole name as its
	                	// last name; the list replaces any earlier authors of this record.
	                	if (tag.equals("【来源作者】")) {
	                		
	                		ArrayList authors = new ArrayList();
	                		
	                		String[] names = data.split("/");
	                		
	                		for (String name : names) {
	                			RecordAuthor author = new RecordAuthor();
	                			author.setLastName(name);
	                			authors.add(author);
	                		}
	                		
	                		record.authors = authors;
	                		
	                		continue;
	                	}
	                	
	                	
	                	// Only the value "论文" sets a document type; any other value leaves it
	                	// unchanged.
	                	if (tag.equals("【文章类型】")) {
	                		if (data.equals("论文")) {
		                		record.documentType = "J";
	                		}
	                		continue;
	                	}

	                    if (tag.equals("【基    金】")) {
	                            record.funding = data;
	                            continue;
	                    }
                    
		                if (tag.equals("【期    刊】")) {
		                        ((Reference2)record).issue = data;
		                        continue;
		                }

		                // Lines with this tag are consumed without storing anything.
		                if (tag.equals("【第一机构】")) {

		                        
		                        continue;
		                }
		                
		                if (tag.equals("【机构名称】")) {
		                	
		                	// only add data if the name of an author's organization length > 0
		                	if (data.length() == 0) {
		                		continue;
		                	}

		                	try {
		                	
		                	// Splits only at a "/" directly followed by "[", so other slashes stay
		                	// inside an entry. Example in short-name mode: "[A]U.D/[B]." becomes
		                	// "[A]U.\n[B]U.", because the second entry's bare "." is expanded to
		                	// the remembered "U.".
		                	String[] insts = data.split("/(?=\\[)");
		                	
	                		StringBuilder sb = new StringBuilder();
	                		
	                		int base = insts.length;
	                		int index = 0;
	                		
	                		String lastName = "";
	                		
	                		for (String inst : insts) {
	                			
	                			// details[0] is the bracketed part without its "]" and details[1]
	                			// the organisation; an entry with nothing after "]" throws here,
	                			// and the catch below drops the whole affiliation field.
	                			String[] details = inst.split("\\]");
	                			
	                			// A bare "." reuses the organisation remembered from an earlier
	                			// entry; lastName is set only in short-name mode for two-part
	                			// names, so otherwise the entry adds nothing of its own.
	                			if (details[1].equals(".")) {
	                				details[1] = lastName + details[1];
	                			}
	                			
	                			// inspect the organization name, extract elements

	                			String[] orgs = details[1].split("\\.");
	                			
	                			// Exactly two dot-separated parts; split drops trailing empty
	                			// strings, so "U.D." also counts as two.
	                			if (orgs.length == 2) {
	                				
	                				sb.append(details[0] + "]");
	                				
		                			if (useShortNames) {
		                				lastName = orgs[0];
		                				sb.append(orgs[0]);
		                			}
		                			else {
		                				// A second part shorter than three characters is only
		                				// reported on stderr and is still appended.
		                				if (orgs[1].length() < 3) {
		                					System.err.println("273: " + inst);
		                				}
		                				sb.append(orgs[0]).append(orgs[1]);
		                			}
	                			}
	                			else {
	                				// Names of other shapes are kept whole minus one trailing dot,
	                				// and single-character names are skipped.
	                				if (details[1].length() > 1) {
		                				sb.append(details[0]).append("]");
		                				if (details[1].endsWith(".")) {
		                					details[1] = details[1].substring(0, details[1].length() - 1);
		                				}
		                				sb.append(details[1]);
		                			}
	                			}
	                			
	                			// The length test is on the whole builder, so once any content
	                			// exists each entry is closed with ".", e.g. "[A]U" becomes
	                			// "[A]U.".
	                			if (sb.length() > 2) {
	                				sb.append(".");
	                			}
	                			
	                			// Entries are joined by newlines, with none after the last one.
	                			if (index < base-1) {
	                				sb.append("\n");
	                			}
	                			
	                			index++;
	                		}
	                		// Affiliations are replaced only when more than two characters were
	                		// built; otherwise any earlier value stays.
	                		if (sb.length() > 2) {
	                			record.affiliations = sb.toString();
	                		}
	                		
		                	}
		                	catch (ArrayIndexOutOfBoundsException e) {
		                		System.err.println("CSSCI(307): Exception: " + data);
		                	}
		                	
		                	continue;
		                }

		                if (tag.equals("【中图类号】")) {
		                        record.wosSubjectCategories = 	data;
		                        continue;
		                }
			                    
		                // Spaces between subject classes become "; " separators, e.g. "A B" gives
		                // "A; B".
		                if (tag.equals("【学科分类】")) {
		                        record.scienceCategories = 	data.replaceAll(" ", "; ");
		                        continue;
		                }

		                if (tag.equals("【年代卷期】")) {
		                    // Splits on any of , ( ) : - so "2010,30(4):12-15" gives 2010, 30, 4,
		                    // an empty part between ")" and ":", 12 and 15. That yields year 2010,
		                    // volume 30, issue 4, pages 12 to 15 and page count 15-12+1 = 4. Fewer
		                    // than three parts throws to the outer catch, which abandons the rest
		                    // of the file.
		                    String[] fields = data.split("[,():-]");
		                    		
		                    String year = fields[0];
		                    String volume = fields[1];
		                    String issue = fields[2];
		                    
		                    String spage = "0";
		                    String epage = "0";
		                    String pageCount = "0";
		                    
		                    // Without page parts, or with non-numeric pages, the count stays "0";
		                    // the begin and end page keep whatever was assigned before the
		                    // failure.
		                    try {
			                    spage = fields[4];
			                    epage = fields[5];
			                    pageCount = String.valueOf(Integer.parseInt(epage) - Integer.parseInt(spage) + 1);
			                    
		                    }
		                    catch (Exception e) {
		                    	// pages don't exist - leave as "0"
		                    }
		                    
		                    record.year = year;
		                    record.volume2 = volume;
		                    record.issue2 = issue;
		                    
		                    record.setBeginPage(spage);
		                    record.setEndPage(epage);
		                    record.pageCount = pageCount;
		                    
		                    continue;
		                }
		                
		                // Slash-separated keywords are passed on as one "; "-joined string.
		                if (tag.equals("【关 键 词】")) {
		                        record.addKeyword(data.replaceAll("/", "; "));
		                        continue;
		                }

		                // Both the collected lines and the terminator arrive here, since lines
		                // without a bracket keep this tag.
		                if (tag.equals("【参考文献】")) {
		                	
		                	if (line.contains("--------------------------")) {
			                	// This signals the end of references and time to commit the original reference
			                	ArrayList refData = new ArrayList();
			                	
			                	// Every collected line counts as an original reference; only those
			                	// for which parseReference returns non-null are attached and
			                	// counted as valid.
			                	for (String r : (ArrayList<String>) refs) {
			                		
			                		CitedReference cr;
			                		
			                		if ((cr = parseReference(r)) != null) {
			                			refData.add(cr);
			                			this.validRefs++;
			                		}
			                		else {
			                			System.err.println("CSSCI(316): Malformed Reference: Line: " + count + "\tRef: " + r);
			                		}

			                		this.originalRefs++;
			                	}
			                	
			                	// A record whose references all failed is still committed, just
			                	// without any.
			                	if (refData.size() > 0) {
			                		record.addReferences(refData);
			                	}
			                    
			                    try {
			                    	// Rebuilds the accession from the first author's last name,
			                    	// the year, the value stored at the 【期    刊】 tag, the volume
			                    	// and the begin page; any exception keeps the earlier
			                    	// accession and is only logged.
			                    	String ID = record.getFirstAuthor().lastName + record.getYear() + ((Reference2)record).issue + record.getVolume() + record.beginPage;
				                    record.setAccession("CSSCI:" + ID);

			                    }
			                    catch (Exception e) {
			                    	System.err.println("CSSCI(332): " + e.getMessage());
			                    }

			                	
			                	// The record counts as valid whether or not it got references or a
			                	// rebuilt accession.
			                	records.add(record);
			                	this.validRecords++;

			                	// Clearing refs and replacing the record keeps the next entry's
			                	// references and fields from mixing with this one; the new record
			                	// is not counted until its own 【来源篇名】 line.
			                	refs.clear();
			                	
			                	record = new WosRecord();
			                	
			                	continue;
			                }
		                	else {
				                // Lines of three characters or fewer are not kept as references.
				                if (line.length() > 3)
		                		refs.add(line);
		                	}
		                }


			}

			reader.close();
			fileReader.close();


		}
		catch (Exception e) {
			// Any exception, including index errors from short fields, abandons the rest of the
			// file; records committed before it stay in the list.
			System.err.println("CSSCI(350): " + e.getMessage());
			System.err.println("\tFile: " + fileName);
			System.err.println("\tLine " + count + ": " + line);
			e.printStackTrace();
			return false;
		}
		finally {
			try {
				if (reader != null) reader.close();
				if (fileReader != null) fileReader.close();
			}
			catch (IOException e2) {
				System.err.println("CSSCI: " + e2.getMessage());
			}
		}
		
        return true;
    }

		/**
		 * Turns one reference line into a CitedReference, or null when the line is too short, ends
		 * in "...", or has a year part too short to cut. A line with ".." after its first
		 * character is split on "..", any other line on single dots. The number of parts decides
		 * which part is author, source, year, volume and page. Single-dot lines of unmatched
		 * shapes return a reference holding only the default year.
		 */
		private CitedReference parseReference(String ref) {
			
			if ((ref.length() < 4) || (ref.endsWith("..."))) {
				return null;
			}
			
			CitedReference citedRef = new CitedReference();
			
			
			// references can end with one which has single "."
			if (ref.indexOf("..") > 0) {
				
				// Example: "1.Ab, C..Src.2005" splits into "1.Ab, C" and "Src.2005". The author
				// becomes "Ab C" (commas to spaces, text after the first dot, dots removed), and
				// the second part gives source "Src" and year 2005.
				String[] refData = ref.split("\\.\\.");
				
				String author = "Unknown";
				
				if (refData[0].contains(",")) {
					refData[0] = refData[0].replaceAll(",(\\s)*", " ");
				}
				
				 // Without a dot after the first character, the author stays "Unknown".
				 if (refData[0].indexOf(".") > 0) {
					 
					author = refData[0].substring(refData[0].indexOf(".") + 1).replaceAll("\\.", "");
					
					 author = author.replaceAll(",\\s?", " ");
				}
				 
				citedRef.setAuthor(author);

				citedRef.year = defaultYear;
				
				try {

					if (ref.equals("1..")) {
						return null;
					}

	            if (refData.length == 2) {
	            	String[] refData2 = refData[1].split("\\.");

		            if (refData2.length == 2) {
		            	citedRef.setSource(refData2[0].replaceAll(",\\s?", " "));
		            	// A four-character year goes through Integer.parseInt, so "2005" stays
		            	// "2005" and a non-number keeps the default. Other lengths take the first
		            	// four characters after a comma, and fewer than four there rejects the
		            	// reference.
		            	if (refData2[1].length() == 4) {
		            		try {
		            			// yyyy
			            		citedRef.year = String.valueOf(Integer.parseInt(refData2[1]));
				            }
				            catch (NumberFormatException e) {
				            	// not a number - keep the default year
				            }
				         }
		            	else {
		            		String[] years = refData2[1].split(",");
		            		if (years.length == 2) {
		            			
		            			String year = defaultYear;
		            			try {
		            				year = years[1].substring(0, 4);
		            			}
		            			catch (Exception e) {
		            				return null;
		            			}
		            			
		            				citedRef.year = year;
		            		}
		            	}
		            }
		            else if (refData2.length == 3) {

		            	// With three dot parts, the first is the source and the third a numeric
		            	// year.
		            	citedRef.setSource(refData2[0].replaceAll(",\\s?", " "));
		            	try {
		            		// yyyy
		            		citedRef.year = String.valueOf(Integer.parseInt(refData2[2]));
		            	}
		            	catch (NumberFormatException e) {
		            		// not a number - keep the default year
		            	}
		            }
		            
		            else if (refData2.length == 4) {

		            	// With four parts, the source is the second, the year the third, and the
		            	// fourth holds the volume with an optional bracketed part, e.g. "12(3)"
		            	// gives volume "12" and page "3", while "(3)" gives volume "3".
		            	citedRef.setSource(refData2[1]);
	            		citedRef.year = refData2[2];
	            		
	            		int ind = refData2[3].indexOf("(");
	            		
	            		if (ind > 0) {
		            		citedRef.volume = refData2[3].substring(0, ind);
		            		String v = refData2[3].substring(ind);
		            		citedRef.page = v.substring(1, v.length()-1);
		            	}
		            	else if (ind == 0) {
		            		citedRef.volume = refData2[3].substring(1, refData2[3].length()-1);
		            	}
		            	else {
		            		citedRef.volume = refData2[3];
		            	}
		            }
		            else if (refData2.length == 7) {
          
		            	// With seven parts, source, year and volume come from the fifth, sixth and
		            	// seventh.
		            	citedRef.setSource(refData2[4].replaceAll(",\\s?", " "));
		            	
	            		citedRef.year = refData2[5];
	            		citedRef.volume = refData2[6];

		            }
	            
	            }

	            // With three ".."-separated parts, the year is the first four characters of the
	            // last part; a shorter part is logged and the reference rejected.
	            if (refData.length == 3) {
	            	
	                try {
			            	
					    	citedRef.year = refData[2].substring(0, 4);

					    	int ia = refData[1].indexOf(".");
					    	String citedAuthor = refData[1].substring(ia + 1).replaceAll("\\.", "");

				    } catch (Exception e) {
				    	System.err.println("CSSCI(510): Malformed Reference: " + ref);
				    	return null;
				    }
	            }


				} catch (ArrayIndexOutOfBoundsException e) {
					// An index error in any shape above is only logged; the reference is still
					// returned with whatever was set before it.
					System.err.println("CSSCI(519): " + ref + "\t" + e.getMessage());
				}
				
				
			}
			else {
				
				// Hides ".0" as "#0" so a dot followed by zero does not split a field; only the
				// six-part journal is turned back.
				ref = ref.replaceAll("\\.0", "#0");
				String[] refData = ref.split("\\.");
				
				if (refData[0].contains(",")) {
					refData[0] = refData[0].replaceAll(",(\\s)*", " ");
				}
				
				
				citedRef.year = this.defaultYear;
				
				// Lines with the 学位论文 marker try their own four- and five-part layouts first;
				// other lengths fall through to the general layouts below.
				if (ref.contains("学位论文")) {

					if (refData.length == 4) {

						if (refData[1].contains(",")) {
							refData[1] = refData[1].replaceAll(",(\\s)*", " ");
						}
						
						citedRef.setAuthor(refData[1]);
						citedRef.journal = refData[2];

		            	String[] refData2 = refData[3].split(":");
		            	
		            	if (refData2.length == 2) {
		            		String year = refData2[0];
		            		String source2 = refData2[1];
		            	}
		            	
		            	// The fourth part is "source,year", e.g. "Src,2009x" gives source "Src"
		            	// and year "2009". Failing a half-width comma, a full-width one is tried
		            	// and the year is kept whole.
		            	String[] refData3 = refData[3].split(",");

		            	if (refData3.length == 2) {

		            		citedRef.setSource(refData3[0]);
		            		if (refData3[1].length() > 4) {
		            			refData3[1] = refData3[1].substring(0, 4);
		            		}
		                	citedRef.year = refData3[1];
		            	}
		            	else {
		            		// full-width comma as separator
		            		refData3 = refData[3].split("，");
			            	if (refData3.length == 2) {
			            		citedRef.setSource(refData3[0]);
			                	citedRef.year = refData3[1];
			            	}

		            	}
		            	
		            	return citedRef;

					} else if (refData.length == 5) {
						
						// Five-part layout: author second, source third, and the fifth part taken
						// whole as the year.
						if (refData[1].contains(",")) {
							refData[1] = refData[1].replaceAll(",(\\s)*", " ");
						}
						
						citedRef.setAuthor(refData[1]);
						
		            	citedRef.setSource(refData[2]);
	            		citedRef.year = refData[4];
	            		
	            		return citedRef;
					}

				}  // end 学位论文
				
				
		        // General four-part layout: the second part is the author. The third is the source
		        // only when the fourth has a colon after its first character or is exactly four
		        // characters long, in which case it is also the year.
		        if (refData.length == 4) {

		        	if (refData[1].contains(",")) {
		        		refData[1] = refData[1].replaceAll(",(\\s)*", " ");
		        	}
		        	
		        	citedRef.setAuthor(refData[1]);
		        	
	        		if (refData[3].indexOf(":") > 0 || refData[3].length() == 4) {
	        			citedRef.setSource(refData[2]);
	        		
	        			if (refData[3].length() == 4) {
	        				citedRef.year = refData[3];
	        			}
	        		}
	            
	            // A comma after the first character of the fourth part overrides the year with
	            // everything after it, e.g. "Abc,2001" gives "2001".
	            int ind = refData[3].indexOf(",");
	            if (ind > 0) {
	            	citedRef.year = refData[3].substring(ind+1);
	            }

			}  // end refData.length == 4
				else if (refData.length == 5) {
		        	
					if (refData[1].contains(",")) {
						refData[1] = refData[1].replaceAll(",(\\s)*", " ");
					}

		        	citedRef.setAuthor(refData[1]);
			            
	            	if (refData[2].contains("学位论文")) {
	            		citedRef.journal = refData[2];
	            	}
	            
	            	// Removes a span from "(" to a later ")" with a dot between them and turns
	            	// commas into spaces; if fewer than three characters remain, the third part
	            	// becomes the source instead.
	            	citedRef.setSource(refData[3].replaceAll("\\((.)+\\.(.)+\\)", "").replaceAll(",\\s?", " "));
	            	
	            	if (citedRef.source.length() < 3) {
		            	citedRef.setSource(refData[2]);
	            	}

	            	try {
	                	// The first four characters of the fifth part are the year and everything
	                	// from the sixth on is the page, e.g. "2008:45" gives 2008 and "45"; a
	                	// shorter part rejects the reference.
	                	citedRef.year = refData[4].substring(0, 4);
	                	
	                	if (refData[4].length() > 4) {
	                		citedRef.page = refData[4].substring(5);
	                	}
	            	}
	            	catch (StringIndexOutOfBoundsException e) {
	            		return null;
	            	}
				}
				
				else if (refData.length == 6) {
					
					if (refData[1].contains(",")) {
						refData[1] = refData[1].replaceAll(",(\\s)*", " ");
					}
					
					// The author is split on whitespace. With three or more words the first is
					// kept and each later word is cut to its initial, e.g. "Ab Cd Ef" becomes "Ab
					// CE".
					String[] refAuthor = refData[1].split("\\s");
					String firstAuthor = refData[1];
					
					// abbreviate the given names to their initials
					if (refAuthor.length > 2) {
						StringBuilder sb = new StringBuilder();
						sb.append(refAuthor[0]);
						sb.append(" ");
						
						for (int i = 1, len = refAuthor.length; i < len; i++) {
							sb.append(refAuthor[i].charAt(0));
						}
						
						firstAuthor = sb.toString();
					}
					
					
	                citedRef.setAuthor(firstAuthor);
					// The journal comes from the third part with "#0" turned back into ".0", the
					// source from the fourth and the year from the fifth.
					citedRef.journal = refData[2].replaceAll("#0", ".0");
					
						citedRef.setSource(refData[3]);
	                
	                citedRef.year = refData[4];
		            
		            String refData5 = refData[5];
		            String vol = "";
		            String page = "";
		            
		            // The sixth part is "volume:page" when splitting on colons yields two pieces;
		            // otherwise it is all volume and no page is set.
		            if (refData[5].contains(":")) {
		            	String[] yda = refData[5].split(":");

			            if (yda.length == 2) {
				            	vol = yda[0];
				            	page = yda[1];
			            } else {
			            	vol = refData[5];
			            }
		            }
		            else {
		            	vol = refData5;
		            }

		            // volume with the issue in half- or full-width brackets
		            String[] volField = vol.split("[\\(\\)\\（\\）]");

		            // A volume like "12(3)" splits into "12" and "3" and keeps "12", and the
		            // bracketed part is not stored; any other number of pieces keeps the whole
		            // text as the volume.
		            if (volField.length == 2) {
		            	if (volField[0].length() > 0) {
		            		citedRef.volume = volField[0];
		            	}
		            	if (volField[1].length() > 0) {
		            	}
		            }
		            else {
		            	citedRef.volume = vol;
		            }

		            String[] pageField;
		            // Only a page range containing "-" sets the page, to its first number, e.g.
		            // "45-50" gives "45".
		            if (page.contains("-") && (pageField = page.split("-")).length > 0 && pageField[0].length() > 0) {
		            	citedRef.page = pageField[0];
		            }

	    		} // end refData.length == 6
			
			}
			
			return citedRef;
			
	}

	/**
	 * Opens a directories-only chooser at the last input folder, or at configDir before one is
	 * chosen. A cancelled dialog returns the starting folder, so the result is never null.
	 */
	final File chooseFile() {
		
        File input = new File(configDir);
        
        if (inputDir != null)
        	input = inputDir;
            
        JFileChooser chooser = new JFileChooser(input);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle("Open File");
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            input = chooser.getSelectedFile();
        }
        return input;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        // Only "Format Conversion" triggers work; other commands fall through to the beep.
        String action = e.getActionCommand();

        try {
                
            if (action.equals("Format Conversion")) {
                
                this.setFocusable(false);
                resultArea.requestFocus();

            	// Must be read before parsing, since parseReference uses defaultYear as the
            	// fallback year for every reference.
            	this.defaultYear = yearField.getText();
                
                inputDirPath = inputDirField.getText();
                inputDir = new File(inputDirPath);
                outputDirPath = outputDirField.getText();
                outputDir = new File(outputDirPath);
                // A path that is not a directory converts nothing, and the summary below still
                // shows the cumulative totals.
                if (inputDir.isDirectory()) {
                    File files[] = inputDir.listFiles();
                    int n = files.length;
                    for (int i = 0; i < n; i++) {
                        if (files[i].isFile()) {
                            fileCount++;
                            // Each file that parses successfully writes its own output file with
                            // the records buffered so far; a file that fails writes nothing.
                            if (parseFile(files[i])) {
                            String originalName = files[i].getName();
                            
                            try {
                            	// Every ".txt" becomes "_wos.txt" and a "download" prefix is added
                            	// when missing, e.g. "a.txt" gives "downloada_wos.txt" and
                            	// "download1.txt" gives "download1_wos.txt".
                            	String newName = originalName.replaceAll("\\.txt", "_wos.txt");
                            	if (!newName.startsWith("download")) newName = "download" + newName;
                            	
                            outputFilePath = outputDirPath + File.separator + newName;
                            // Overwrites any existing file of that name with UTF-8 text; the inner
                            // finally closes the writer even when a write fails.
                            BufferedWriter wtr = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(outputFilePath)), "UTF-8"));
                            try {

                            // write properly encoded records to file...
            		    	Iterator iterator = records.iterator();

            		    	while (iterator.hasNext()) {

            		    		WosRecord record = (WosRecord)iterator.next();
            		    		// Each record's text is followed by one newline.
            		    		wtr.write(record.toWosText() + "\n");
                		    	
            		    	}

                            wtr.flush();
                            } finally {
                            	wtr.close();
                            }
                            // Clearing after the write keeps the next file's output from repeating
                            // these records.
                            records.clear();

                            } 
                            catch (IOException e2) {
                            	System.out.println("CSSCI_to_WoS(643): "  + e2.getMessage());
                            }
                            }
                            
                        }
                    }
                    
                }
                
                
                // Stays 0 when no references were counted, which avoids dividing by zero.
                float initialRefRatio = 0;
                
                if (this.originalRefs > 0) {
                	// The division is done in floating point, so 2 valid of 3 keeps its
                	// fractional part.
                	initialRefRatio = (float) this.validRefs * 100 / this.originalRefs;
                }
                
                // Stays 0 when no titles were counted, which avoids dividing by zero.
                float initialRecordRatio = 0;
                
                if (this.originalRecords > 0) {
                	initialRecordRatio = this.validRecords * 100 / this.originalRecords;
                }
                                
                // The summary shows counters accumulated over every conversion run from this
                // panel, not only the latest one.
                resultArea.setText("Files Processed: " + fileCount
                		+ "\n\nOriginal Records: " + this.originalRecords
                		+ "\nValid Records: " + this.validRecords
            			+ "\nRatio of Valid Records: " + initialRecordRatio + "%"
                		+ "\n\nOriginal References: " + this.originalRefs
                		+ "\nValid References: " + validRefs
            			+ "\nRatio of Valid References: " + initialRefRatio + "%");
            }


        }
        catch (Exception ex) {
			System.err.println("CSSCI2WOS(837): " + ex.getMessage());
		}

        // Beeps after every action, whether it succeeded, failed or was ignored.
        Toolkit.getDefaultToolkit().beep();
    }

	@Override
	public final void itemStateChanged(ItemEvent event) {
		
	}

}
