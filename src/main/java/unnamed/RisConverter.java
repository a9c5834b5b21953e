/*
 * Converts a Scopus RIS export into Web of Science plain text, with the constructor doing the
 * whole job. readRecords parses the RIS lines into ScopusRecord objects, and
 * ScopusRecord.convertAll turns them into WosRecord objects. Each record is written between an
 * FN/VR header and an EF trailer into download_converted_<count>.txt in the output directory.
 * Malformed references gathered from the converted records go to a second file whose name carries
 * how many distinct ones there are. readRecords and joinValues share the institutions field:
 * joinValues fills it while joining addresses, and readRecords reads it and then resets it at each
 * record end.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Scopus Data Conversion
 * 
 * 1. Read the records of a Scopus RIS file.
 * 2. Convert them into Web of Science records.
 * 3. Write them as Web of Science plain text (download_converted_xx.txt).
 * 
 * References that could not be parsed are written to a separate file
 * (invalid_references_nxx.txt).
 */

public final class RisConverter {

    /**
     * Number of records parsed by the last successful readRecords call; it stays 0 if reading
     * failed.
     */
    int recordCount = 0;
    /**
     * Institutions found by the latest Affiliation join. readRecords uses them as a fallback
     * organization for the current record and then clears the field, so they never carry over to
     * the next record.
     */
    private String institutions = "";
    
