package unnamed;

import java.util.ArrayList;

/**
 * A record read from a Scopus RIS export, convertible into a Web of Science
 * record.
 */
public final class ScopusRecord {

    // reference counts of all converted records
    public static int totalReferences = 0;
    /**
     * Static and never reset in this class. Callers zero both before a batch, so the totals add up
     * across all files converted.
     */
    public static int validReferences = 0;
            
    /**
     * Authors (Surname, First, ...)
     */
    String author;
    
    /**
     * Year published.
     */
    String year;
    
    /**
     * Title of the paper.
     */
    String title;
    
    /**
     * Author addresses.
     */
    String affiliations;

    /**
     * Source (journal or proceedings).
     */
    String source;

    /**
     * Volume.
     */
    String volume;

    /**
     * Issue.
     */
    String issue;

    /**
     * The article begins on this page.
     */
    String startPage;

    /**
     * The article ends on this page.
     */
    String endPage;

    /**
     * Number of pages.
     */
    String pageCount;
    
    String citedBy;
    String url;
    String docType;
    String language = "";
    
    /**
     * Digital object identifier.
     */
    String doi;
    
    /**
     * Abstract of the paper.
     */
    String abstractText;
    
    /**
     * Index terms.
     */
    String indexTerms;
    
    /**
     * Keywords.
     */
    String keywords;   
    
    /**
     * Cited references.
     */
    String references;
    
    /**
     * The issn is directly assigned.
     */
    String issn;
    
    /**
     * Authors as "Surname, Initials", tab separated.
     */
    private String formattedAuthors;
    
    /**
     * Full author names.
     */
    String authors;
    
    /**
     * Organizations (C3)
     */
    String organization;
    
    String alternateSource;

    /**
     * These start empty rather than null because toWosRecord calls isBlank or length on doi,
     * organization and pageCount without null checks.
     */
    public ScopusRecord() {
        doi = "";
        issn = "";
        organization = "";
        pageCount = "";
    }

    /**
     * Convert Scopus records into Web of Science records.
     * 
     * @param records Scopus records
     * @return WoS Records converted
     */
    public static ArrayList convertAll(ArrayList records) {
        ArrayList<WosRecord> wosAll = new ArrayList<>();
        // A null list gives an empty result instead of failing.
        if (null != records) {
            for (ScopusRecord s : (ArrayList<ScopusRecord>)records) {
                WosRecord wr = toWosRecord(s);
                wosAll.add(wr);
            }
        }
        return wosAll;
    }

    /**
     * Converts one record into a Web of Science record and adds its
     * reference counts to the totals.
     * 
     * @param r a RIS record
     * @return  WoS style record
     */
    
    private static WosRecord toWosRecord(ScopusRecord r){
                
        WosRecord w = new WosRecord();
        String id = r.doi;
        // The accession uses the DOI when there is one, otherwise the WosRecord's own key. That
        // same id is passed to the author parser.
        if (!id.isBlank()) {
            w.doi2 = id;
            w.setAccession("Scopus:"+ w.doi2);
        } else {
            id = w.getRecordKey();
            w.setAccession("Scopus:"+ id);
        }
        String auStandard = r.author;
        // When author is null, the tab-separated short names and the semicolon-separated full
        // names are parsed separately. Otherwise AU and AF both come from the same tab-separated
        // string.
        if (null == auStandard) {
            String formatted = r.formattedAuthors;
            if (formatted != null && formatted.length() > 0) {
                w.authorsAU = RecordAuthor.parseAuthors(formatted, id, "\\t");
            }
            String af = r.authors;
            if (af != null && af.length() > 0) {
                w.authorsAF = RecordAuthor.parseAuthors(af, id, ";\\s");
            }
        } else {
            if (auStandard.length() > 0) {
                w.authorsAU = RecordAuthor.parseAuthors(auStandard, id, "\\t");
                w.authorsAF = RecordAuthor.parseAuthors(auStandard, id, "\\t");
            }
        }
        
        PublicationDate date = new PublicationDate(r.year);
        w.publicationType = r.docType;
        w.volume = r.title;
        w.issue = r.source;
        w.language = r.language;
        w.issn = r.issn;
        w.setKeywords(r.indexTerms);
        w.setKeywordsPlus(r.keywords);
        w.setDoi(r.abstractText);
        w.affiliations = r.affiliations;
        String c3 = r.organization;
        if (!c3.isBlank()) {
            w.affiliationsC3 = c3;
        }
        w.reprintAddress="";

        String refs = r.references;
        if (null != refs && !refs.isBlank()) {
            // The "; " between references becomes a tab before parsing.
            refs = refs.replaceAll("\\; ", "\t");
            w.parseCitedReferences(refs);
        }
        
        w.setTimesCited(r.citedBy);
        String source = r.alternateSource;
        if (null != source) {
            // Removes the dots and upper-cases the rest, e.g. "J. Appl. Phys." gives "J APPL
            // PHYS".
            w.abbreviatedJournal = source.replaceAll("\\.", "").toUpperCase();
            w.isoJournalAbbrev = source;
            w.issn = r.issn;
        }
        w.year = date.year;
        w.volume2 = r.volume;
        w.issue2 = r.issue;

        w.setBeginPage(r.startPage);
        w.setEndPage(r.endPage);
        
        // readRecords always sets pageCount, so this recount only runs for records built
        // elsewhere. Here the fallback is "0" rather than "1".
        String pagecount = r.pageCount;
        if (pagecount.length() > 0) {
            w.pageCount = pagecount;
        } else {
            int pc;
            try {
                pc = Integer.parseInt(r.endPage) - Integer.parseInt(r.startPage) + 1;
                w.pageCount = String.valueOf(pc);
            } catch (NumberFormatException nfe) {
                w.pageCount = "0";
            }
        }
        
        w.publicationDate = date;
        // Adds to the static batch totals that the panel reports.
        totalReferences += w.rawRefCount;
        validReferences += w.validRefCount;
        return w;

    }

