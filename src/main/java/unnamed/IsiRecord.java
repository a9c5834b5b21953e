/*
 * Holds one bibliographic record as string fields and renders it in a tagged export layout.
 * toString writes one two-letter tag per line, fills tags that have no matching field with XXXX,
 * lists references under CR and ends with ER and a blank line. getShortCitation condenses author,
 * year, title, volume and pages into a single citation line. PilotToWosConverter sets the public
 * fields directly and then relies on both methods.
 */
package unnamed;

import java.io.Serializable;
import java.util.Vector;

public final class IsiRecord implements Serializable {

    public String author = "";
    public String title;
    public String abstractText = "";
    private String keywords;       // author supplied keywords.
    public String keywordsPlus;  // journal supplied keywords.
    public String source;
    public Vector notes;
    public Vector references;
    private String publicationDate;
    public String year;
    public String volume, issue, pages;
    private String uniqueId;
    private String timesCited;
    private String referenceCount;

    private String[] keywordArray;
    private String[] referenceArray;

    private YearRecord[] yearRecords;
    private double minYear;
    private double maxYear;

    /**
     * These defaults are what gets printed for any field a caller never sets, so an unfilled
     * record reads as year 1989, volume 0 and times cited -1.
     */
    public IsiRecord() {
        title = "Title not found";
        source = "";
        year = "1989";
        notes = new Vector();
        references = new Vector();
        volume = "0";
        timesCited = "-1";

        this.keywordArray = null;
        this.referenceArray = null;

        minYear = -1.0;
        maxYear = 1.0;
        yearRecords = null;
    }

    public final void addReference(final String reference) {
        references.add(reference);
    }

    public final String getShortCitation() {
        String first = "";
        String last = "";
        String seperator = ", ";
        String shortAuthor = author;
        // The author is expected as "Last, Initials": "Smith, JA" has its comma at 5, so last
        // starts at 7, and with title "Title", pages "12" and the default year and volume the
        // result is "SMITH JA, 1989, Title, V0, P12".
        int last_seperator = author.indexOf(",");
        if (last_seperator > 0) {
            first = author.substring(0, last_seperator);
            last = author.substring(last_seperator + seperator.length());
            shortAuthor = first + " " + last;
        }

        shortAuthor = shortAuthor.toUpperCase();
        return shortAuthor + seperator + year + seperator + title + seperator + "V" + volume + seperator + "P" + pages;
    }

    @Override
    public final String toString() {
        StringBuffer referenceText = new StringBuffer("");
        // The first reference follows the CR tag and every later one goes on a continuation line
        // indented by three spaces; with no references the CR block is left out.
        if (references.size() > 0) {
            for (int i = 0; i < references.size(); i++) {
                if (i == 0) {
                    referenceText.append("CR " + (String) references.elementAt(i));
                } else {
                    referenceText.append("\n   " + (String) references.elementAt(i));
                }
            }
            referenceText.append("\n");
        }

        return "FN ISI Export Format\n"
                + "VR 1.0\n"
                + "PT J\n"
                + "AU " + author + "\n"
                + "TI " + title + "\n"
                + "SO " + source + "\n"
                + "LA English\n"
                + "DT Article\n"
                + "DE " + keywords + "\n"
                + "ID " + keywordsPlus + "\n"
                + "AB " + abstractText + "\n"
                + "C1 XXXX\n"
                + "RP XXXX\n"
                + "SA \n"
                + referenceText.toString()
                + "NR " + referenceCount + "\n"
                + "TC " + timesCited + "\n"
                + "PU XXXX\n"
                + "PI XXXX\n"
                + "PA XXXX\n"
                + "SN XXXX\n"
                + "J9 XXXX\n"
                + "JI XXXX\n"
                + "PD " + publicationDate + "\n"
                + "PY " + year + "\n"
                + "VL " + volume + "\n"
                + "IS " + issue + "\n"
                + "AR XXXX\n"
                + "PG " + pages + "\n"
                + "GA XXXX\n"
                + "UT " + uniqueId + "\n"
                + "ER\n\n";
    }
}
