package unnamed;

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
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * A handy utility used to slice WoS records into small chunks.
 * The preprocessor allows users to filter records by subject categories,
 * authors' institutions, document types and times cited. In addition, the preprocessor also allows users
 * to exclude records without cited references. 
 * The outcome of the transformation is a set of files with at most 2K records each.
 * Each file is grouped by the publication years.
 */
public final class WosPreprocessor {
	/**
	 * The panel that will be responsible for displaying the output
	 */
	private JEditorPane outputPane;
	/**
	 * The selected input files or directories
	 */
	private File [] inputFiles;
	/**
	 * The output directory where the batches of files will be created
	 */
	private File outputDir;
	/**
	 * Selected subject categories
	 */
	private String categoryFilter;
	/**
	 * Selected authors' institutions
	 */
	private String institutionFilter;
	/**
	 * Selected document types
	 */
	private String docTypeFilter;
	/**
	 * Flag to indicate whether cited references are required
	 */
	private boolean requireCitedReferences;
	/**
	 * Total number of records checked
	 */
	private int totalRecords;
	/**
	 * Number of discarded records
	 */
	private int discardedRecords;
	/**
	 * Number of input files
	 */
	private int inputFileCount;
	/**
	 * Number of output files generated
	 */
	private int outputFileCount;
	/**
	 * Minimum number of citations required
	 */
	private int minCitations;
	/**
	 * The table that keeps a collection of records got by years
	 */
	private Map recordsByYear;
	/**
	 * The table that keeps a count of records per time cited
	 */
	private Map citationFreq;
	/**
	 * The table that keeps a count of records per subject category
	 */
	private Map categoryFreq;
	/**
	 * The table that keeps track of the number of records got per authors' institution
	 */
	private Map institutionFreq;
	/**
	 * The table that maintains the next output file index per year
	 */
	private Map outputIndexByYear;
	/**
	 * The counts of records per document type
	 */
	private Map docTypeCounts;
	/**
	 * Creates a new preprocessor
	 * @param outputPane	the panel that displays the summary of the execution
	 */
	public WosPreprocessor(JEditorPane outputPane){
		this.outputPane = outputPane;		
		// A TreeMap keeps the document-type table sorted by name. The other tables are HashMaps,
		// so their listing order is unspecified.
		docTypeCounts = new TreeMap();
		categoryFilter = "";
		institutionFilter = "";
		docTypeFilter = "Article; Review; Proceedings Paper; proceedings-article; book-chapter; dataset; book; report";
		requireCitedReferences = true;
		// filter by categories
		if(JOptionPane.showConfirmDialog(null, "Do you want to select records by the Web of Science Subject Categories (SC)?", 
				"Configuration", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
			
			String answer = JOptionPane.showInputDialog(null, "Enter the categories you want to retain (case sensitive) as shown below:", 
					"Nanoscience & Nanotechnology; Pathology");
			
			if(answer != null && answer.length() > 0){ categoryFilter = answer; }
		}
		
		// filter by institutions
		if(JOptionPane.showConfirmDialog(null, "Do you want to select records by authors' institutions?", 
				"Configuration", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
			
			String answer = JOptionPane.showInputDialog(null, "Enter institutions you want to retain (case sensitive) as shown below:", 
					"Northfield Inst, Coll Informat Sci & Technol; Northfield Inst, Dept Comp Sci; Northfield Inst, Coll Engn, Dept Mech Engn & Mech");
			
			if(answer != null && answer.length() > 0){ institutionFilter = answer; }
		}	
		
		// filter by cited references
		if(JOptionPane.showConfirmDialog(null, "Do you want to select records only if they contain cited references?", 
				"Configuration", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
			
			// This overrides the default set above, because the answer always decides the flag.
			requireCitedReferences = true; 
			
		}else{
			requireCitedReferences = false;
		}
		
		// filter by times cited
		minCitations = 0;
		if(JOptionPane.showConfirmDialog(null, "Do you want to select records by their citations (TC)?", 
				"Configuration", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
			
			// A cancelled dialog or a non-numeric answer falls back to 0, which keeps every record
			// that has a TC line.
			String answer = JOptionPane.showInputDialog(null, "Enter the minimum citations for selection:", minCitations);			
			try{
				minCitations = Integer.parseInt(answer);
			}catch(Exception ex){
				minCitations = 0;
			}
		}
		
		// initialize counters
		totalRecords = 0; discardedRecords = 0; inputFileCount = 0; outputFileCount = 0;
		
		// configure document types
		String answer = JOptionPane.showInputDialog(null, "Enter document types (DT) to retain (case sensitive) as shown below:", docTypeFilter);
		if(answer != null && answer.length() > 0){ docTypeFilter = answer; }
		
		// select the input directories
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle("Select One or More Directories of Input WoS Data Files");
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setMultiSelectionEnabled(true);
		
		if(fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION){
			inputFiles = fc.getSelectedFiles();
		}else{
			// Cancelling either chooser leaves the constructor before the maps are built and
			// before the output pane is touched.
			return;
		}
		
		// select the output directory
		fc.setDialogTitle("Select One Directory to Store Resultant Files");
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setMultiSelectionEnabled(false);
		
		if(fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION){
			outputDir = fc.getSelectedFile();
		}else{
			return;
		}
		
		recordsByYear = new HashMap();
		citationFreq = new HashMap();
		categoryFreq = new HashMap();
		institutionFreq = new HashMap();
		outputIndexByYear = new HashMap();
		
		// iterate over the input files and split them
		for(File file : inputFiles){
			if(file.isDirectory()){
				// Only the direct children of each selected directory are read. A subdirectory
				// fails to open, and its IOException is printed and skipped.
				for(File subfile : file.listFiles()){
					processFile(subfile);
				}
			}else{
				processFile(file);
			}
		}
		
		// summarize message about successful execution
		StringBuilder builder = new StringBuilder();
		String lineBreak = "<br>";
		builder.append("Preprocessing completed:").append(lineBreak);
		builder.append("# input files: ").append(inputFileCount).append(lineBreak);
		builder.append("# output files: ").append(outputFileCount).append(lineBreak);
		builder.append("Filters selected:").append(lineBreak);
		builder.append("    Categories:\t").append(categoryFilter).append(lineBreak);
		builder.append("    Institutions:\t").append(institutionFilter).append(lineBreak);
		builder.append("    Document Types:\t").append(docTypeFilter).append(lineBreak);
		builder.append("    Minimum Citations:\t").append(minCitations).append(lineBreak);
		builder.append("# total records found:\t").append(totalRecords).append(lineBreak);
		// append returns the same builder, so this section is written into the main summary.
		StringBuilder docTypeSection = builder.append("# document types:\n");
		StringBuffer docTypeTable = new StringBuffer();
		if(docTypeCounts != null && !docTypeCounts.isEmpty()){
			docTypeTable.append("Count\tSubject Categories\n");
			for(String key : (Set<String>)docTypeCounts.keySet()){
				if(docTypeCounts.containsKey(key)){
					docTypeTable.append(docTypeCounts.get(key) + "\t" + key + "\n");
				}
			}
		}else{
			docTypeTable.append("No information available.");
		}
		docTypeSection.append(docTypeTable.toString()).append(lineBreak);
		builder.append("# records retained:\t").append(totalRecords-discardedRecords).append(lineBreak);
		builder.append("\nTime Cited\tFreq").append(lineBreak);
		for(String key : (Set<String>)citationFreq.keySet()){
			builder.append(key).append("\t").append(citationFreq.get(key)).append("\n");
		}
		
		if(categoryFreq.size() > 0){
			builder.append("\nCategory Name\tFreq").append(lineBreak);
			for(String key : (Set<String>)categoryFreq.keySet()){
				builder.append(key).append("\t").append(categoryFreq.get(key)).append("\n");
			}
		}
		
		if(institutionFreq.size() > 0){
			builder.append("\nInstitution Name\tFreq").append(lineBreak);
			for(String key : (Set<String>)institutionFreq.keySet()){
				builder.append(key).append("\t").append(institutionFreq.get(key)).append("\n");
			}
		}
		
		outputPane.setText(builder.toString());
		outputPane.setCaretPosition(0);
	}
	
	/**
	 * Processes the input file, keeps the records that pass the filters and
	 * writes them into batches of at most 2K records grouped by publication year.
	 * @param file	the WoS data file to process
	 */
	private void processFile(File file){
		try{
			// This prints a line break on stderr after every 100 files processed.
			if(inputFileCount % 100 == 0 && inputFileCount > 0){ System.err.print("\n"); }
			FileReader fileReader = new FileReader(file);
			BufferedReader reader = new BufferedReader(fileReader);
			StringBuffer recordBuffer = new StringBuffer();
			String line;
			String recordYear = null;
			String recordId = "";
			boolean docTypeMatched = false;
			boolean categoryMatched = false;
			boolean refsMatched = false;
			boolean citationsMatched = false;
			boolean institutionMatched = false;
			try{
			while((line = reader.readLine()) != null){
				// Every line, including tag lines and the header lines before the first record, is
				// kept verbatim in the record text before any tag is examined.
				recordBuffer.append(line).append("\n");
				if(line.startsWith("DT ")){
					String docType = line.substring(3);
					int value = 1;
					if(docTypeCounts.containsKey(docType)){
						value += (Integer)docTypeCounts.get(docType);
					}
					docTypeCounts.put(docType, value);
					// Each semicolon-separated type of the line is a substring test against the
					// whole filter string, so any type that occurs inside the filter text counts as
					// a match.
					for(String type : docType.split(";")){ if(docTypeFilter.contains(type.trim())){ docTypeMatched = true; } }
					continue;
				}else if(line.startsWith("C1 ")){
					String addresses = line.substring(3).trim();
					// Continuation lines start with three spaces. They are joined with single
					// spaces so a name split across lines can still be found. The first
					// non-continuation line is buffered but not checked for a tag.
					String tmpline = reader.readLine();
					recordBuffer.append(tmpline).append("\n");
					while(tmpline.startsWith("   ")){
						addresses += " "+tmpline.substring(3);
						tmpline = reader.readLine();
						recordBuffer.append(tmpline).append("\n");
					}
					
					if(institutionFilter.length() > 0){
						for(String institution : institutionFilter.split("\\;")){
							institution = institution.trim();
							// This is a case-sensitive substring search over all joined addresses.
							// Each configured institution found adds one to its own count, so one
							// record can raise several counts.
							if(institution.length() > 0 && addresses.indexOf(institution) >= 0){
								institutionMatched = true;
								int value = 0;
								if(institutionFreq.containsKey(institution)){
									value = (Integer)institutionFreq.get(institution);
								}
								institutionFreq.put(institution, value+1);
							}
						}
					}else{
						institutionMatched = true;
					}
					
					continue;
				}else if(line.startsWith("CR ")){
					refsMatched = true;
					continue;
				}else if(line.startsWith("TC ")){
					String tmp = line.substring(3);
					int value = 0;
					if(citationFreq.containsKey(tmp)){
						value = (Integer)citationFreq.get(tmp);
					}
					citationFreq.put(tmp,value+1);					
					// The TC value must parse as an integer. Its raw text is also the frequency
					// key, so "5" and " 5" would be counted separately.
					if(Integer.parseInt(tmp) >= minCitations){ citationsMatched = true; }
					continue;
				}else if(line.startsWith("PY ")){
					recordYear = line.substring(3);
					continue;
				}else if(line.startsWith("SC ")){
					String categories = line.substring(3).trim();
					String tmpline = reader.readLine();
					recordBuffer.append(tmpline).append("\n");
					while(tmpline.startsWith("   ")){
						categories += " "+tmpline.substring(3);
						tmpline = reader.readLine();
						recordBuffer.append(tmpline).append("\n");
					}
					
					if(categoryFilter.length() > 0){
						for(String category : categoryFilter.split("\\;")){
							category = category.trim();
							if(category.length() > 0 && categories.indexOf(category) >= 0){
								categoryMatched = true;
								int value = 0;
								if(categoryFreq.containsKey(category)){
									value = (Integer)categoryFreq.get(category);
								}
								categoryFreq.put(category, value+1);
							}
						}
					}else{
						categoryMatched = true;
					}
					
					continue;
				}else if(line.startsWith("UT ")){
					recordId = line.substring(3);
				}else if(line.startsWith("ER")){
					// A record is kept only if every check passes. A record with no TC line is
					// discarded even when minCitations is 0. The institution check is waived when
					// the UT value contains "CROSSREF:". The reference clause reduces to
					// refsMatched || !requireCitedReferences.
					if(docTypeMatched && categoryMatched && citationsMatched 
							&& (institutionMatched || recordId.contains("CROSSREF:")) 
							&& ((refsMatched && requireCitedReferences) || !requireCitedReferences)){
						
						ArrayList records = new ArrayList();
						if(recordsByYear.containsKey(recordYear)){
							records = (ArrayList)recordsByYear.get(recordYear);
							// A year's list is written out and emptied once it already holds 2000
							// records, before the new one is added, so no file exceeds 2000. For
							// example, 4500 records of one year in one input file give n0 (2000)
							// and n1 (2000), and the remaining 500 go out as n2 in the end-of-file
							// flush.
							if(records.size() == 2000){
								writeBatch(records, recordYear);
								records.clear();
							}																
						}

						records.add(recordBuffer.toString());
						recordsByYear.put(recordYear, records);
					}else{
						discardedRecords++;
					}					
					totalRecords++;
					// Only the match flags and the year are reset here. The id keeps its last value
					// until the next UT line.
					docTypeMatched = false; categoryMatched = false; refsMatched = false; citationsMatched = false; institutionMatched = false;
					recordYear = null;
					recordBuffer = new StringBuffer();					
				}
			}
			
			}finally{
				reader.close();
				fileReader.close();
			}
			inputFileCount++;
			
			// Pending lists are flushed after every input file, so a batch never spans two input
			// files and a year can end up with several small files. Keys stay in the map with
			// empty lists, which writeBatch skips.
			Iterator keys = recordsByYear.keySet().iterator();
			ArrayList recordsList = new ArrayList();
			while(keys.hasNext()){
				recordYear = (String)keys.next();
				recordsList = (ArrayList)recordsByYear.get(recordYear);
				writeBatch(recordsList, recordYear);
				recordsList.clear();
			}
				
		}catch(IOException ex){
			System.err.println(ex.getMessage());
		}
	}
	
	private void writeBatch(ArrayList properties, String year){
					
		if(properties.isEmpty()) return;
		
		try{			
			if(!outputDir.exists()){ outputDir.mkdir(); }
			int listIndex = 0;
			if(outputIndexByYear.containsKey(year)){
				listIndex = (Integer)outputIndexByYear.get(year);
			}
			
			// The index is per year and carries across input files, so names such as
			// download_2010_n0.txt, download_2010_n1.txt never collide within one run.
			outputIndexByYear.put(year, listIndex+1);		
			FileWriter fileWriter = new FileWriter(outputDir+File.separator+"download_"+year+"_n"+listIndex+".txt");
			BufferedWriter writer = new BufferedWriter(fileWriter);
			try{
			for(int i=0; i<properties.size(); i++){
				String str = (String)properties.get(i);
				// Only the first entry of a batch is checked. The first record of an input file
				// already carries the FN header, and any other first entry gets one written.
				if(i == 0 && !str.startsWith("FN ISI Export Format")){
					writer.write("FN ISI Export Format\nVR 1.0");
				}
				writer.write(str);
			}
			writer.flush(); fileWriter.flush();
			}finally{
			writer.close(); fileWriter.close();
			}
			
			outputFileCount++;
		}catch(IOException ex){
			System.err.println(ex.getMessage());
		}
	}
}