    @Override
    public final String toString() {

        // Plain dump with one field per line. Each ";" in references becomes a line break.
        StringBuilder aRecord = new StringBuilder();
        //  1. Author
        aRecord.append("Author" + "\t").append(author).append("\n");

        //  2. Year
        aRecord.append("Year" + "\t").append(year).append("\n");

        //  3. Title
        aRecord.append("Title" + "\t").append(title).append("\n");

        //  4. Source
        aRecord.append("Source" + "\t").append(source).append("\n");

        //  5. Volume
        aRecord.append("Volume" + "\t").append(volume).append("\n");

        //  6. Issue
        aRecord.append("Issue" + "\t").append(issue).append("\n");

        //  7. Page
        aRecord.append("Pages" + "\t").append(startPage)
                .append("-").append(endPage).append("\n");

        //  8. Language
        aRecord.append("Language" + "\t").append(language).append("\n");

        //  9. Keywords
        aRecord.append("Keywords" + "\t").append(indexTerms).append("\n");
        
        // 10. Index
        aRecord.append("Index" + "\t").append(this.keywords).append("\n");

        // 11. Abstract
        aRecord.append("Abstract" + "\t").append(abstractText).append("\n");

        // 12. Cited Count
        aRecord.append("Citations" + "\t").append(citedBy).append("\n");

        // 13. References
        aRecord.append("References" + "\t").append(String.valueOf(references).replaceAll("\\;", ".\n")).append(".\n");
        aRecord.append("URL" + "\t").append(url).append("\n");

        return aRecord.toString();
    }
    
    /**
     * Converts "Surname, Given names" entries into "Surname, Initials",
     * separated by tabs.
     * 
     * @param addString author names separated by tabs or semicolons
     */
    public final void formatAuthors(String addString) {
        
        // Blank input leaves formattedAuthors unchanged.
        if(addString.isBlank()) {
            return;
        }
        String regex;
        regex = "[\\t;]";
        String[] list = addString.split(regex);
        StringBuilder addresses = new StringBuilder();
        for (String oneEntry : list) {
            if (!addresses.isEmpty()) {
                addresses.append("\t");
            }
            // Only entries with exactly one comma are used. e.g. "Smith, John A." gives "Smith,
            // JA". Other entries are logged and skipped.
            String[] person = oneEntry.split(",\\s*");   // clear out spaces after the comma
              
            if (person.length == 2) {
                addresses.append(person[0]); // last name
                
                // Given names are split at spaces and dots, and the first character of each piece
                // is kept.
                String[] initials = person[1].split("[\\s\\.]");
                addresses.append(", ");
                for (String initial : initials) {
                    if (!initial.isBlank()) {
                        addresses.append(initial.charAt(0));
                    }
                }


            } else {
                System.err.println("Scopus(123): Unusual encoding: " + addString);
            }
        }
        String swapped = addresses.toString();
        // Skipped entries can leave runs of tabs, which collapse to one here. A trailing tab stays
        // when the last entry is skipped.
        swapped = swapped.replaceAll("\\t+", "\t");
        this.formattedAuthors = swapped;


    }

}
