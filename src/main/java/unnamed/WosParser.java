/*
 * Loads bibliographic records from export files into WosRecord objects and builds an HTML summary
 * of what was read. Each constructor fixes the folder and runs scanDataFiles, which fills
 * dataFiles from that folder, from the subfolders of a folder named clusters, or from a file
 * dialog. readRecords then passes each file to readFile. readFile parses tagged lines, where a PT
 * line opens a record, indented lines continue the field above and an ER line closes it; with
 * tabFormat set it instead calls readTabFile, which reads one record per tab-separated row.
 * recordCount and referenceCount are reset by readRecords and keep growing across all the files of
 * one call.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * This class reads ISI formatted records and parses into an array list.
 * Tab array format is also accepted.
 * Data File Selector
 */
public final class WosParser {
    
    /**
     * Folder searched by scanDataFiles; the no-argument constructor uses the user's home folder.
     */
    private File dataDir;
    /**
     * Files that readRecords reads. It is null when dataDir does not exist, and then the loop in
     * readRecords throws NullPointerException. It is an empty array when the file dialog is
     * cancelled.
     */
    public File[] dataFiles;
    /**
     * Running count over every file read since readRecords last reset it. For tagged files it
     * counts closed ER blocks. For tab files it counts every data row, including rows skipped for
     * a wrong cell count.
     */
    public int recordCount;
    /**
     * Total of the cited-reference pieces found in CR fields; it is reset along with recordCount
     * and shown in the report.
     */
    private int referenceCount;
    
    /**
     * When set, readFile hands each file to readTabFile, and both author parsers split on
     * semicolons instead of tabs.
     */
    private boolean tabFormat = false;
    
    /**
     * HTML report text. scanDataFiles clears it and each readRecords call appends another set of
     * tables, so repeated calls accumulate.
     */
    public String reportHtml;
    
    public WosParser() {
        this.dataDir = new File(System.getProperty("user.home"));
        scanDataFiles();
    }
    
    public WosParser(String dir) {
        this.dataDir = new File(dir);
        scanDataFiles();
    }
    
    public WosParser(String dir, boolean useTabFormat) {
        this.tabFormat = useTabFormat;
        this.dataDir = new File(dir);
        scanDataFiles();
    }
    
    /**
     * Returns a new array holding A's files followed by B's, so lengths 2 and 3 give 5. Neither
     * input array is changed.
     */
    private static File[] concatFiles(final File[] A, final File[] B) {
        File[] results = Arrays.copyOf(A, A.length + B.length);
        System.arraycopy(B, 0, results, A.length, B.length);
        return results;
    }
    
    private void scanDataFiles() {
        
        reportHtml = "";
        
        if (dataDir.exists()) {
            
            dataFiles = dataDir.listFiles(new DataFileFilter());
            // listFiles returns null when dataDir cannot be listed as a folder. Using an empty
            // array instead keeps the length check and concatFiles working.
            if (dataFiles == null) {
                dataFiles = new File[0];
            }
            
            if (dataFiles.length > 0) {
                
                // good so far... no need to display anything...
                
            } else {
                
                // empty folder, try again in //clusters//
                if (dataDir.getName().equals("clusters")) {
                    // if this is // clusters // folder,
                    // then we can look in its subfolders...
                    File[] folderList = dataDir.listFiles();
                    // Each entry of clusters is searched one level deep and its results are
                    // appended in listing order. The method then returns without a dialog, even
                    // when nothing was found.
                    for (File subDir : folderList) {
                        
                        File[] tmpDataFiles = subDir.listFiles(new DataFileFilter());
                        // plain files inside the folder have no entries to list
                        if (tmpDataFiles != null) {
                            dataFiles = concatFiles(dataFiles, tmpDataFiles);
                        }
                        
                    } // end for
                    
                    return;
                }
                
                // no files to work with, let the user pick them
                JFileChooser wosFileSelector = new JFileChooser(dataDir);
                wosFileSelector.setDialogTitle("Select Data Files");
                wosFileSelector.setFileSelectionMode(JFileChooser.FILES_ONLY);
                wosFileSelector.setMultiSelectionEnabled(true);
                // user hits cancel
                int returnVal = wosFileSelector.showOpenDialog(null);
                // On cancel, dataFiles stays the empty array from listFiles, so readRecords yields
                // no records.
                if (returnVal != JFileChooser.APPROVE_OPTION) {
                    JOptionPane.showMessageDialog(null, "File selection is canceled!");
                    return;
                }
                
                // single or multiple files are selected...
                dataFiles = wosFileSelector.getSelectedFiles();
                
            }
            
        } else {
            // A missing folder sets dataFiles to null without opening a dialog, so dataFiles must
            // be assigned again before readRecords is called.
            dataFiles = null;
        }
        
    } // end scanDataFiles
    
