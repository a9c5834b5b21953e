/*
 * Parses a tagged RIS text file line by line into records and maps each record onto a WosRecord.
 * parseRisFile keeps one current record and fills it according to each line's tag prefix. The AD,
 * KW and Cited References branches read ahead until a closing tag. A record is stored when an ER
 * line is seen, whether read directly or by one of those inner loops. Keyword lists and secondary-
 * and tertiary-author lists are gathered across lines and copied into the record at ER.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.TreeSet;

/**
 * One bibliographic record read from a RIS export. parseRisFile builds instances, toEndNoteExport
 * maps them onto a WosRecord, and toString writes a short RIS block. String fields default to ""
 * so the isEmpty and isBlank checks never see null. accessNumber, issn, secondaryTitle,
 * keywords and addresses stay null until their tag is read.
 */
public final class EndNoteRisRecord {
    private String risFormatUrl = "http://en.wikipedia.org/wiki/RIS_%28file_format%29";
    private String recordType = "";
    private String accessNumber;
    private ArrayList authors = new ArrayList();
    private ArrayList secondaryAuthors = new ArrayList();
    private ArrayList tertiaryAuthors = new ArrayList();
    private String date = "";
    private ArrayList keywords;
    private String extraNote = "";
    private String language = "";
    private String workType = "";
    private String issn;
    private String timesCited = "";
    private String citedReferenceCount = "";
    private ArrayList citedReferences = new ArrayList();
    private String unusedN = "";
    private String unusedH = "";
    private String unusedL = "";
    private String unusedU = "";
    private String unusedW = "";
    private String secondaryTitle;
    private String shortTitle = "";
    private String title = "";
    private String abstractText = "";
    private String journal = "";
    private String altJournal = "";
    private String doi = "";
    private String volume = "";
    private String issue = "";
    private String pages = "";
    private String year = "";
    private ArrayList addresses;

    /**
     * AN: the accession number
     * PY: the publication year
     */
    public EndNoteRisRecord() { }