    public RisConverter(File sourceFile, File outputDir, int count) {
        // A null result means the file could not be read; the constructor then returns without
        // writing anything.
        ArrayList<ScopusRecord> scopusRecords = readRecords(sourceFile.getAbsolutePath());
        if (scopusRecords == null) {
            return;
        }
        System.err.println("RISReader(38): Scopus Source (RIS): " + sourceFile.getAbsolutePath());
        System.err.println("               Scopus Records: " + scopusRecords.size());
        // Conversion also adds each record's reference counts to ScopusRecord's static totals.
        ArrayList<WosRecord> wosRecords = ScopusRecord.convertAll(scopusRecords);
        // The count argument only names the file, e.g. 3 gives download_converted_3.txt.
        String targetFile = outputDir + File.separator + "download_converted_" + count + ".txt";
        try {
            FileWriter fw = new FileWriter(targetFile);
            BufferedWriter output = new BufferedWriter(fw);
            // Sorted map of malformed references from all records; putAll replaces the value of a
            // key already present, so a reference repeated across records appears once, with the
            // value from the last record that had it.
            Map<String, Integer> allMaskedRefs = new TreeMap<>();
            // Header lines that start a Web of Science plain-text export; the EF written after the
            // loop closes it.
            String header = "FN Thomson Reuters Web of Science\u2122" + "\n" + "VR 1.0" + "\n";
            output.write(header);
            for (WosRecord record : wosRecords) {
                // Each record's text is followed by a newline, which separates one record from the
                // next.
                output.write(record.toWosText() + "\n");
                if (!record.malformedRefs.isEmpty()) {
                    allMaskedRefs.putAll(record.malformedRefs);
                }
            }
            output.write("EF");
            output.flush();
            fw.flush();
            output.close();
            fw.close();
            // Write the references that could not be parsed, if any
            if (!allMaskedRefs.isEmpty()) {
                // The file name carries the number of distinct malformed references, e.g.
                // invalid_references_n3.txt for three.
                String outputTarget2 = outputDir + File.separator +
                                       "invalid_references_n" + allMaskedRefs.size()
                                       + ".txt";
                fw = new FileWriter(outputTarget2);
                BufferedWriter output2 = new BufferedWriter(fw);
                Set<String> keys = allMaskedRefs.keySet();
                for (String key : keys) {
                    // One line per reference: the reference text, a tab, and its integer value
                    // from the map.
                    output2.write(key + "\t" + allMaskedRefs.get(key).intValue() + "\n");
                }
                output2.flush();
                fw.flush();
                output2.close();
                fw.close();
            }

        } catch (Exception e) {
            System.err.println("RISReader(88): " + e.getMessage());
        }

    }

    
    /**
     * Reads the records of a RIS file.
     * 
     * Handled tags:
     * TY: type of reference
     * TI: title
     * T2: source
     * C3: organization
     * J2: alternative source
     * VL: volume
     * IS: issue
     * SP: start page
     * EP: end page
     * PY: year published
     * DO: digital object identifier
     * SN: ISSN
     * AU: author
     * AD: address
     * AB: abstract
     * LA: language
     * KW: keyword
     * N1: notes (cited-by count and references, followed by the UR line)
     * ER: end of the record
     * 
     * @param targetFile path of the RIS file
     * @return the records read, or null on an I/O error
     */
    private ArrayList readRecords(String targetFile) {
        ArrayList<ScopusRecord> rawRecords = new ArrayList<>();
        FileReader fr = null;
        try {
            fr = new FileReader(targetFile);
            BufferedReader br = new BufferedReader(fr);
            String data;
            // These lists collect the repeatable tags of the current record; they are joined and
            // cleared when the record's ER line arrives.
            ArrayList<String> authors = new ArrayList<>();
            ArrayList<String> addresses = new ArrayList<>();
            ArrayList<String> keywords = new ArrayList<>();
            ArrayList<String> references = new ArrayList<>();
            String keys = "";
            // Fields are filled on this object as tags arrive; it is added to the result and
            // replaced at each ER.
            ScopusRecord record = new ScopusRecord();
            String tag;
            while ((data = br.readLine()) != null) {
                if (!data.isBlank()) {
                    tag = data.substring(0, 2);
                    // every tag except ER carries a value after the six-character prefix
                    if (!tag.equals("ER")) {
                        // RIS lines look like "TI  - Title", with six prefix characters before the
                        // value, so that line yields "Title". A tagged line of five characters or
                        // fewer carries no value and is skipped.
                        if (data.length() > 5) {   // length of valid line
                            keys = data.substring(6);
                        } else {
                            continue;
                        }
                    }
                    if (tag.equals("TY")) {
                        // Only the first letter of the type is kept, e.g. JOUR becomes J.
                        String docType = keys.substring(0, 1);
                        record.docType = docType;
                    } else if (tag.equals("TI")) {
                        String title = keys;
                        record.title = title;
                    } else if (tag.equals("T2")) {   // (T2) Source, (C3) Organization
                        String source = keys;
                        record.source = source;
                    } else if (tag.equals("C3")) {
                        String org = keys;
                        record.organization = org;
                        System.err.println("RISReader(144): C3: " + record.organization);
                    } else if (tag.equals("J2")) {   // Alternative Sources
                        String alt = keys;
                        record.alternateSource = alt;
                    } else if (tag.equals("VL")) {   // Volume
                        String volume = keys;
                        record.volume = volume;
                    } else if (tag.equals("IS")) {   // Issue
                        String issue = keys;
                        record.issue = issue;
                    } else if (tag.equals("SP")) {
                        String startPage = keys;
                        record.startPage = startPage;
                    } else if (tag.equals("EP")) {
                        String endPage = keys;
                        record.endPage = endPage;
                    } else if (tag.equals("PY")) {
                        String year = keys;
                        record.year = year;
                    } else if (tag.equals("DO")) {
                        String doi = keys;
                        record.doi = doi;
                    } else if (tag.equals("SN")) {
                        // SN may list several numbers separated by "; ", and only one marked
                        // (ISSN) is stored. It is formatted from its first eight characters, so
                        // "12345678 (ISSN)" becomes "1234-5678"; if several are marked, the last
                        // one wins.
                        String[] nums = keys.split(";\\s+");
                        for (String num : nums) {
                            num = num.trim();
                            // skip ISBN
                            if (num.endsWith("(ISSN)")) {
                                String issn = num.substring(0, 4) + "-" + num.substring(4, 8);
                                record.issn = issn;
                            } else if (num.endsWith("(ISBN)")) {
                                // do nothing
                            }
                        }
                    } else if (tag.equals("AU")) {
                        // AU, AD and KW repeat within a record, so their values are collected here
                        // and joined at ER.
                        authors.add(keys);
                    } else if (tag.equals("AD")) {
                        String address = keys;
                        addresses.add(address);
                    } else if (tag.equals("AB")) {
                        String abstracts = keys;
                        record.abstractText = abstracts;
                    } else if (tag.equals("LA")) {
                        String lang = keys;
                        record.language = lang;
                    } else if (tag.equals("KW")) {
                        String keyword = keys;
                        keywords.add(keyword);
                    } else if (tag.equals("N1")) {
                        // N1 lines are told apart by their text: a correspondence address, a
                        // cited-by note, or the start of the reference list.
                        if (keys.startsWith("Correspondence Address: ")) {
                            String radd = data.substring(30);
                        } else if (keys.contains("Cited By:")) {
                            // The count is taken only when the label is not at the very start of
                            // the value, and it is whatever follows the label and one space, so
                            // "...Cited By: 12" gives "12". An empty remainder gives "0".
                            int denote = keys.indexOf("Cited By:");
                            if (denote > 0) {
                                String citedBy = keys.substring(denote + 10);
                                if (citedBy.length() > 0) {
                                    record.citedBy = citedBy;
                                } else {
                                    record.citedBy = "0";
                                }
                            }
                        } else if (keys.startsWith("References: ") || keys.startsWith("参考文献: ")) {
                            // The text after the first ": " is the first reference; the label may
                            // be in English or in Chinese.
                            String firstRef = keys.substring(keys.indexOf(": ") + 2);  // remove the "References: " label
                            references.add(firstRef);
                            // the following lines are references until the UR line
                            while ((data = br.readLine()) != null) {
                                if (data.isBlank()) {
                                    continue;
                                }
                                tag = data.substring(0, 2);
                                if (data.contains("UR  -")) {
                                    // The Scopus record ID sits between "?eid=" and "&partnerID="
                                    // in the URL; if that substring cannot be cut, the URL line is
                                    // logged and url stays unset.
                                    keys = data.substring(data.indexOf("UR  - ") + 6); // "UR  - " is 6 characters
                                    int begin = keys.indexOf("?eid=");   // url. After this

                                    int end = keys.indexOf("&partnerID=");   // before this string
                                    try {
                                        String url = keys.substring(begin + 5, end);  // "?eid=" is 5 characters
                                        record.url = url;
                                    } catch (StringIndexOutOfBoundsException see) {
                                        System.err.println("RISReader(228): " + keys);
                                    }
                                    // Leaving at the UR line lets the outer loop resume with the
                                    // next tag; if the file ends first, the outer loop ends too.
                                    break;  // the UR line ends the reference list
                                } else {
                                    references.add(data);
                                }
                            }
                        }
                    } else if (tag.equals("ER")) {

                        // preparing data
                        // Step 1. Authors
                        String name = joinValues(authors, "Author", "\t");
                        record.formatAuthors(name);
                        record.authors = name;
                        record.author = name;
                        authors.clear();
                        // Step 2. Addresses
                        String address = joinValues(addresses, "Affiliation", "\n");
                        record.affiliations = address;
                        // A C3 value takes precedence; only a record without one gets the
                        // institutions found in its addresses.
                        if (record.organization.isBlank()) {
                            if (!institutions.isBlank()) {
                                record.organization = institutions;
                            }
                        }
                        institutions = "";
                        addresses.clear();
                        // Step 3. Keywords
                        String kwd = joinValues(keywords, "Keyword", "; ");
                        record.keywords = kwd;
                        keywords.clear();
                        // Step 4.  Page count
                        int pc;
                        try {
                            // Inclusive page range, e.g. SP 100 and EP 109 give 10; a missing or
                            // non-numeric page gives 1.
                            pc = Integer.parseInt(record.endPage) - Integer.parseInt(record.startPage) + 1;
                            record.pageCount = String.valueOf(pc);
                        } catch (NumberFormatException nfe) {
                            record.pageCount = "1";
                        }
                        // Step 5. Cited references of the record
                        String refs = joinValues(references, "Reference", "");
                        record.references = refs;
                        references.clear();
                        rawRecords.add(record);
                        
                        // initialization
                        record = new ScopusRecord();
                        
                    }

                }

            }
            br.close();
            fr.close();

            recordCount = rawRecords.size();
            return rawRecords;

        } catch (IOException ex) {
            System.err.println("RISReader(300): " + ex.getMessage());
            ex.printStackTrace();
            // The constructor treats null as a read failure and writes nothing.
            return null;
        } finally {
            // Closes the reader on every path; on success it was already closed above, and closing
            // it again has no effect.
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }

    
    /**
     * Joins the collected values of one record.
     * 
     * For affiliations, the part naming an institution is moved to the front,
     * and the institutions found are kept for the organization field.
     *
     * @param values collected values: authors, addresses, keywords or references
     * @param mode Author, Affiliation, Keyword or Reference
     * @param delimiter text put between two values
     * @return the joined values
     */
    private String joinValues(ArrayList values, String mode, String delimiter) {
        StringBuilder all = new StringBuilder();
        int n = values.size();
        // Affiliation mode reorders each address and records institutions; the other modes only
        // join the values with the delimiter.
        if (mode.equals("Affiliation")) {
            StringBuilder institution = new StringBuilder();
            for (int i = 0; i < n; i++) {
                String line = (String) values.get(i);
                // Each address is split into parts at ", " so the parts can be reordered, then
                // rebuilt below with the same separator.
                String[] affiliations = line.split(", ");
                
                // Addresses that mention a university, clinic, hospital, institute, medical center
                // or infirmary get each such part moved to the front.
                if (line.contains("University") || line.contains("Univ.") ||
                    line.contains("Clinic") || line.contains("Hospital") ||
                    line.contains("H\u00f4pital") || line.contains("Medical Center") ||
                    line.contains("Institute") || line.contains("Infirmary")
                   ) {
                    for (int j = 0; j < affiliations.length; j++) {
                        String sub = affiliations[j];
                        if (!(sub.contains("University") || sub.contains("Univ.")
                              || sub.contains("Clinic") || sub.contains("Hospital")
                              || sub.contains("H\u00f4pital") || sub.contains("Medical Center")
                              || sub.contains("Institute") || sub.contains("Infirmary")
                             )) {
                            continue;
                        } else {
                            // do not move an item that ends with Avenue, Boulevard, etc.
                            if (sub.endsWith("Avenue") || sub.endsWith(" Ave") ||
                                sub.endsWith("Boulevard")) {
                                continue;
                            } else {
                                // Each match swaps with position 0, so "Dept X, University Y,
                                // City" becomes "University Y, Dept X, City" and adds "University
                                // Y" to institution. When two parts match, the last one ends up
                                // first.
                                String firstItem = affiliations[0];
                                String currentItem = sub;
                                affiliations[0] = currentItem;
                                affiliations[j] = firstItem;
                                // Institutions from all matching parts and all addresses of the
                                // record are joined with "; ".
                                if (!institution.isEmpty()) {
                                    institution.append("; ");
                                }
                                institution.append(currentItem);
                            }
                        }
                    }
                } else {
                    // keep only the first item
                    if (!institution.isEmpty()) {
                        institution.append("; ");
                    }
                    // Without a keyword, the first part is taken as the institution, and the
                    // address keeps its order.
                    institution.append(affiliations[0]);
                }
                StringBuilder sb = new StringBuilder();
                for (int j = 0; j < affiliations.length; j++) {
                    sb.append(affiliations[j]);
                    if (j < affiliations.length - 1) {
                        sb.append(", ");
                    }
                }
                // An empty rebuild, as from an empty address, leaves the line unchanged.
                if (!sb.isEmpty()) {
                    line = sb.toString();
                }
                all.append(line);
                if (i < n - 1) {
                    all.append(delimiter);
                }
            }
            // Stored for readRecords, which reads it right after this call at the record's end.
            institutions = institution.toString();
        } else if (mode.equals("Author")){
            
            // Author, Reference and Keyword modes all join the values with the delimiter and do
            // nothing else.
            for (int i = 0; i < n; i++) {
                String line = (String) values.get(i);
                all.append(line);
                if (i < n - 1) {
                    all.append(delimiter);
                }
            }
            
        } else if (mode.equals("Reference")) {
            
            for (int i = 0; i < n; i++) {
                String line = (String) values.get(i);
                all.append(line);
                if (i < n - 1) {
                    all.append(delimiter);
                }
            }
            
        } else {

            for (int i = 0; i < n; i++) {
                String line = (String) values.get(i);
                all.append(line);
                if (i < n - 1) {
                    all.append(delimiter);
                }
            }
        }
        return all.toString();
    }

}