    /**
     * Reads every file in dataFiles in order, joins their records into one list and appends a
     * summary table to reportHtml. For tab files, Records Found can exceed Records Processed,
     * because recordCount also counts rows that were dropped.
     */
    final public ArrayList readRecords() {
        
        recordCount = 0;
        referenceCount = 0;
        
        ArrayList resultList = new ArrayList();
        
        // for each file selected
        for (File dataFile : dataFiles) {
            
            ArrayList records = readFile(dataFile);
            
            if (!records.isEmpty()) {
                resultList.addAll(records);
            }
            
        } // end for 
        
        // report
        StringBuilder tableSB = new StringBuilder();
        tableSB.append("<table border=\"1\">");
        tableSB.append("<tr><th>Records Found</th><td>").append(recordCount).append("</td></tr>");
        tableSB.append("<tr><th>References Found</th><td>").append(referenceCount).append("</td></tr>");
        tableSB.append("<tr><th>Records Processed</th><td>").append(resultList.size()).append("</td></tr>");
        tableSB.append("</table>");
        
        // The second table lists each key of CitedReference.citationIndex, in that map's iteration
        // order, with the size of its value. Each value must be a TreeMap for the cast to succeed.
        if (CitedReference.citationIndex != null && !CitedReference.citationIndex.isEmpty()) {
            
            tableSB.append("<h1>Distributions of Cited References (Segments)</h1>");
            tableSB.append("<table border=\"1\">");
            tableSB.append("<tr><th>CITIONS</th><th>REFERENCES</th></tr>");
            
            CitedReference.citationIndex.keySet().stream().forEach(citationCount
                    -> {
                tableSB.append("<tr><td>" + citationCount + "</td><td>" + ((TreeMap) CitedReference.citationIndex.get(citationCount)).size() + "</td></tr>");
            }
            
            );
            tableSB.append("</table>");
            
        }
        
        tableSB.append("<br><hr>");

        reportHtml += tableSB.toString();
        
        return resultList;
        
    } // end readRecords
    