    /**
     * Converts this record and also changes it. When there are no AU names, the A2 names are
     * copied into authors for good. citedReferences is emptied, so a second call gives an empty
     * citedRefsRaw. keywords must be non-null, which holds for records returned by parseRisFile.
     */
    public final WosRecord toEndNoteExport() {
        WosRecord rec = new WosRecord();
        rec.publicationType = "J";
        rec.volume = title;
        rec.issn = issn;
        rec.setDoi(abstractText);

        ArrayList authors2 = new ArrayList();
        if ( authors.isEmpty() && !secondaryAuthors.isEmpty() ){
            authors.addAll(secondaryAuthors);
        }
        ListIterator iterator = authors.listIterator();
        while (iterator.hasNext()){
            String name = (String) iterator.next();
            // last name, first name where first name
            // can be full names or their initials.
                String[] tokens = name.split(",\\s+");
                // A name without exactly one comma-plus-space split, such as Smith, John, Jr,
                // yields other than two tokens and is left out of authors2.
                if ( tokens.length == 2 ){
                    String lastName =tokens[0];
                    String firstName = tokens[1];
                    // Periods and the whitespace after them are removed, so Smith, J. A. gives
                    // last name Smith and first name JA.
                    firstName = firstName.replaceAll("\\.(\\s)*", "");
                    RecordAuthor author2 = new RecordAuthor(lastName, firstName);
                    authors2.add(author2);
                }
                else{
                    // take care of special names used by EndNote.
                    if (name.equalsIgnoreCase("IEEE")
                            || name.equalsIgnoreCase("ACM")
                            || name.equalsIgnoreCase("ISSI")
                            || name.equalsIgnoreCase("IOP")
                            || name.equalsIgnoreCase("Suprawin")){

                    }
                    else{
                        System.err.println("EndNoteExportedRIS(634): Incomplete Author names:"+accessNumber+"\t"+name);
                    }
                }

        }
        rec.authors = authors2;


        // The journal falls back to altJournal when blank; if both are blank, rec.issue is not set
        // here.
        if ( !journal.isBlank() ) {
            rec.issue = journal;
        }
        else if ( !altJournal.isBlank() ){
        	rec.issue = altJournal;
        }
        rec.language = language;

        // the upper-cased DA date
        rec.publicationDateText = date;
        rec.year = year;
        if ( !workType.isBlank() ) {
            rec.documentType = workType;
        }
        else {
            rec.documentType = recordType; // use TY as the type when M3 is not provided.
        }
        // The reprint address is the list's toString of all authors, for example [Smith, J., Doe,
        // A.].
        rec.reprintAddress = authors+"";


        // This replaces the journal value set above, so rec.issue ends up as the T2 title, or null
        // when no T2 line was read.
        rec.issue = secondaryTitle;

        if ( addresses != null && !addresses.isEmpty() ){
            // Each address gets a trailing period and addresses are joined by line breaks, so Dept
            // A and Univ B become two lines, Dept A. and Univ B.
            StringBuilder affiliations = new StringBuilder();
            iterator = addresses.listIterator();
            while ( iterator.hasNext() ){
                String address = (String) iterator.next();
                if ( !affiliations.isEmpty() )affiliations.append("\n");
                affiliations.append(address).append(".");
            }
            if ( !affiliations.isEmpty() ){
                rec.affiliations = affiliations.toString();
            }
        }
        // Only a single-hyphen range sets the begin and end pages, and the count is end minus
        // begin, so 12-20 gives 8. A non-numeric range such as e12-e20 stores the raw text as the
        // count, and so does a value with more hyphens, without setting begin or end. A value with
        // no hyphen sets none of the three.
        if ( pages.contains("-") ){
            String[] items = pages.split("-");
            if ( items.length == 2 ){
                String begin = items[0];
                String end = items[1];
                rec.setBeginPage(begin);
                rec.setEndPage(end);
                try{
                    int b = Integer.parseInt(begin);
                    int e = Integer.parseInt(end);
                    rec.pageCount = String.valueOf(e-b);
                }
                catch(NumberFormatException nfe){
                    rec.pageCount = pages;
                }

            }
            else{
                rec.pageCount = pages;
            }
        }
        rec.setAccession(accessNumber);
        rec.setTimesCited(timesCited);
        rec.setReferenceCount(citedReferenceCount);


        // Every reference, the last included, is followed by a line break.
        StringBuilder references = new StringBuilder();
        for(int i=0, size=citedReferences.size(); i<size; i++){
            String reference = (String) citedReferences.get(i);
            references.append(reference);
            references.append("\n");
        }
        rec.citedRefsRaw = references.toString();
        citedReferences.clear();

        ArrayList justKeywords = new ArrayList();
        ArrayList subjectCategories = new ArrayList();
        // A keyword with exactly one colon is a subject category and keeps the text after the
        // colon, leading space included. One with no colon is a plain keyword. One with two or
        // more colons is dropped. A trailing colon, as in Topic:, splits into one token and so
        // counts as a plain keyword.
        iterator = keywords.listIterator();
        while ( iterator.hasNext() ){
            String keyword = (String) iterator.next();
            String[] tokens = keyword.split(":");
            if ( tokens.length == 2 ){
                subjectCategories.add(tokens[1]);
            }
            else if ( tokens.length == 1 ){
                justKeywords.add(tokens[0]);
            }
        }
        rec.addKeywords(justKeywords);

        StringBuilder buffer = new StringBuilder();
        // The TreeSet removes duplicate categories and sorts them, and they are joined by a
        // semicolon and space with no trailing separator; with no categories, wosSubjectCategories
        // is not set.
        TreeSet tree = new TreeSet();
        tree.addAll(subjectCategories);
        int size = tree.size();
        if ( size > 0 ){
            int index = 0;
            Iterator it = tree.iterator();
            while ( it.hasNext() ){
                String category = (String) it.next();
                buffer.append(category);
                if ( index < size-1 ){
                    buffer.append("; ");
                }
                index++;
            }
            rec.wosSubjectCategories = buffer.toString();
        }
            // These are copied as read, so tags that never appeared give empty strings.
            rec.doi2 = doi;
            rec.abbreviatedJournal = altJournal;

            rec.volume2 = volume;
            rec.issue2 = issue;

        return rec;
    }

    /**
     * Gets the RIS text for this record.
     * @return The string.
     */
    public final String toString(){
        StringBuilder buffer = new StringBuilder();
        if ( recordType.isEmpty() ) recordType = "JOUR";
        buffer.append("TY  - "+recordType+"\n");
        buffer.append("T1  - "+title+"\n");
        if ( !abstractText.isEmpty() ){
            buffer.append("AB  - "+abstractText+"\n");
        }
        buffer.append("JF  - "+journal+"\n");
        Iterator it = authors.iterator();
        while ( it.hasNext() ){
            String name = (String) it.next();
            // Names are split on whitespace, dropping a comma before it, and only the first two
            // words are written, joined by ", ". A one-word name is skipped.
            String[] names = name.split(",?\\s+");
            // For example Smith, John A gives the line AU  - Smith, John.
            if ( names.length >= 2 ){
                buffer.append("AU  - "+names[0]+", "+names[1]+"\n");
            }
        }
        buffer.append("PY  - "+year+"\n");
        buffer.append("VL  - "+volume+"\n");
        buffer.append("SP  - "+pages+"\n");
        buffer.append("DO  - "+doi+"\n");
        buffer.append("ER  - \n");

        return buffer.toString();
    }

