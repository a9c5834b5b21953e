/*
 * Parses a RIS export into RisRecord objects and maps each one onto a WosRecord. parseRisFile
 * fills the current record tag by tag. KW and A3 lines are gathered outside the record and copied
 * in when an ER line ends it. toEndNoteRecord treats the THES type as a dissertation: it adds the
 * A3 names to the authors and fills publisher, page count, accession and subject categories. Other
 * types pass keywords, volume, pages and DOI straight through. toString writes a short RIS block
 * from the fields.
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

public final class RisRecord {
    private String formatUrl = "http://en.wikipedia.org/wiki/RIS_%28file_format%29";
    public String type = "";
    public ArrayList authors;
    private ArrayList keywords;
    private String publisher = "";
    private String language = "";
    public String year = "";
    private String abstractText = "";
    public String title = "";
    private String alternateTitle = "";
    public String volume = "";
    private String number = "";
    public String journal = "";
    private String reserved = "";
    private String extraInfo = "";
    private String notes = "";
    private String unusedS = "";
    public String pages = "";
    /**
     * parseRisFile sets neither endPage nor location, so records it returns keep empty strings
     * here.
     */
    private String endPage = "";
    public String doi = "";
    private String location = "";
    private ArrayList tertiaryAuthors = new ArrayList();

    /**
     * authors starts empty and gets one entry per AU line.
     */
    public RisRecord(){
        authors = new ArrayList();
    }

    /**
     * authors and keywords must be non-null: keywords is set only at
     * ER. For a thesis the A3 names are appended to authors, so each further call appends them
     * again.
     */
    public final WosRecord toEndNoteRecord(){
        WosRecord rec = new WosRecord();
        boolean isDissertation = false;
        if ( type.equals("THES") ){
            isDissertation = true;
        }
        // The following assumes a journal article.
        rec.publicationType = "J";
        rec.volume = title;
        rec.setDoi(abstractText);
        if ( isDissertation ){
            String author = null;
            Iterator it = tertiaryAuthors.iterator();
            while ( it.hasNext() ){
                author = (String) it.next();
                // Each A3 name is reworked before it joins authors. Smith, John, Jr. loses the
                // suffix and becomes Smith, *John, which splits below into last name Smith and
                // first name *John. The pattern , Jr. is a regex, so its final dot matches any
                // character.
                author = author.replaceAll(", Jr.", "");
                author = author.replaceAll(",\\s+", ", *");
                authors.add(author);
            }
        }
        ArrayList authors2 = new ArrayList();
        ListIterator iterator = authors.listIterator();
        while (iterator.hasNext()){
            String name = (String) iterator.next();
            String[] tokens = name.split(",\\s+");
            // Names that split into other than two parts are printed and left out of authors2.
            if ( tokens.length == 2 ){
                String lastName =tokens[0];
                String firstName = tokens[1];
                authors2.add(new RecordAuthor(lastName, firstName));
            }
            else{
                System.err.println("RIS(613): "+name);
            }
        }
        rec.authors = authors2;
        rec.issue = journal;
        rec.language = language;
        rec.year = year;
        if ( isDissertation ){
            rec.documentType = "Article";
        }
        if ( isDissertation ){
            // The author list's toString comes first, so this reads like [Smith, J](reprint
            // author), followed by the publisher.
            rec.reprintAddress = authors+"(reprint author), " + publisher;
        }
        if ( isDissertation ){
            // dissertation specific
            rec.issue = publisher;
        }
        if ( isDissertation ){
            rec.affiliations = authors + " "+publisher;
        }
        if ( isDissertation ){
            rec.pageCount = pages;
        }
        if ( isDissertation ){
            rec.setAccession("ProQuest:"+number);
        }
        if ( isDissertation ){
            ArrayList justKeywords = new ArrayList();
            ArrayList subjectCategories = new ArrayList();
            // Keywords with exactly one colon give subject categories, which are sorted,
            // deduplicated and joined by semicolons. Keywords without a colon stay plain keywords,
            // and those with more colons are dropped.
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
            StringBuffer buffer = new StringBuffer();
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
        }
        else{
            // Outside a thesis the whole keyword list is passed on, without splitting off
            // categories.
            rec.addKeywords(keywords);
            rec.volume2 = volume;
            rec.issue2 = location;
            rec.setBeginPage(pages);
            rec.setEndPage(endPage);
            rec.doi2 = doi;
        }
        return rec;
    }

    /**
     * Gets the RIS text for this record.
     * @return The string.
     */
    public final String toString(){
        StringBuilder buffer = new StringBuilder();
        // An empty type is replaced by JOUR, and the replacement stays in the record.
        if ( type.isEmpty() ) type = "JOUR";
        buffer.append("TY  - "+type+"\n");
        buffer.append("T1  - "+title+"\n");
        if ( !abstractText.isEmpty() ){
            buffer.append("AB  - "+abstractText+"\n");
        }
        buffer.append("JF  - "+journal+"\n");
        Iterator it = authors.iterator();
        while ( it.hasNext() ){
            String name = (String) it.next();
            // The first word has a trailing comma stripped, so Smith, John A gives AU  - Smith,
            // John; one-word names are skipped.
            String[] names = name.split("\\s+");
            if ( names.length >= 2 ){
                buffer.append("AU  - "+names[0].replaceAll(",$", "")+", "+names[1]+"\n");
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
     * Reads in ProQuest records saved in RIS format.
     * This implementation is specific to ProQuest RIS format.
     * @param fileName String
     * @return ArrayList
     */
    public static ArrayList parseRisFile(final String fileName) {
        BufferedReader reader = null;
        File file = new File(fileName);
        ArrayList list = new ArrayList();
        try {
            FileReader freader = new FileReader(file);
            reader = new BufferedReader(freader);
            String record = "";
            RisRecord risRecord = null;
            ArrayList keywordsList = new ArrayList();
            ArrayList tertiaryAuthors = new ArrayList();
            // A TY line must come first, since the current record starts as null and is only
            // created there.
            while ((record = reader.readLine()) != null) {
                if ( record.startsWith("TY  - ") ) {
                    risRecord = new RisRecord();
                    String type = record.substring(6);
                    risRecord.type = type;
                }
                else if ( record.startsWith("T1  - ") ){
                    String title = record.substring(6);
                    risRecord.title = title;
                }
                else if ( record.startsWith("AB  - ") ){
                    String abstr = record.substring(6);
                    risRecord.abstractText = abstr;
                }
                else if ( record.startsWith("AU  - ") ){
                    String author = record.substring(6);
                    risRecord.authors.add(author);
                }
                else if ( record.startsWith("A3  - ") ){
                    String tertiaryAuthor = record.substring(6);
                    // A3 names are collected across the record and copied into it at ER, then
                    // cleared for the next record.
                    tertiaryAuthors.add(tertiaryAuthor);
                }
                else if ( record.startsWith("PY  - ") ){
                    String year = record.substring(6);
                    risRecord.year = year;
                }
                else if ( record.startsWith("PB  - ") ){
                    String publisherName = record.substring(6);
                    risRecord.publisher = publisherName;
                }
                else if ( record.startsWith("KW  - ") ){
                    String keyword = record.substring(6);
                    // links and (UMI) entries are not keywords.
                    if ( !(keyword.startsWith("http") || keyword.startsWith("(UMI)")) ){
                        keywordsList.add(keyword);
                    }
                }
                else if ( record.startsWith("LA  - ") ){
                    String language = record.substring(6);
                    risRecord.language = language;
                }
                else if ( record.startsWith("DB  - ") ){
                    String databaseSource = record.substring(6);
                }
                else if ( record.startsWith("SP  - ") ){
                    String totalPages = record.substring(6);
                    risRecord.pages = totalPages;
                }
                else if ( record.startsWith("M1  - ") ){
                    // Document number.
                    String documentNumber = record.substring(6);
                    risRecord.number = documentNumber;
                }
                else if ( record.startsWith("M3  - ") ){
                    String ddc = record.substring(6);
                }
                else if ( record.startsWith("ER  - ") ){
                    // Clone the list.
                    ArrayList originallist = keywordsList;
                    RisRecord originalrecord = risRecord;
                    // The record gets its own copy because keywordsList is cleared for the next
                    // record; keywords only becomes non-null at this point.
                    risRecord.keywords = new ArrayList();
                    Iterator it = originallist.iterator();
                    while ( it.hasNext() ){
                        String keyword = (String) it.next();
                        originalrecord.keywords.add(keyword);
                    }
                    risRecord.tertiaryAuthors.addAll(tertiaryAuthors);
                    list.add(risRecord);
                    keywordsList.clear();
                    tertiaryAuthors.clear();
                    // Tags between this ER and the next TY go to this fresh record, which the next
                    // TY replaces.
                    risRecord = new RisRecord();
                }
            }
        } catch (IOException ioe) {
            System.err.println("RIS(834): "+ioe.getMessage());
        } finally {
            if ( reader != null ) {
                try {
                    reader.close();
                } catch (IOException ioe) {
                    System.err.println("RIS(834): "+ioe.getMessage());
                }
            }
        }
        return list;
    }
}
