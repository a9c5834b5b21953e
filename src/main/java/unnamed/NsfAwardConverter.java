/*
 * Converts every file with one chosen extension in an input folder into a text file in an output
 * folder, writing one record per line and reporting through Swing dialogs. XML files are scanned
 * line by line: each tag is matched by its prefix and stripped by extractTagValue into a field of
 * an NsfAward, which is written as a record when its closing award tag appears. XLSX and CSV files
 * are read row by row through WorkbookReader, and each row becomes a WosRecord. Set inputDir and
 * outputDir before calling convertFiles, which adds to the log string and sets awardCount.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import org.apache.poi.ss.usermodel.Row;

/**
 * Converts NSF award data in XML, XLSX or CSV files into text records.
 */
public class NsfAwardConverter{
    private String spareText = null;

    private String spareNote = null;

    /**
     * Input file folder
     */
    public File inputDir;

    /**
     * Output file folder
     */
    public File outputDir;

    /**
     * Message log.
     */
    public String log = "";

    /**
     * Incremented once for each award record written, and reported by the closing dialog of
     * convertFiles.
     */
    private int awardCount = 0;

    /**
     * Read files and extract records.
     * @param ext file extension: xml, xlsx or csv.
     */
    public final void convertFiles(String ext) {
        String extension = ext;
        awardCount = 0;

        // Both folders must be set, or the call ends after a dialog without reading or writing
        // anything.
        if (inputDir==null||outputDir==null) {
            JOptionPane.showMessageDialog(null, "Please set both input andoutput directories before proceed.");
            return;
        }
        // A missing input folder ends the call, while a missing output folder is created just
        // below.
        if (!inputDir.exists()) {
            JOptionPane.showMessageDialog(null, "Failed to create folder " + outputDir.getAbsolutePath() +".");
            return;
        }
        if (!outputDir.exists()) {
            // mkdirs also creates missing parent folders; if it returns false, nothing is
            // converted.
            if (!outputDir.mkdirs()) {
                JOptionPane.showMessageDialog(null, "Failed to create folder " + outputDir.getAbsolutePath() +".");
                return;
            }
        }
        // listFiles returns null when inputDir cannot be listed as a folder, which leads to the
        // "No valid files." dialog; an empty folder gives an empty array and a summary dialog with
        // zero counts.
        File[] sourceFiles = inputDir.listFiles();
        if (sourceFiles != null) {
            int n = 0;
            for (int i = 0; i < sourceFiles.length; i++) {
                // The suffix match is case-sensitive, so with ext "xml" a file named "a.XML" is
                // skipped. n counts every matching file, including files that later fail or
                // produce no records.
                if (sourceFiles[i].getName().endsWith("."+extension)) {
                    n++;
                    try {
                        String inputFilePath = sourceFiles[i].getAbsolutePath();
                        // The output name keeps the whole input name, so "awards.xml" becomes
                        // "download_awards.xml.txt" in the output folder, and FileWriter
                        // overwrites any existing file of that name.
                        String outputFile = outputDir.getAbsolutePath()
                                + File.separator + "download_" + sourceFiles[i].getName() + ".txt";
                        // Holds the award currently being filled; it starts as null for each file
                        // and is replaced at each award tag.
                        NsfAward nsfAward = null;
                        if (extension.equals("xml")) {
                            File wosfile = new File(inputFilePath);
                            File wosDir = new File(outputFile);
                            FileReader sourceFileReader = new FileReader(wosfile);
                            FileWriter extractFileWriter = new FileWriter(wosDir);
                            BufferedReader xmlfileReader = new BufferedReader(
                                    sourceFileReader);
                            BufferedWriter extractFileReader = new BufferedWriter(
                                    extractFileWriter);
                            String line;
                            StringBuffer summary = null;
                            int summaryOn = 0;
                            try {
                            // Tags are matched with startsWith on the untrimmed line, so a tag is
                            // recognized only at the very start of a line, while values are taken
                            // from the trimmed line. Each prefix ends with ">", so "<Program>"
                            // does not match "<ProgramManager>" and "<Award>" does not match
                            // "<AwardNumber>".
                            while ((line = xmlfileReader.readLine()) != null) {
                                if (line.startsWith("<?xml")
                                        || line.startsWith("<AwardsList>")
                                        || line.startsWith("</Title>")) {
                                    continue;
                                }
                                // A field tag that arrives before the first <Award> sets a field
                                // on null. The resulting NullPointerException reaches the outer
                                // catch, which shows a dialog and moves on to the next file.
                                if(line.startsWith("<Award>")){
                                    nsfAward = new NsfAward();
                                } else if(line.startsWith("<AwardNumber>")){
                                    nsfAward.programNumber = extractTagValue(line, "AwardNumber");
                                } else if(line.startsWith("<Title>")){
                                    nsfAward.investigator = extractTagValue(line.trim(), "Title");
                                } else if(line.startsWith("<NsfOrganization>")){
                                    nsfAward.fundingCode = extractTagValue(line.trim(), "NsfOrganization");
                                } else if(line.startsWith("<Program>")){
                                    nsfAward.program = extractTagValue(line.trim(), "Program");
                                } else if(line.startsWith("<StartDate>")){
                                    nsfAward.startDate = extractTagValue(line.trim(), "StartDate");
                                } else if(line.startsWith("<PrincipalInvestigator>")){
                                    nsfAward.subject = extractTagValue(line.trim(), "PrincipalInvestigator");
                                } else if(line.startsWith("<State>")){
                                    nsfAward.state = extractTagValue(line.trim(), "State");
                                } else if(line.startsWith("<Organization>")){
                                    nsfAward.institution = extractTagValue(line.trim(), "Organization");
                                } else if(line.startsWith("<AwardInstrument>")){
                                    nsfAward.name = extractTagValue(line.trim(), "AwardInstrument");
                                } else if(line.startsWith("<ProgramManager>")){
                                    nsfAward.programElementCode = extractTagValue(line.trim(), "ProgramManager");
                                } else if(line.startsWith("<EndDate>")){
                                    nsfAward.expDate = extractTagValue(line.trim(), "EndDate");
                                } else if(line.startsWith("<AwardedAmountToDate>")){
                                    // parseInt accepts only a whole number, so a value such as
                                    // "1500.00" throws NumberFormatException. That exception ends
                                    // this file at the outer catch after the finally block closes
                                    // the output, and records already written stay in the file.
                                    nsfAward.estimatedTotalAmount = Integer.parseInt(extractTagValue(line.trim(), "AwardedAmountToDate"));
                                } else if(line.startsWith("<Co-PIName>")){
                                    nsfAward.keywords = extractTagValue(line.trim(), "Co-PIName");
                                } else if(line.startsWith("<PIEmailAddress>")){
                                    nsfAward.parameters = extractTagValue(line.trim(), "PIEmailAddress");
                                } else if(line.startsWith("<OrganizationStreet>")){
                                    nsfAward.address = extractTagValue(line.trim(), "OrganizationStreet");
                                } else if(line.startsWith("<OrganizationCity>")){
                                    nsfAward.city = extractTagValue(line.trim(), "OrganizationCity");
                                } else if(line.startsWith("<OrganizationState>")){
                                    // Both the State and OrganizationState tags write state, so
                                    // whichever tag comes later within an award sets the final
                                    // value.
                                    nsfAward.state = extractTagValue(line.trim(), "OrganizationState");
                                } else if(line.startsWith("<OrganizationZip>")){
                                    nsfAward.zip = extractTagValue(line.trim(), "OrganizationZip");
                                } else if(line.startsWith("<OrganizationPhone>")){
                                    nsfAward.phone = extractTagValue(line.trim(), "OrganizationPhone");
                                } else if(line.startsWith("<NSFDirectorate>")){
                                    nsfAward.fax = extractTagValue(line.trim(), "NSFDirectorate");
                                } else if(line.startsWith("<ProgramElementCode>")){
                                    nsfAward.email = extractTagValue(line.trim(), "ProgramElementCode");
                                } else if(line.startsWith("<ProgramReferenceCode>")){
                                    nsfAward.address2 = extractTagValue(line.trim(), "ProgramReferenceCode");
                                } else if(line.startsWith("<fieldofapplications>")){
                                    nsfAward.contact = extractTagValue(line.trim(), "fieldofapplications");
                                } else if(line.startsWith("<Abstract>")){
                                	// A new buffer is started for each abstract. Once summaryOn is
                                	// 1, any later line that matches none of the tag branches
                                	// above is treated as abstract text.
                                	summary = new StringBuffer();
                                	summary.append(extractTagValue(line.trim(), "Abstract")+" ");
                                	summaryOn = 1;
                                } else if(summaryOn==1 || line.startsWith("</Award>")){
                                	// the abstract may span several lines up to the closing award tag
                                	if (!line.startsWith("</Award>")) {
                                		// Only Abstract tags are stripped from continuation lines,
                                		// and any other tags on them stay in the text. For
                                		// example, "<Abstract>Text begins" followed by "more
                                		// text</Abstract>" builds "Text begins more text ",
                                		// including the trailing space.
                                		summary.append(extractTagValue(line.trim(), "Abstract")+" ");
                                		continue;
                                	}
                                    summaryOn = 0;
                                    // If the award had no abstract, summary is null and url keeps
                                    // its value from the new NsfAward.
                                    nsfAward.url = summary == null ? nsfAward.url : summary.toString();
                                    extractFileReader.write(nsfAward.toRecord().toWosText()+"\n");
                                    // Only XML awards are counted. The field is reset at the
                                    // start of each call.
                                    awardCount++;
                                    // Clearing the buffer stops one award's abstract from being
                                    // reused for a later award that has none.
                                    summary = null;
                                }
                            }
                            } finally {
                                // Flushing sits in its own try so the closes in the inner finally
                                // still run when a flush fails.
                                try {
                                    extractFileReader.flush();
                                    extractFileWriter.flush();
                                } finally {
                                    extractFileReader.close();
                                    extractFileWriter.close();
                                    xmlfileReader.close();
                                    sourceFileReader.close();
                                }
                            }
                        }
                        // The three extension checks are separate ifs, but extension holds a
                        // single value, so at most one branch runs. With any other extension,
                        // matching files are counted in n but no output is written.
                        if (extension.equals("xlsx")) {
                            try {
                                WorkbookReader reader = new WorkbookReader(inputFilePath);
                                this.log= this.log + reader.describe();
                                Vector<Row> rows = reader.getRows();
                                // The first row is dropped as a header. On a sheet with no rows,
                                // remove(0) throws, and the outer catch reports it in a dialog.
                                rows.remove(0);
                                File wosfile = new File(outputFile);
                                FileWriter wosFileWriter = new FileWriter(wosfile);
                                BufferedWriter wosFileReader = new BufferedWriter(wosFileWriter);
                                // The try/finally flushes and closes the writer even when
                                // converting a row throws.
                                try {
                                for (Row row:rows) {
                                    String[] t = reader.rowToStrings(row);
                                    WosRecord r = WosRecord.fromFields(t);
                                    StringBuilder s = new StringBuilder();
                                    s.append(r.toWosText());
                                    wosFileReader.write(s.toString()+"\n");
                                }
                                } finally {
                                    try {
                                        wosFileReader.flush();
                                        wosFileWriter.flush();
                                    } finally {
                                        wosFileReader.close();
                                        wosFileWriter.close();
                                    }
                                }
                                this.log= this.log + "\n" + inputFilePath
                                        + " converted to " + outputFile + ".\n";
                            } catch (FileNotFoundException ex) {
                                Logger.getLogger(NsfAwardConverter.class.getName()).log(Level.SEVERE, null, ex);
                                throw ex;
                            } catch (IOException ex) {
                                Logger.getLogger(NsfAwardConverter.class.getName()).log(Level.SEVERE, null, ex);
                                throw ex;
                            }
                        }
                        // This branch reads the file through the same WorkbookReader as the XLSX
                        // branch and also drops the first row as a header.
                        if (extension.equals("csv")) {
                            try {
                                WorkbookReader reader = new WorkbookReader(inputFilePath);
                                this.log= this.log + reader.describe();
                                Vector<Row> rows = reader.getRows();
                                rows.remove(0);
                                File wosfile = new File(outputFile);
                                FileWriter wosFileWriter = new FileWriter(wosfile);
                                BufferedWriter wosFileReader = new BufferedWriter(wosFileWriter);
                                for (Row row:rows) {
                                    String[] t = reader.rowToStrings(row);
                                    WosRecord r = WosRecord.fromFields(t);
                                    wosFileReader.write(r.toWosText()+"\n");
                                }
                                wosFileReader.flush();
                                wosFileWriter.flush();
                                wosFileReader.close();
                                wosFileWriter.close();
                                this.log= this.log + "\n" + inputFilePath
                                        + " converted to " + outputFile + ".\n";
                            } catch (FileNotFoundException ex) {
                                Logger.getLogger(NsfAwardConverter.class.getName()).log(Level.SEVERE, null, ex);
                            } catch (IOException ex) {
                                Logger.getLogger(NsfAwardConverter.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    } catch (Exception ex) {
                    	// A failure in one file is shown in a dialog and the loop continues, so
                    	// one bad file does not stop the rest.
                    	JOptionPane.showMessageDialog(null, "NSFAwards(132): "+ex.getMessage());
                    }
                }
            }
            // The file count n includes files that failed or produced nothing.
            JOptionPane.showMessageDialog(null, awardCount+" awards in "+n+" "+extension.toUpperCase()+" files have been processed.");
        } else{
        	JOptionPane.showMessageDialog(null, "No valid files.");
        }
    }

    /**
     * Strips the given tag and a few escaped entities from a line and normalizes its whitespace.
     */
    private static String extractTagValue(String line, String tag){
        // Each replaceAll builds a regex from the tag. The tags passed in by convertFiles contain
        // only letters and a hyphen, which is literal outside a character class.
        try{
            // Each replaceAll takes a regex, so the pipe is escaped to match a literal "|" and
            // turn it into ";". The closing tag is stripped after the entities, and whitespace is
            // collapsed after trimming. The later "\\'" matches a plain apostrophe, so
            // apostrophes, including those just produced from &apos;, are removed. For example,
            // "<Title>A &amp;  B|C</Title>" gives "A and B;C".
            return line.replaceAll("\\|", ";") .replaceAll("<"+tag+">", "").replaceAll("&amp;", " and ").replaceAll("&apos;", "'").replaceAll("&quot;", "").replaceAll("</"+tag+">", "").trim().replaceAll("\\s+", " ").replaceAll("\\'", "").replaceAll("&lt;br&gt;", "");
        } catch(Exception e){
            // Any exception is reported on standard error and null is returned, and the caller
            // stores that null as the field value.
            System.err.println("NSFAwards(151): "+e.getMessage());
            return null;
        }
    }
}
