/*
 * Collects the fields of one Web of Science record and writes it out in tagged form through
 * toString. Authors are kept as PersonName objects and formatted twice, once short for AU and once
 * full for AF. Addresses are built up by appendAddress, and the other fields are set through
 * public fields or setJournalAbbrev. Tags the record has no data for are written with XXXX, and
 * the output ends with ER and a blank line.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ISI Web of Science record.
 */
public final class WosRecord2 implements Serializable {

    private ArrayList authorList = new ArrayList();
    public String title;
    public String abstractText = "";
    public String docType;
    public String keywords;   // author keywords.
    public String keywordsPlus;  // journal supplied keywords.
    public String source;
    private String addresses;
    private ArrayList extraReferences;
    private ArrayList references;
    public String publicationDate;
    public String year;
    private String journalAbbrev;
    public String volume, issue;
    /**
     * The page fields, publicationDate and the category fields have no defaults and print as
     * "null" until assigned.
     */
    public String beginPage, endPage;
    public String pageCount;
    public String webCategories;
    public String subjectCategories;
    public String uniqueId;
    private String timesCited;
    public String referenceCount;

    private String[] keywordArray;
    private String[] referenceArray;

    /**
     * Constructor.
     */
    public WosRecord2() {
        title = "Title not found";
        source = "";
        // Keywords start null, which leaves their DE and ID lines out of toString until they are
        // set.
        keywords = null;
        keywordsPlus = null;
        year = "1989";
        extraReferences = new ArrayList();
        references = new ArrayList();
        referenceCount = "0";
        volume = "0";
        issue = "0";
        timesCited = "-1";
        // J9 prints "_" until setJournalAbbrev is called.
        journalAbbrev = "_";

        this.keywordArray = null;
        this.referenceArray = null;
    }

    public final void addAuthor(final PersonName author) {
        authorList.add(author);
    }

    public final PersonName getFirstAuthor() {
        // Returns null rather than throwing when no author has been added.
        if (authorList != null && authorList.size() > 0) {
            return (PersonName) authorList.get(0);
        } else {
            return null;
        }
    }

    public final void addReference(final String reference) {
        references.add(reference);
    }

    public final void appendAddress(final String addressToAppend) {
        // Pieces are joined with no separator, so the caller must include any spacing; until the
        // first call addresses is null and C1 prints "null".
        if (addresses == null) {
            addresses = "";
        }
        addresses += addressToAppend;
    }

    @Override
    public final String toString() {
        StringBuilder referenceText = new StringBuilder("");
        // The first reference sits on the CR line and later ones on continuation lines indented
        // three spaces; with no references there is no CR block.
        if (references.size() > 0) {
            for (int i = 0; i < references.size(); i++) {
                if (i == 0) {
                    referenceText.append("CR " + (String) references.get(i));
                } else {
                    referenceText.append("\n   " + (String) references.get(i));
                }
            }
            referenceText.append("\n");
        }

        String keywordsText = "";
        if (keywords != null) {
            keywordsText = "DE " + keywords + "\n";
        }
        String keywordsPlusText = "";
        if (keywordsPlus != null) {
            keywordsPlusText = "ID " + keywordsPlus + "\n";
        }

        // Neither AU nor AF gets a line break here, unlike the other tags; "AF " with nothing
        // after it is exactly 3 characters, meaning formatNames returned an empty string, and then
        // the AF tag is dropped.
        String auText = "AU " + PersonName.formatNames(authorList, false);
        String afText = "AF " + PersonName.formatNames(authorList, true);
        if (afText.length() == 3){
            afText = "";
        }
        return "PT J\n"
                + auText
                + afText
                + "TI " + title + "\n"
                + "SO " + source + "\n"
                + "LA English\n"
                + "DT " + docType + "\n"
                + keywordsText
                + keywordsPlusText
                + "AB " + abstractText + "\n"
                + "C1 " + addresses + "\n"
                + "RP XXXX\n"
                + "EM XXXX\n"
                + "FU XXXX\n"
                + "FX XXXX\n"
                + referenceText.toString()
                + "NR " + referenceCount + "\n"
                + "TC " + timesCited + "\n"
                + "Z9 XXXX\n"
                + "PU XXXX\n"
                + "PI XXXX\n"
                + "PA XXXX\n"
                + "SN XXXX\n"
                + "J9 " + journalAbbrev + "\n"
                + "JI XXXX\n"
                + "PD " + publicationDate + "\n"
                + "PY " + year + "\n"
                + "VL " + volume + "\n"
                + "IS " + issue + "\n"
                + "BP " + beginPage + "\n"
                + "EP " + endPage + "\n"
                + "PG " + pageCount + "\n"
                + "WC " + webCategories + "\n"
                + "SC " + subjectCategories + "\n"
                + "GA XXXX\n"
                + "UT " + uniqueId + "\n"
                + "ER\n\n";
    }

    /**
     * Set the journal abbreviation and remove its any embedded dot.
     * @param abbreviation string
     */
    public final void setJournalAbbrev(final String abbreviation) {
        journalAbbrev = abbreviation.replaceAll("\\.", "");
    }
}