    /**
     * Reads in EndNoteExportedRIS records saved in RIS format.
     * @param fileName String
     * @return ArrayList
     */
    public static ArrayList parseRisFile(final String fileName) {
        // Returns only records closed by an ER line, in file order. An IOException is printed and
        // the records finished so far are returned. A TY line must come before any other tag,
        // since the current record starts as null.
        BufferedReader reader = null;
        File file = new File(fileName);
        ArrayList list = new ArrayList();
        try {
            FileReader freader = new FileReader(file);
            reader = new BufferedReader(freader);
            String record = "";
            EndNoteRisRecord risRecord = null;
            ArrayList keywordsList = new ArrayList();
            ArrayList secondaryAuthors = new ArrayList();
            ArrayList tertiaryAuthors = new ArrayList();
            while ((record = reader.readLine()) != null) {
                // TY is matched anywhere in the line, and the type is the text after the first
                // hyphen-space, so TY  - JOUR gives JOUR.
                if ( record.contains("TY  - ") ) {
                    risRecord = new EndNoteRisRecord();
                    risRecord.recordType = record.substring(record.indexOf("- ")+2);
                }
                else if ( record.startsWith("TI  - ") ){
                    String title = record.substring(6);
                    risRecord.title = title;
                }
                else if ( record.startsWith("T2  - ") ){
                    String secondaryTitle = record.substring(6);
                    risRecord.secondaryTitle = secondaryTitle;
                }
                else if ( record.startsWith("AB  - ") ){
                    String abstr = record.substring(6);
                    risRecord.abstractText = abstr;
                }
                else if ( record.startsWith("AD  - ") ){
                    ArrayList addresses = new ArrayList();
                    String address = record.substring(6);
                    addresses.add(address);
                    // Every following line, whatever its tag, counts as another address until an
                    // AU, AN or ER line. An AU or AN line is already consumed here, so it is handled
                    // right after the loop; an ER line goes on to the record-end check below.
                    while ( (record=reader.readLine()) != null ){
                         if (record.startsWith("AU  - ") || record.startsWith("AN  - ") || record.startsWith("ER  - ") ){
                            break;
                        }
                        addresses.add(record);
                    }
                    risRecord.addresses = addresses;
                    // the line that ended the address block
                    if ( record != null && record.startsWith("AN  - ") ){
                        risRecord.accessNumber = record.substring(6);
                    }
                    else if ( record != null && record.startsWith("AU  - ") ){
                        risRecord.authors.add(record.substring(6));
                    }
                }
                else if ( record.startsWith("AN  - ") ){
                    String accessNumber = record.substring(6);
                    risRecord.accessNumber = accessNumber;
                }
                else if ( record.startsWith("AU  - ") ){
                    String author = record.substring(6);
                    risRecord.authors.add(author);
                }
                else if ( record.startsWith("A2  - ") ){
                    String secondaryAuthor = record.substring(6);
                    // A2 and A3 names are gathered outside the record and copied in at ER, so
                    // names that appear after one ER and before the next TY belong to the next
                    // stored record.
                    secondaryAuthors.add(secondaryAuthor);
                }
                else if ( record.startsWith("A3  - ") ){
                    String tertiaryAuthor = record.substring(6);
                    tertiaryAuthors.add(tertiaryAuthor);
                }
                else if ( record.startsWith("DO  - ") ){
                    String doi = record.substring(6);
                    risRecord.doi = doi;
                }
                else if ( record.startsWith("VL  - ") ){
                    String volume = record.substring(6);
                    risRecord.volume = volume;
                }
                else if ( record.startsWith("IS  - ") ){
                    String issue = record.substring(6);
                    risRecord.issue = issue;
                }
                else if ( record.startsWith("PB  - ") ){
                    String pub = record.substring(6);
                }
                else if ( record.startsWith("KW  - ") ){
                    String keyword = record.substring(6);
                    keywordsList.add(keyword);
                    // every line up to the LA or ER tag is taken as a keyword.
                    while ( (record=reader.readLine()) != null ){
                        if ( record.startsWith("LA  - ") || record.startsWith("ER  - ") ){
                            break;
                        }
                        keywordsList.add(record);
                    }
                    if ( record != null && record.startsWith("LA  - ") ){
                        risRecord.language = record.substring(6);
                    }

                }
                else if ( record.startsWith("LA  - ") ){
                    String language = record.substring(6);
                    risRecord.language = language;
                }
                else if ( record.startsWith("N1  - ") ){
                    // notes are ignored.
                }
                else if ( record.startsWith("DA  - ") ){
                    String date = record.substring(6);
                    date = date.toUpperCase();
                    risRecord.date = date;
                }
                else if ( record.startsWith("SN  - ") ){
                    String issn = record.substring(6);
                    risRecord.issn = issn;
                }
                else if ( record.startsWith("SP  - ") ){
                    String pages = record.substring(6);
                    risRecord.pages = pages;
                }
                else if ( record.startsWith("ST  - ") ){
                    // short titles are ignored.
                }
                else if ( record.startsWith("UR  - ") ){
                    // URLs are ignored.
                }
                else if ( record.startsWith("ID  - ") ){
                    // IDs are ignored.
                }
                else if ( record.startsWith("Times Cited:") ){
                    // Times Cited: is 12 characters long, so index 13 also skips the space after
                    // the colon; in the same way, 23 follows the 22-character Cited Reference
                    // Count:.
                    String timesCited = record.substring(13);
                    risRecord.timesCited = timesCited;
                }
                else if ( record.startsWith("Cited Reference Count:") ){
                    String citedReferenceCount = record.substring(23);
                    risRecord.citedReferenceCount = citedReferenceCount;
                }
                else if ( record.startsWith("Cited References:") ){
                    String citedReference;
                    // Cited references are the lines indented by five spaces, with the indent
                    // removed. Other lines are skipped. A PY line ends the block and is stored
                    // after the loop; an ER line also ends it.
                    while ( (record=reader.readLine()) != null ){
                        if ( record.startsWith("     ") ){
                            citedReference = record.substring(5);
                            risRecord.citedReferences.add(citedReference);
                        }
                        else if ( record.startsWith("PY  - ") || record.startsWith("ER  - ") ){
                            break;
                        }
                    }
                    if ( record != null && record.startsWith("PY  - ") ){
                        risRecord.year = record.substring(6);
                    }
                }
                else if ( record.startsWith("PY  - ") ){
                    risRecord.year = record.substring(6);
                }
                else if ( record.startsWith("DB  - ") ){
                    String databaseSource = record.substring(6);
                }
                else if ( record.startsWith("SP  - ") ){
                    String totalPages = record.substring(6);
                    risRecord.pages = totalPages;
                }
                else if ( record.startsWith("M1  - ") ){
                    String unusedM1 = record.substring(6);
                }
                else if ( record.startsWith("M3  - ") ){
                    risRecord.workType = record.substring(6);
                }
                // This check runs after every branch, so it also closes the record when an AD, KW
                // or Cited References loop stopped on an ER line.
                if ( record != null && record.startsWith("ER  - ") ){
                    // Clone the list.
                    ArrayList originallist = keywordsList;
                    EndNoteRisRecord originalrecord = risRecord;
                    // The record gets its own copy because keywordsList is cleared and reused for
                    // the next record.
                    risRecord.keywords = new ArrayList();
                    Iterator it = originallist.iterator();
                    while ( it.hasNext() ){
                        String keyword = (String) it.next();
                        originalrecord.keywords.add(keyword);
                    }
                    risRecord.secondaryAuthors.addAll(secondaryAuthors);
                    risRecord.tertiaryAuthors.addAll(tertiaryAuthors);
                    list.add(risRecord);
                    keywordsList.clear();
                    secondaryAuthors.clear();
                    tertiaryAuthors.clear();
                    // Tags between this ER and the next TY go to this fresh record, which the next
                    // TY then replaces.
                    risRecord = new EndNoteRisRecord();
                }
            }
            reader.close();
            freader.close();
        } catch (IOException ioe) {
            System.err.println("RIS(843): "+ioe.getMessage());
        } finally {
            if ( reader != null ){
                try {
                    reader.close();
                } catch (IOException ioe) {
                    System.err.println("RIS(843): "+ioe.getMessage());
                }
            }
        }
        return list;
    }
}