    /**
     * Parses one file and returns its records. On an IOException it logs the file name and line
     * number and returns the records finished before the failure.
     */
    final public ArrayList readFile(File inputFile) {
        
        ArrayList arraylist = new ArrayList();
        
        // switch to tabFormat if switched
        if (tabFormat) {
            arraylist = readTabFile(inputFile);
            return arraylist;
        }
        
        // if not tab format
        int lineNo = 0; // for error logging
        
        try (FileInputStream fileInputStream = new FileInputStream(inputFile); BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream, "UTF-8"))) {
            
            // the input is read in "UTF-8" encoding
            String line;
            String metaString;
            boolean isRecordStart = false;
            
            // tab v. space
            String DELIM = " ";
            StringBuffer strBuff = null;
            
            System.err.print("WOSReader: Reading from " + inputFile.getName() + ": ");
            
            // use readLine() to read the next line
            while ((line = reader.readLine()) != null) {
                
                lineNo++;
                
                if (line.isBlank()) {
                    continue;
                }
                
                // A PT line starts a fresh buffer and resets the delimiter. Its value is never
                // buffered, so publicationType is not set on this path.
                if (line.startsWith("PT ")) {
                    
                    isRecordStart = true;
                    
                    WosRecord currentRecord = new WosRecord();
                    
                    strBuff = new StringBuffer();
                    DELIM = " ";
                    
                    continue;
                    
                } else {
                    
                    // multi-line fields keep their lines apart with a tab
                    if (line.startsWith("AU ") || line.startsWith("AF ") || line.startsWith("C1 ") || line.startsWith("CR ")) {
                        // An indented continuation line keeps the delimiter of the tag above it.
                        // For example, AU Smith, J followed by an indented Doe, A is buffered as a
                        // newline, AU Smith, J, a tab, Doe, A and a tab, which parseAuthors later
                        // splits on the tab.
                        DELIM = "\t";
                    } else if (!line.startsWith("   ")) {
                        DELIM = " ";
                    }
                    
                }
                
                // process multi-line by packaging them as single line with multiple delimiter  
                // the form is AU [.. delim ]*
                // the form is C1 [.. delim ]*
                if (isRecordStart && line.startsWith("   ")) {
                    
                    // the substring deletes the leading spaces... 
                    strBuff.append(line.substring(3)).append(DELIM);
                    
                    continue;
                    
                } else {
                    
                    // Each tagged line is buffered after a newline, so splitting the buffer later
                    // yields one fragment per field with its continuation text attached.
                    if (isRecordStart && !line.startsWith("   ")) {
                        
                        // single line, save it in a buffer
                        strBuff.append("\n").append(line).append(DELIM);
                        
                    } else {
                        
                        // Lines outside a PT to ER block are dropped, such as file header lines
                        // and anything after ER.
                        continue;
                    }
                    
                }
                
                // The ER line was just buffered, so it becomes a last fragment that matches no
                // branch below. Fields become a record only here.
                if (line.startsWith("ER")) {
                    recordCount++;
                    
                    metaString = strBuff.toString();
                    
                    // make a loop into fragments by newline
                    String[] lines = metaString.split("\n");
                    
                    /*
                    * Each fragment is one field; values of multi-line fields
                    * are joined by the DELIMITER.
                     */
                    // make a new record
                    WosRecord workingRecord = new WosRecord();
                    // Fragments are matched by their three-character tag, and unknown tags are
                    // ignored. A tag repeated in one record overwrites an earlier value set by
                    // assignment.
                    for (String itemLine : lines) {
                        
                        if (itemLine.isBlank()) {
                            continue;
                        }
                        
                        if (itemLine.startsWith("AU ")) {
                            
                            workingRecord.authorsAU = parseAuthors(itemLine.substring(3).trim());
                            
                        } else if (itemLine.startsWith("AF ")) {
                            
                            workingRecord.authorsAF = parseFullAuthors(itemLine.substring(3).trim());
                            
                        } else if (itemLine.startsWith("TI ")) {
                            
                            // The TI text is stored in volume, with every right single quotation
                            // mark removed.
                            workingRecord.volume = itemLine.substring(3).trim().replaceAll("’", "");
                            
                        } else if (itemLine.startsWith("SO ")) {
                            
                            workingRecord.issue = itemLine.substring(3).trim();
                            workingRecord.issue = itemLine.substring(3).trim();
                            
                        } else if (itemLine.startsWith("LA ")) {
                            
                            workingRecord.language = itemLine.substring(3).trim();
                            
                        } else if (itemLine.startsWith("DT ")) {
                            
                            // The DT value is stored in both pages and documentType.
                            workingRecord.pages = itemLine.substring(3).trim();
                            workingRecord.documentType = itemLine.substring(3).trim();
                            
                        } else if (itemLine.startsWith("DE ")) {
                            
                            workingRecord.setKeywords(itemLine.substring(3).trim());
                            
                        } else if (itemLine.startsWith("ID ")) {
                            
                            // ID keywords are lowercased before they are stored, while DE keywords
                            // keep their case.
                            workingRecord.setKeywordsPlus(itemLine.substring(3).trim().toLowerCase());
                            
                        } else if (itemLine.startsWith("AB ")) {
                            
                            workingRecord.setDoi(itemLine.substring(3).trim().replaceAll("’", ""));
                            
                        } else if (itemLine.startsWith("C1 ")) {
                            
                            String aString = itemLine.substring(3).trim();
                            // C1 and C3 values also pass through setTabFields before being kept in
                            // their own fields. C1 continuation lines arrive joined by tabs and C3
                            // lines by spaces.
                            workingRecord.setTabFields(aString);
                            
                            workingRecord.affiliations = aString;
                            
                        } else if (itemLine.startsWith("C3 ")) {
                            
                            String aString = itemLine.substring(3).trim();
                            workingRecord.setTabFields(aString);
                            
                            workingRecord.affiliationsC3 = aString;
                            
                        } else if (itemLine.startsWith("EM ")) {
                            
                            workingRecord.emailAddresses = itemLine.substring(3).trim();
                            
                        } else if (itemLine.startsWith("RP ")) {
                            
                            workingRecord.reprintAddress = itemLine.substring(3).trim();
                            
                        } else if (itemLine.startsWith("FU ")) {
                            
                            workingRecord.funding = itemLine.substring(3).trim();
                            
                        } else if (itemLine.startsWith("FX ")) {
                            // FX is ignored
                            
                        } else if (itemLine.startsWith("CR ")) {
                            
                            String aString = itemLine.substring(3).trim();
                            workingRecord.parseReferences(aString);
                            
                            // Counts one piece per tab-joined CR line. split drops trailing empty
                            // strings, so the final tab adds nothing.
                            String[] citedRefs = aString.split("\t");
                            referenceCount += citedRefs.length;
                            
                        } else if (itemLine.startsWith("NR ")) {
                            
                            workingRecord.setReferenceCount(itemLine.substring(3).trim());
                            
                        } else if (itemLine.startsWith("TC ")) {
                            
                            workingRecord.setTimesCited(itemLine.substring(3).trim());
                            
                        } else if (itemLine.startsWith("Z9 ")) {
                            
                            workingRecord.dataCitationLabel = itemLine.substring(3).trim();
                            
                        } else if (itemLine.startsWith("U1 ")) {
                            
                            workingRecord.usageCountA = itemLine.substring(3).trim();
                            
                        } else if (itemLine.startsWith("U2 ")) {
                            
                            workingRecord.usageCountB = itemLine.substring(3).trim();
                            
                        } else if (itemLine.startsWith("PU ")) {
                            
                            workingRecord.publisherName = itemLine.substring(3).trim();
                            
                        } else if (itemLine.startsWith("PI ")) {
                            
                            workingRecord.publisherCity = itemLine.substring(3).trim();
                            
                        } else if (itemLine.startsWith("PA ")) {
                            
                            workingRecord.publisherAddress = itemLine.substring(3).trim();
                            
                        } else if (itemLine.startsWith("SN ")) {
                            
                            workingRecord.issn = itemLine.substring(3).trim();
                            
                        } else if (itemLine.startsWith("EI ")) {
                            
                            workingRecord.eissn = itemLine.substring(3).trim();
                            
                        } else if (itemLine.startsWith("J9 ")) {
                            
                            workingRecord.abbreviatedJournal = itemLine.substring(3).trim();
                            
                        } else if (itemLine.startsWith("JI ")) {
                            
                            workingRecord.isoJournalAbbrev = itemLine.substring(3).trim();
                            
                        } else if (itemLine.startsWith("PD ")) {
                            
                            String[] aRawString = itemLine.substring(3).trim().split("\\s+");
                            int n = aRawString.length;
                            // An existing date, such as one created by an earlier PY line, is
                            // reused so that its year is kept.
                            PublicationDate publicationDate = workingRecord.publicationDate;
                            if (publicationDate == null) {
                                publicationDate = new PublicationDate();
                            }
                            
                            // Whitespace parts decide the fields: APR gives a month, APR 15 a
                            // month and day, and three parts are read as year, month and day. Any
                            // other count falls back to JUN 15 and is logged.
                            switch (n) {
                                case 1 -> // possibly "APR"
                                    publicationDate.month = aRawString[0];
                                case 2 -> {
                                    publicationDate.month = aRawString[0];
                                    publicationDate.day = aRawString[1];
                                }
                                case 3 -> {
                                    publicationDate.year = aRawString[0];
                                    publicationDate.month = aRawString[1];
                                    publicationDate.day = aRawString[2];
                                }
                                default -> {
                                    publicationDate.month = "JUN";
                                    publicationDate.day = "15";
                                    System.err.println("WOSReader(433): " + itemLine);
                                }
                                
                            }
                            workingRecord.publicationDate = publicationDate;
                            
                        } else if (itemLine.startsWith("PY ")) {
                            
                            String year = itemLine.substring(3).trim();
                            workingRecord.year = year;
                            
                            // Fills the date only when PD has not run yet, and its year when PD
                            // gave none. A year that PD gave stays.
                            if (workingRecord.publicationDate == null) {
                                PublicationDate publicationDate = new PublicationDate();
                                publicationDate.year = year;
                                workingRecord.publicationDate = publicationDate;
                            } else if (workingRecord.publicationDate.year.isEmpty()) {
                                workingRecord.publicationDate.year = year;
                            }
                            
                        } else if (itemLine.startsWith("VL ")) {
                            
                            workingRecord.volume2 = itemLine.substring(3).trim();
                            
                        } else if (itemLine.startsWith("IS ")) {
                            
                            workingRecord.issue2 = itemLine.substring(3).trim();
                            
                        } else if (itemLine.startsWith("BP ")) {
                            
                            // beginning page
                            workingRecord.setBeginPage(itemLine.substring(3).trim());
                            
                        } else if (itemLine.startsWith("EP ")) {
                            
                            // ending page
                            workingRecord.setEndPage(itemLine.substring(3).trim());
                            
                        } else if (itemLine.startsWith("PG ")) {
                            
                            // page count
                            workingRecord.pageCount = itemLine.substring(3).trim();
                            
                        } else if (itemLine.startsWith("DI ")) {
                            
                            workingRecord.doi2 = itemLine.substring(3).trim();
                            
                        } else if (itemLine.startsWith("EA ")) {
                            // this is the Early Access Date...
                            // without a year, the year is taken from its last part
                            String year = workingRecord.getYear();
                            // With no year yet, EA MAR 2021 sets year to 2021, a one-word value
                            // sets 1900, and earlyAccessDate stays unset. The outcome therefore
                            // depends on whether PY came earlier in the record.
                            if (year == null || year.isBlank()) {
                                String[] aRawString = itemLine.substring(3).trim().split("\\s+");
                                int n = aRawString.length;
                                if (n > 1) {
                                    workingRecord.year = aRawString[n - 1];
                                } else {
                                    workingRecord.year = "1900";
                                }
                            } else {
                                workingRecord.earlyAccessDate = itemLine.substring(3).trim();
                            }
                            
                        } else if (itemLine.startsWith("WC ")) {
                            
                            // categories by web of science journal
                            workingRecord.wosSubjectCategories = itemLine.substring(3).trim();
                            
                        } else if (itemLine.startsWith("SC ")) {
                            
                            // subject categories
                            workingRecord.scienceCategories = itemLine.substring(3).trim();
                            
                        } else if (itemLine.startsWith("GA ")) {
                            
                            // document deliver number
                            workingRecord.docDeliveryNumber = itemLine.substring(3).trim();
                            
                        } else if (itemLine.startsWith("UT ")) {
                            
                            // accession number
                            workingRecord.setAccession(itemLine.substring(3).trim());
                            
                        } else if (itemLine.startsWith("OA ")) {
                            // open access designations ... NOT kept however
                            String aString = itemLine.substring(3).trim();
                            
                        } else if (itemLine.startsWith("DA ")) {
                            
                            workingRecord.referenceLines = itemLine.substring(3).trim();
                            
                        } else if (itemLine.startsWith("PM ")) {
                            
                            workingRecord.pubmedId = itemLine.substring(3).trim();
                            
                        } else if (itemLine.startsWith("XX ")) {
                            
                            // Each occurrence of Cites followed by a space is moved onto a new
                            // line indented by three spaces.
                            workingRecord.xxLine = itemLine.substring(3).trim().replaceAll("Cites ", "Cites\n   ");
                            
                        }
                        
                    }
                    
                    // save workingRecord to the return arraylist
                    arraylist.add(workingRecord);
                    
                    // clean up
                    strBuff = null;
                    
                    // Clearing the flag keeps lines between ER and the next PT from reaching the
                    // buffer, which is now null.
                    isRecordStart = false;
                    
                    // Progress marks use recordCount, which runs on across files: a count and a
                    // dot every 1000 records, and a line break every 10000.
                    if (recordCount % 1000 == 0) {
                        System.err.print(recordCount + ".");
                    }
                    if (recordCount % 10000 == 0) {
                        System.err.print("\n");
                    }
                    
                } // end of ER selector 
                
            } // end of line loop 
            
            // The closing total is skipped only when the last record already ended a 10000 line.
            if (recordCount % 10000 != 0) {
                System.err.print(recordCount);
            }
            System.err.println("!");
            
            // close streams
            reader.close();
            fileInputStream.close();

        } catch (IOException ex) {
            System.err.println("WOSReader(249): Error in " + inputFile.getName() + " line: " + lineNo + ".");
            System.err.println("WOSReader(250): " + ex.getMessage());
            
        }
        
        return arraylist;
        
    } // end readFile

    /*
     * Author Name Parser for the AU field:
     * - split by separator
     * - the part before the first comma is the last name,
     *   the second part holds the initials
     * - more parts are reported as an anomaly
     * - each author gets its position in the list as index
     */
    private ArrayList<RecordAuthor> parseAuthors(final String line) {
        
        ArrayList<RecordAuthor> authorList = new ArrayList<>();
        
        // Tagged files join authors with tabs from their continuation lines, while tab files hold
        // them in one cell separated by semicolons.
        String separator = "\t";
        // but if the source file is tab formated, switch to ";"
        if (tabFormat) {
            separator = ";";
        }
        String authors[] = line.split(separator);
        
        int authorIndexCounter = 0;
        for (String item : authors) {
            
            item = item.trim();
            
            // skip empty records
            if (item.length() <= 0) {
                continue;
            }
            
            // Splits on a comma and any following whitespace. Smith, J gives last name Smith and
            // initials J. Smith, J, Jr gives three parts, keeps J and logs the item. An item made
            // only of commas splits to an empty array, so it gets no name but still gets an index.
            String[] subfields = item.split(",(\\s)*");
            RecordAuthor temp = new RecordAuthor();
            temp.customName = item;
            int n = subfields.length;
            if (n > 0) {
                temp.setLastName(subfields[0]);
                if (n == 2) {
                    temp.setInitials(subfields[1]);
                } else if (n > 2) {
                    // must be an Anomaly, i.e., a Suffix, ie., Jr; Sr; III; etc
                    temp.setInitials(subfields[1]);
                    System.err.println("WOSReader(581): AU: " + item);
                }
            }
            // Only non-empty items are counted, so the indexes stay contiguous from 0.
            temp.index = authorIndexCounter++;
            authorList.add(temp);
        }
        
        return authorList;
        
    } // end parseAuthor for AU field...

    /*
     * Author Name Parser for the AF field:
     * - split by separator
     * - the part before the first comma is the last name,
     *   the second part is the first name
     * - a third part may be a suffix, more parts are reported as an anomaly
     * - each author gets its position in the list as index
     */
    private ArrayList<RecordAuthor> parseFullAuthors(final String line) {
        
        ArrayList<RecordAuthor> authorList = new ArrayList<>();
        
        String separator = "\t";
        if (tabFormat) {
            separator = ";";
        }
        
        String authors[] = line.split(separator);
        
        int authorIndexCounter = 0;
        for (String item : authors) {
            
            item = item.trim();
            
            // skip empty records
            if (item.length() <= 0) {
                continue;
            }
            
            // Same split as for AU: Smith, John gives last name Smith and first name John. A third
            // part passes without a log, and four or more parts are logged.
            String[] subfields = item.split(",(\\s)*");
            RecordAuthor temp = new RecordAuthor();
            temp.customFormat = item;
            int n = subfields.length;
            if (n > 0) {
                temp.setLastName(subfields[0]);
                if (n >= 2) {
                    temp.setFirstName(subfields[1]);
                    if (n == 3) {
                        if (subfields[2].equals("Jr.") || subfields[2].equals("V") || subfields[2].equals("III") || subfields[2].equals("II") || subfields[2].equals("I")) {
                            // the suffix is not kept
                        }
                    } else if (n > 3) {
                        // must be an Anomaly, i.e., a Suffix, ie., Jr; Sr; III; etc
                        System.err.println("WOSReader(614): AF: " + item);
                    }
                }
            }
            temp.index = authorIndexCounter++;
            authorList.add(temp);
        }
        
        return authorList;
        
    } // end parseAA for AF field...

    /*
     * Reading tab delimited data files.
     */
    private ArrayList readTabFile(File inputFile) {
        
        // major data dump
        ArrayList arralist = new ArrayList();
        // Maps each header name to its column, so rows are read by name whatever the column order.
        Map<String, Integer> fieldOrderMap = new HashMap<>();
        
        FileInputStream fin = null;
        InputStreamReader ir = null;
        BufferedReader reader = null;
        
        try {
            
            // Charsets are tried in this order, and the first whose decoded header contains PT, a
            // tab, AU and a tab is used. That reader stays open after the header line for the row
            // loop.
            Charset usedCharset[] = {StandardCharsets.UTF_8, StandardCharsets.ISO_8859_1, StandardCharsets.US_ASCII, StandardCharsets.UTF_16, StandardCharsets.UTF_16BE, StandardCharsets.UTF_16LE};
            
            // these are supposedly PT, AU, AF, TI, ...
            String[] fields = null;
            
            String lineString;
            boolean success = false;
            
            for (Charset charset : usedCharset) {
                
                // open an input stream
                fin = new FileInputStream(inputFile);
                ir = new InputStreamReader(fin, charset);
                
                // read the header line
                reader = new BufferedReader(ir);
                lineString = reader.readLine();
                
                // A mismatch closes this attempt, and the loop reopens the file with the next
                // charset.
                if (lineString == null || !lineString.contains("PT\tAU\t")) {
                    reader.close();
                    continue;
                }
                
                // A limit of -1 keeps trailing empty cells, so the header and the rows are counted
                // the same way.
                fields = lineString.split("\\t", -1);
                int colCount = fields.length;

                // map each field header to its column
                fieldOrderMap.put("PT", 0);
                for (int col = 1; col < colCount; col++) {
                    fieldOrderMap.put(fields[col], col);
                }
                
                success = true;
                System.err.println("WOSReader(678): Encoding determined: " + charset.name());
                break;
                
            }
            
            // MAJOR FAILURE
            if (fieldOrderMap.size() <= 1) {
                System.err.println("WOSReader(685): This is not a valid tab-delimited format.");
                return arralist;
            }
            
            if (!success) {
                System.err.println("WOSReader(691): Encoding cannot be determined. Save your files as UTF8 and try again.");
                return arralist;
                
            }
            
            // each further line is a record
            while ((lineString = reader.readLine()) != null) {
                
                recordCount++;
                
                // Split with -1, like the header, so a row ending in empty cells still has as many
                // cells as the header.
                String[] fieldsData = lineString.split("\\t", -1);
                // Rows whose cell count differs from the header are skipped, but
                // recordCount has already counted them.
                int totalLength = fieldsData.length;
                
                // skip rows that do not fit the header
                if (totalLength != fields.length) {
                    continue;
                }
                
                WosRecord workingCitationRecord = new WosRecord();
                
                // Each lookup needs its name in the header. A missing name unboxes null and throws
                // NullPointerException, which the IOException handler below does not catch.
                workingCitationRecord.publicationType = fieldsData[fieldOrderMap.get("PT")];
                
                workingCitationRecord.authorsAU = parseAuthors(fieldsData[fieldOrderMap.get("AU")]);
                workingCitationRecord.authorsAF = parseFullAuthors(fieldsData[fieldOrderMap.get("AF")]);
                
                workingCitationRecord.volume = fieldsData[fieldOrderMap.get("TI")];
                workingCitationRecord.issue = fieldsData[fieldOrderMap.get("SO")];
                
                workingCitationRecord.documentType = fieldsData[fieldOrderMap.get("DT")];
                
                workingCitationRecord.setKeywords(fieldsData[fieldOrderMap.get("DE")]);
                workingCitationRecord.setKeywordsPlus(fieldsData[fieldOrderMap.get("ID")]);
                
                workingCitationRecord.setDoi(fieldsData[fieldOrderMap.get("AB")]);
                
                workingCitationRecord.affiliations = fieldsData[fieldOrderMap.get("C1")];
                
                workingCitationRecord.reprintAddress = fieldsData[fieldOrderMap.get("RP")];
                
                workingCitationRecord.emailAddresses = fieldsData[fieldOrderMap.get("EM")];
                
                String CR = fieldsData[fieldOrderMap.get("CR")];
                // The ndash; entities are replaced before semicolons become tabs. Otherwise the
                // semicolon of each entity would split one reference in two.
                if (CR.contains("ndash;")) {
                    CR = CR.replaceAll("ndash;", "-");
                }
                if (CR.contains("NDASH;")) {
                    CR = CR.replaceAll("NDASH;", "-");
                }
                // change separator from ; to \t
                CR = CR.replaceAll(";", "\t");
                String[] citedRefs = CR.split("\t");
                // An empty CR cell still adds one to referenceCount, because splitting an empty
                // string yields one empty piece.
                int citationCount = citedRefs.length;
                referenceCount += citationCount;
                workingCitationRecord.parseReferences(CR);
                
                workingCitationRecord.setReferenceCount(fieldsData[fieldOrderMap.get("NR")]);
                
                workingCitationRecord.setTimesCited(fieldsData[fieldOrderMap.get("TC")]);
                
                workingCitationRecord.publisherName = fieldsData[fieldOrderMap.get("PU")];
                
                workingCitationRecord.publisherCity = fieldsData[fieldOrderMap.get("PI")];
                
                workingCitationRecord.publisherAddress = fieldsData[fieldOrderMap.get("PA")];
                
                workingCitationRecord.issn = fieldsData[fieldOrderMap.get("SN")];
                
                workingCitationRecord.abbreviatedJournal = fieldsData[fieldOrderMap.get("J9")];
                
                workingCitationRecord.isoJournalAbbrev = fieldsData[fieldOrderMap.get("JI")];
                
                workingCitationRecord.year = fieldsData[fieldOrderMap.get("PY")];
                
                // month and day
                PublicationDate publicationDate = new PublicationDate();
                publicationDate.year = fieldsData[fieldOrderMap.get("PY")];
                String PD = fieldsData[fieldOrderMap.get("PD")];
                if (PD.isBlank()) {
                    // a missing date defaults to June 15
                    publicationDate.month = "JUN";
                    publicationDate.day = "15";
                } else {
                    // parse it
                    // correct the POSSIBLE COMMA
                    boolean isProcessed = false;
                    // Commas are removed first, so APR 15, becomes APR 15.
                    if (PD.contains(",")) {
                        PD = PD.replaceAll(",", "");
                    }
                    // Cases are tried by length. A 3-character value such as APR is a month.
                    // JAN-FEB (7 characters with a dash) gives month JAN and day 15, so the
                    // general case never reads FEB as a day. Values such as APR 15 or DEC 2 (5 or
                    // more characters) split on a dash or space into month and day.
                    if (PD.length() == 3) {
                        // probably single entry, month
                        publicationDate.month = PD;
                        isProcessed = true;
                    } else if (PD.length() == 7 && PD.contains("-")) {
                        publicationDate.month = PD.split("-")[0];
                        publicationDate.day = "15";
                        isProcessed = true;
                    } else if (PD.length() >= 5) {
                        String[] PDSingleTierTimeOnMonthDay = PD.split("[-\\s]");
                        if (PDSingleTierTimeOnMonthDay.length == 2) {
                            publicationDate.month = PDSingleTierTimeOnMonthDay[0];
                            publicationDate.day = PDSingleTierTimeOnMonthDay[1];
                            isProcessed = true;
                        }
                    }
                    // A value that matches no case gets no month or day from this code and is
                    // logged.
                    if (!isProcessed) {
                        System.err.println("WOSReader(792): Check PD " + PD + " in row " + (recordCount + 1));
                        
                    }
                }
                workingCitationRecord.publicationDate = publicationDate;
                
                workingCitationRecord.volume2 = fieldsData[fieldOrderMap.get("VL")];
                
                workingCitationRecord.issue2 = fieldsData[fieldOrderMap.get("IS")];
                
                workingCitationRecord.setBeginPage(fieldsData[fieldOrderMap.get("BP")]);
                
                workingCitationRecord.setEndPage(fieldsData[fieldOrderMap.get("EP")]);
                
                workingCitationRecord.pageCount = fieldsData[fieldOrderMap.get("PG")];
                
                workingCitationRecord.doi2 = fieldsData[fieldOrderMap.get("DI")];
                
                workingCitationRecord.wosSubjectCategories = fieldsData[fieldOrderMap.get("WC")];
                
                workingCitationRecord.scienceCategories = fieldsData[fieldOrderMap.get("SC")];
                
                workingCitationRecord.docDeliveryNumber = fieldsData[fieldOrderMap.get("GA")];
                
                workingCitationRecord.setAccession(fieldsData[fieldOrderMap.get("UT")]);
                
                arralist.add(workingCitationRecord);
                
            }
            
        } catch (IOException e) {
            // An IOException ends reading, and the rows parsed so far are still returned.
            System.err.println("WOSReader(827): " + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    // Closing the BufferedReader also closes the reader and file stream it wraps.
                    reader.close();
                } catch (IOException e) {
                    System.err.println("WOSReader(827): " + e.getMessage());
                }
            }
        }
        
        return arralist;
        
    } // end readTabFile
    
} // end WosParser
