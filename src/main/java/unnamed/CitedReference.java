/*
 * Turns one citation string into author, year, source, volume, page and DOI fields, and writes it
 * back out as a reference line, a CSV row or a reduced form. The constructors reset every field
 * with initDefaults and then run parseLine. parseLine splits the line on comma-space outside
 * square brackets and picks a branch by the number of fields. parseFields is a separate parser for
 * lines that mark pages with "pp." and put the year in parentheses. When citationIndex exists,
 * non-blank lines parsed through the constructors are recorded in that static index, which all
 * instances share; toString revalidates before formatting, and mergeIfSimilar scores two parsed
 * references and folds the second into the first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Citation class
 */
public final class CitedReference {
    /**
     * Set by the parsers and recomputed by validate(), so calling toString can change it.
     */
    public boolean valid;
    public String author;
    public String year;
    public String journal;
    public String volume;
    public String doi;
    public String page;
    public String id;
    public String source;
    /**
     * Number of pieces parseLine split the line into; it selects the parsing branch and is the
     * outer key used by addToIndex.
     */
    private int fieldCount;
    public String remarks;
    public String suffix;
    public String annotation;
    public String comment;
    public int globalCitationScore; // GCS
    int localCitationScore;         // LCS
    public static HashSet<String> knownReferences = new HashSet<String>();

    /**
     * Static and shared: collects the doi of each reference whose toString or formatWithJournal
     * hit a NullPointerException.
     */
    public static HashSet<String> failedDois = new HashSet<String>();

    /**
     * Normalized line kept by parseLine, with whitespace collapsed and apostrophes dropped;
     * mergeIfSimilar compares its first three characters and ReferenceComparator uses it for
     * equality.
     */
    public String rawLine;
    /**
     * Overwritten by the two-argument constructor before parsing, so addToIndex records that
     * value; parsing never copies it into author.
     */
    public String fallbackAuthor;
    private Pattern yearPattern;
    /**
     * Used only by the last branch of parseFields, to pull a four-digit run out of the final
     * field.
     */
    private Matcher yearMatcher;

    private Pattern parenthesizedYearPattern;
    private Pattern exactYearPattern;
    private Pattern referencePattern;
    // Keyed by the number of comma-separated fields, then by the normalized reference line
    public static TreeMap<Integer, TreeMap<String, HashSet<String>>> citationIndex;

    /**
     * Accepts only a string of exactly four digits from 1000 to 2032 inclusive: "1999" passes,
     * while "3001" and "99" fail. The pattern check runs first, so parseInt never sees non-digits.
     */
    private boolean isValidYear() {
        if (exactYearPattern.matcher(year).matches()) {
            int tmp;
            if ((tmp = Integer.parseInt(year)) > 2032 || tmp < 1000) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Leaves a blank, invalid reference with default values; nothing is indexed.
     */
    public CitedReference() {
        initDefaults();
    }

    public CitedReference(String rawLine) {
        this.initDefaults();
        // The index is created here on first use, so citationIndex stays null until a parsing
        // constructor runs with indexingEnabled true.
        if (this.indexingEnabled) {
            if (CitedReference.citationIndex == null) {
                CitedReference.citationIndex = new TreeMap<Integer, TreeMap<String, HashSet<String>>>();
            }
        }
        this.parseLine(rawLine);
    }

    public CitedReference(String rawLine, String reftype) {
        this.initDefaults();
        // fallbackAuthor must be set before parseLine, because addToIndex reads it during parsing.
        this.fallbackAuthor = reftype;
        if (this.indexingEnabled) {
            if (CitedReference.citationIndex == null) {
                CitedReference.citationIndex = new TreeMap<Integer, TreeMap<String, HashSet<String>>>();
            }
        }
        this.parseLine(rawLine);
    }

    private void parseLine(final String line) {
        // A blank line keeps the defaults with valid false; it is neither indexed nor upper-cased.
        if (line.isBlank()) return;
        String tmpLine = line;
        if (tmpLine.startsWith("[Anonymous],")) {
            // Only a line that opens with "[Anonymous]," is rewritten, and every "[Anonymous]" in
            // it becomes the placeholder author "Unknown -".
            tmpLine = tmpLine.replaceAll("\\[Anonymous\\]", "Unknown -");
        }
        tmpLine = tmpLine.replaceAll("\\s+", " ");
        tmpLine = tmpLine.replaceAll("'", "");
        // Splits on comma-space only where the rest of the line has balanced brackets, so commas
        // inside an open [...] stay in one field. For example, "A, 2001, J, V1, P2, DOI [10.1/a,
        // 10.1/b]" gives six fields, the last being "DOI [10.1/a, 10.1/b]".
        String[] ss = tmpLine.split(",\\s(?=(?:[^\\[]*\\[[^\\[]*\\])*[^\\]]*$)");

        this.fieldCount = ss.length;
        if (this.fieldCount >= 6) {
            this.author = ss[0];
            this.year = ss[1];
            // An unparseable or out-of-range year becomes "1900", so later parseInt calls in
            // mergeIfSimilar and ReferenceComparator get digits.
            if (!this.isValidYear()) this.year = "1900";
            this.source = ss[2].replaceAll("[,\\[\\]]", "");  // AJ, 427, 1
            if (ss[3].startsWith("V")) {                      // v427
                String tmp = ss[3].substring(1);
                if (tmp.length() > 0) this.volume = tmp;
            }
            if (ss[4].startsWith("P") || ss[4].startsWith("p")) {   // P238
                String tmp = ss[4].substring(1);
                if (tmp.length() > 0) this.page = tmp;
            }
            // A DOI may sit in field 4 or field 5. Each candidate is collected, then stripped of
            // "DOI " and any leading "[", and the last non-empty one wins, so field 5 overrides
            // field 4; "DOI [10.1/x]" loses its "]" below and ends as "10.1/x".
            String tmp;
            ArrayList<String> z = new ArrayList<String>();
            if (ss[4].startsWith("DOI ")) {
                tmp = ss[4];
                this.doi = tmp;
                z.add(this.doi);
            }
            if (ss[5].startsWith("DOI ")) {
                tmp = ss[5];
                if (tmp.endsWith("]")) {
                    tmp = tmp.substring(0, tmp.length() - 1);
                }
                this.doi = tmp;
                z.add(this.doi);
            }
            for (String l : z) {
                tmp = l.replaceAll("DOI [\\[]*", "");
                if (tmp.length() > 0) {
                    this.doi = tmp;
                }
            }
            // With eight or more fields, a final field starting with "P" overrides the page taken
            // from field 4.
            if (this.fieldCount >= 8) {
                if (ss[this.fieldCount - 1].startsWith("P")) {
                    tmp = ss[this.fieldCount - 1].substring(1);
                    if (tmp.length() > 0) {
                        this.page = tmp;
                    }
                }
            }
            this.rawLine = tmpLine;
            this.valid = true;
        }
        // Five fields: field 3 is read as a volume when it starts with "V", otherwise as a page.
        if (this.fieldCount == 5) {
            this.author = ss[0];
            this.year = ss[1];
            if (!this.isValidYear()) this.year = "1900";
            this.source = ss[2].replaceAll("[,\\[\\]]", "");  // AJ, 427, 1
            String tmp;
            if (ss[3].startsWith("V")) {                      // v427
                tmp = ss[3].substring(1);
                if (tmp.length() > 0) this.volume = tmp;
            } else {
                if (ss[3].toUpperCase().startsWith("P")) {
                    tmp = ss[3].substring(1);
                    if (tmp.length() > 0) this.page = tmp;
                }
            }
            if (ss[4].toUpperCase().startsWith("P")) {
                tmp = ss[4].substring(1);
                if (tmp.length() > 0) {
                    // Only digits or digit ranges such as "123-130" are kept; "PA12" leaves "A12",
                    // which fails the check and becomes page "0".
                    if (tmp.matches("((\\d)+)(-(\\d)+)*")) {
                        this.page = tmp;
                    } else {
                        this.page = "0";
                    }
                }
            }
            if (ss[4].startsWith("DOI")) {
                // A field that is exactly "DOI" is too short for substring(4), which throws; the
                // catch leaves doi empty.
                try {
                    this.doi = ss[4].substring(4);
                } catch (Exception e) {
                    System.err.println("CitedRef(222): ss[4]: " + tmpLine);
                    this.doi = "";
                }
            }
            this.rawLine = tmpLine;
            this.valid = true;
        }
        if (this.fieldCount == 4) {
            this.author = ss[0];
            this.year = ss[1];
            if (!this.isValidYear()) this.year = "1900";
            this.source = ss[2].replaceAll("[,\\[\\]]", "");  // AJ, 427, 1
            if (ss[3].startsWith("V")) {    // v427
                String tmp = ss[3].substring(1);
                if (tmp.length() > 0) this.volume = tmp;
            }
            if (ss[3].toUpperCase().startsWith("P")) {
                String tmp = ss[3].substring(1);
                if (tmp.length() > 0) this.page = tmp;
            }
            // Only "DOI 10..." counts here; substring(4) drops the "DOI " prefix and leaves
            // "10...".
            if (ss[3].startsWith("DOI 10")) {
                this.doi = ss[3].substring(4);
            }
            this.rawLine = tmpLine;
            this.valid = true;
        }
        if (this.fieldCount == 3) {
            this.author = ss[0];
            this.year = ss[1];
            if (!this.isValidYear()) this.year = "1900";
            this.source = ss[2].replaceAll("[,\\[\\]]", "");  // AJ, 427, 1
            // No volume or page is present, so both are set to "0" explicitly.
            this.volume = "0";
            this.page = "0";
            this.rawLine = tmpLine;
            this.valid = true;
        }
        // Two fields: author stays empty and year is read from a preprint-style identifier, so
        // "ASTROPH9912345" gives "1999" and "HEPTH0105001" gives "2001". Any other identifier
        // leaves year empty, which validate() later rejects.
        if (this.fieldCount == 2) {
            if (ss[1].startsWith("ASTROPH") || ss[1].startsWith("ASTROPHYSICS")) {
                // "ASTROPHYSICS" is tested first because it also starts with "ASTROPH"; the offset
                // is the prefix length, 12 or 7.
                int off = ss[1].startsWith("ASTROPHYSICS") ? 12 : 7;
                if (ss[1].substring(off, off + 1).equals("0")) {
                    this.year = "20" + ss[1].substring(off, off + 2);
                } else {
                    this.year = "19" + ss[1].substring(off, off + 2);
                }
            } else if (ss[1].startsWith("HEPPH") || ss[1].startsWith("HEPTH")) {
                if (ss[1].substring(5, 6).equals("0")) {
                    this.year = "20" + ss[1].substring(5, 7);
                } else {
                    this.year = "19" + ss[1].substring(5, 7);
                }
            }
            // Marked valid whatever the identifier holds; validate(), called from toString, resets
            // valid when year is not four characters.
            this.valid = true;
        }
        // Handle phased inputs
        if (this.fieldCount == 1) {
            // A single field that splits into exactly five hyphen-separated parts becomes a
            // synthetic record: author "@PHASE" plus the line, with fixed year, source, volume and
            // page. Any other single field stays invalid.
            if ((tmpLine.split("-")).length == 5) {
                this.valid = true;
                this.author = "@PHASE"+tmpLine;
                this.year = "1000";
                this.journal = "";
                this.source = "lens";
                this.volume = "0";
                this.page = "0";
            }
        }
        if (this.valid) {
            String lc = this.author.toLowerCase();
            // Authors containing any of these organisation words are left untouched: no truncation
            // and no period removal.
            if (lc.contains("society") ||
                    lc.contains("international") ||
                    lc.contains("national") ||
                    lc.contains("regional") ||
                    lc.contains("commission") ||
                    lc.contains("association") ||
                    lc.contains("agency") ||
                    lc.contains("organization") ||
                    lc.contains("organisation") ||
                    lc.contains("cooperation") ||
                    lc.contains("center") ||
                    lc.contains("taskforce") ||
                    lc.contains("commission") ||
                    lc.contains("committee") ||
                    lc.contains("office") ||
                    lc.contains("working group") ||
                    lc.contains("institute") ||
                    lc.contains("foundation")) {
                // Ignore
            } else {
                // An author longer than 100 characters is cut to its first 99; after that, "SMITH
                // J. A." would become "SMITH JA".
                if (this.author.length() > 100) {
                    this.author = this.author.substring(0, 99);
                }
                // Remove periods together with any whitespace following them
                this.author = this.author.replaceAll("" +
                        "\\.\\s*", "");
            }
        }
        // Once citationIndex exists, every non-blank line parsed here is indexed, valid or not;
        // indexingEnabled is checked only in the constructors, not here.
        if (citationIndex != null) {
            addToIndex(this.fieldCount, tmpLine);
        }
        // Hard-limit formatted source titles to something reasonable
        String[] jss;
        // Only "X @ Y" sources are shortened: with a 20-character Y, X is cut to 176 characters,
        // giving 176 + 3 + 20 = 199. Only sources longer than 200 characters are cut.
        if ((jss = source.split(" @ ")).length == 2) {
            if (source.length() > 200) {
                // Math.max keeps the cut length from going negative, so a Y part of 196 characters
                // or more leaves X empty.
                source = jss[0].substring(0, Math.max(0, 196 - jss[1].length())) + " @ " + jss[1];
            }
        }
        // Finally convert source to all-caps
        source = source.toUpperCase();
    }

    /**
     * Read only by the parsing constructors; turning it off after the index exists does not stop
     * indexing, because parseLine tests citationIndex itself.
     */
    public static boolean indexingEnabled = true;

    /**
     * The outer key is the field count n and the inner key is the normalized line; the value is
     * the set of fallbackAuthor strings seen for that line. If the same line is parsed with
     * reftypes "A" and "B", its set ends as {"A", "B"}, and repeats add nothing; missing levels
     * are created and put back.
     */
    private void addToIndex(int n, String line) {
        Integer yr = n;
        TreeMap<String, HashSet<String>> yearSlice = new TreeMap<String, HashSet<String>>();
        HashSet<String> citingGcs = new HashSet<String>();
        if (citationIndex.containsKey(yr)) {
            yearSlice = citationIndex.get(yr);
            if (yearSlice.containsKey(line)) {
                citingGcs = yearSlice.get(line);
            }
        }
        // Reached only when a null set was stored under this line.
        if (citingGcs == null) return;
        citingGcs.add(this.fallbackAuthor);
        yearSlice.put(line, citingGcs);
        citationIndex.put(yr, yearSlice);
    }

    /**
     * Cleans a raw line before parsing: a bracketed DOI list is cut to its first entry, a doubled
     * "DOI DOI" is collapsed, and trailing PMID, ARTN and UNSP parts are dropped.
     */
    public static String formatReference(String line, CitationTypeFlags ctf) {
        String tmp = line;
        String doi = "";
        String[] s;
        if (tmp.contains(", DOI [")) {
            if ((s = tmp.split("[\\[\\]]")).length == 2) {
                // "X, DOI [10.1/a, 10.1/b]" splits into "X, DOI " and "10.1/a, 10.1/b", which
                // rejoin as "X, DOI 10.1/a"; this needs exactly one bracket pair with nothing
                // after it.
                tmp = s[0] + s[1].substring(0, s[1].indexOf(","));
            }
        }
        tmp = tmp.replaceAll(", DOI DOI 10", ", DOI 10");
        int idx;
        if ((idx = tmp.indexOf(", DOI 10.")) > 0) {
            // Skips the six characters of ", DOI " and keeps everything after them, so doi also
            // carries any later text; it is taken before the PMID, ARTN and UNSP cuts below.
            doi = tmp.substring(idx + 6);
        }
        if ((idx = tmp.indexOf(", PMID ")) > 0) {
            tmp = tmp.substring(0, idx);
        }
        if ((idx = tmp.indexOf(", ARTN ")) > 0) {
            tmp = tmp.substring(0, idx);
        }
        if ((idx = tmp.indexOf(", UNSP ")) > 0) {
            tmp = tmp.substring(0, idx);
        }
        CitedReference cref = new CitedReference(tmp);
        // Replaces whatever DOI parseLine found, leaving doi empty when no ", DOI 10." marker was
        // present.
        cref.doi = doi;
        // Flags are tested in the order aca, dca, jca; dca maps to mode 1, which formatForMode
        // treats as the full toString form.
        if (ctf.aca) {
            return cref.formatForMode(0);
        } else if (ctf.dca) {
            return cref.formatForMode(1);
        } else if (ctf.jca) {
            return cref.formatForMode(2);
        } else {
            return cref.toString();
        }
    }

    /**
     * Resets every field first, so an instance can be reused. Lines that are blank, end with
     * "Available at:" or are shorter than eight characters stay invalid; years are only stripped
     * of parentheses, never checked.
     */
    public final void parseFields(final String s) {
        this.initDefaults();
        if (s.isBlank())
            return;

        if (s.endsWith("Available at:"))
            return;

        if (s.length() < 8)
            return;

        // Here a comma followed by any amount of whitespace, including none, separates fields,
        // unlike the comma-space split in parseLine.
        String[] ss = s.split(",(\\s)*");

        int nss;
        // Three fields: author, source, year; "Smith J., Nature, (2001)" gives "Smith J", "Nature"
        // and "2001".
        if ((nss = ss.length) == 3) {
            this.author = ss[0].replaceAll("\\.", "");
            this.source = ss[1];
            this.year = ss[2].replaceAll("[\\(\\)]", "");
            this.valid = true;
            return;
        }
        // Four fields: the second field is skipped and the third becomes the journal.
        if (nss == 4) {
            this.author = ss[0].replaceAll("\\.", "");
            this.journal = ss[2];
            this.year = ss[3].replaceAll("[\\(\\)]", "");
            this.valid = true;
            return;
        }
        // Five fields: a first field ending in "." is the author; otherwise it is taken as the
        // journal under author "Unknown -". Fields 1 to 3 then fill page ("pp. "), volume (digits)
        // or a still-empty journal, skipping any that end in ".".
        if (nss == 5) {
            this.year = ss[4].replaceAll("[\\(\\)]", "");
            if (ss[0].endsWith(".")) {
                this.author = ss[0].replaceAll("\\.", "");
            } else {
                this.author = "Unknown -";
                this.journal = ss[0];
            }
            for (int i = 1; i < 4; i++) {
                if (ss[i].endsWith(".")) continue;
                if (ss[i].startsWith("pp. ")) {
                    this.page = ss[i].replaceAll("pp\\.\\s", "");
                } else if (ss[i].matches("\\d+")) {
                    this.volume = ss[i];
                } else {
                    if (this.journal.isBlank()) {   // There exist some journal names with a period but not ending with ".". Set it as journal if journal name remains unassigned.
                        this.journal = ss[i];
                    }
                }
            }
            this.valid = true;
            return;
        }
        // Six fields: when field 3 is numeric it is the volume and source becomes "field1 @
        // field2". Otherwise source is "field2 @ field3" and field 4 is stored as volume.
        if (nss == 6) {
            this.author = ss[0].replaceAll("\\.", "");
            this.year = ss[5].replaceAll("[\\(\\)]", "");
            if (ss[4].startsWith("pp. ")) {
                this.page = ss[4].replaceAll("pp\\.\\s", "");
            }
            if (ss[3].matches("\\d+")) {
                this.volume = ss[3];
                this.journal = ss[1];
                this.source = this.journal + " @ " + ss[2];
            } else {
                this.journal = ss[2];
                this.source = this.journal + " @ " + ss[3];
                this.volume = ss[4];
            }
            this.valid = true;
            return;
        }
        if (nss == 7) {
            this.author = ss[0].replaceAll("\\.", "");
            this.year = ss[6].replaceAll("[\\(\\)]", "");
            // Stays true until the first journal is found, so only fields ending in "." before
            // that point are skipped.
            boolean useFirst = true;
            for (int i = 1; i < 7; i++) {
                if (ss[i].endsWith(".") && useFirst) {
                    // Skip fields ending with "." until a journal has been assigned
                    continue;
                } else {
                    if (ss[i].startsWith("pp. ")) {
                        this.page = ss[i].replaceAll("pp\\.\\s", "");
                    } else if (ss[i].matches("\\d+")) {
                        this.volume = ss[i];
                    } else {

                        // The second non-numeric, non-page field becomes source as "journal @
                        // field" and ends parsing. If none turns up, control drops through to the
                        // generic parse at the end, keeping the journal, page and volume set so
                        // far.
                        if (!this.journal.isBlank()) {     // var journal is reused in next iteration
                            if (this.source.isBlank()) {
                                this.source = ss[i];
                                if (!this.journal.isBlank()) {
                                    this.source = this.journal + " @ " + this.source;
                                }
                            }
                            this.valid = true;
                            return;
                        }
                        this.journal = ss[i];
                        useFirst = false;
                    }
                }
            }
        }
        // More than seven fields: the last four are source, volume, page and year, and the journal
        // is the last ".,"-separated piece of the text before the first ", source". "Smith, J.,
        // Doe, A., Title, Journal, 12, pp. 1-5, (2001)" gives author "Smith", source "Title @
        // Journal", volume "12", page "1-5" and year "2001".
        if (nss > 7) {
            this.author = ss[0].replaceAll("\\.", "");
            this.source = ss[nss - 4];
            this.volume = ss[nss - 3];
            this.page = ss[nss - 2].replaceAll("pp\\.\\s", "");
            this.year = ss[nss - 1].replaceAll("[\\(\\)]", "");
            this.journal = s.substring(0, s.indexOf(", " + this.source));
            String[] jss = this.journal.split("\\.,\\s");
            this.journal = jss[jss.length - 1].replaceAll(",", "");
            this.source = this.journal + " @ " + this.source;
            this.valid = true;
            return;
        }

        int idx;
        // Fallback: the author part ends at the last "., ". Et-al markers are removed, and only
        // the first name before a "., " or ".; " separator is kept, without periods.
        if ((idx = s.lastIndexOf("., ")) >= 0) {
            String authorField = s.substring(0, idx);
            authorField = authorField.replaceAll("\\.,\\sEt al", "").split("\\.[,;]\\s")[0];
            this.author = authorField.replaceAll("\\.", "");
            if (this.author.isBlank()) {
                this.author = "Unknown -";
            }

            String[] fss = s.substring(idx + 3).split(",\\s");
            int fssl;
            // A tail without any comma-space leaves the reference invalid.
            if ((fssl = fss.length) == 1) {
                this.valid = false;
                return;
            }
            // Only the first numeric field becomes the volume. The last field ends parsing as soon
            // as it contains a four-digit run, which becomes the year; earlier text fields fill
            // journal and then source as "journal @ field", with later ones overwriting.
            for (int i = 0; i < fssl; i++) {
                String tmp = fss[i];
                if (tmp.matches("\\d+")) {   // Volume
                    if (this.volume.equals("0")) {
                        this.volume = tmp;
                    }
                    continue;
                }
                if (tmp.startsWith("pp. ")) {  // Page
                    this.page = tmp.replaceAll("pp\\.\\s", "");
                    continue;
                }
                if (i == fssl - 1) {
                    this.yearMatcher = this.yearPattern.matcher(tmp); // Year
                    if (yearMatcher.find()) {
                        this.year = yearMatcher.group();
                        this.valid = true;
                        return;
                    }
                }
                if (!tmp.matches("\\d+")) {
                    if (this.journal.isBlank()) {
                        this.journal = tmp;
                    } else {
                        this.source = tmp;
                        this.source = this.journal + " @ " + this.source;
                    }
                }
            }
            // Reached when the last field held no four-digit year; valid is not set here.
            System.err.println("CitedRef(1180): Invalid references:" + s);
            return;
        } else {
            if (AppSettings.debugLogging) {
                System.err.println("CitedRef(1121): " + s);
            }
            this.valid = false;
        }
    }

    /**
     * Each comma and the whitespace after it become one space, so "SMITH, J" becomes "SMITH J".
     */
    public final void setAuthor(final String s) {
        this.author = s.replaceAll(",(\\s)*", " ");
    }

    /**
     * A null argument keeps the current source.
     */
    public final void setSource(final String s) {
        if (s != null) {
            this.source = s;
        }
    }

    public final String getAuthor() {
        return this.author;
    }

    public final String getYear() {
        return year;
    }

    public final String getSource() {
        return this.source;
    }

    public final String getVolume() {
        return this.volume;
    }

    public final String getPage() {
        return this.page;
    }

    /**
     * Like toString() but uses the journal with its commas removed.
     */
    private String formatWithJournal() {
        // Unlike toString, an invalid reference gives "" rather than null, and the third field is
        // the journal, not the source.
        if (!validate()) return "";
        if (this.volume == null) this.volume = "0";
        if (this.page == null) this.page = "0";
        try {
            if (this.author.length() > 0 && this.year.length() == 4 && this.journal.length() > 0) {
                String tmp = this.author + ", " + this.year + ", " + this.journal.replaceAll(",", "") + ", V" + this.volume + ", P" + this.page;
                if (this.doi.length() > 0) {
                    tmp += ", DOI " + this.doi;
                }
                return tmp;
            } else {
                return "";
            }
        } catch (NullPointerException e) {
            this.failedDois.add(this.doi);
        }
        return "";
    }

    @Override
    public final String toString() {
        // validate() runs first; it can fill a blank author with the doi or "Unknown -" and resets
        // valid, and an invalid reference yields null. Source is preferred, and journal is used
        // when source is empty, for example "SMITH J, 2001, NATURE, V12, P5, DOI 10.1/x".
        if (!validate()) return null;
        if (this.volume == null) this.volume = "0";
        if (this.page == null) this.page = "0";
        try {
            if (this.author.length() > 0 && this.year.length() == 4 && this.source.length() > 0) {
                String tmp = this.author + ", " + this.year + ", " + this.source + ", V" + this.volume + ", P" + this.page;
                if (this.doi.length() > 0) {
                    tmp += ", DOI " + this.doi;
                }
                return tmp;
            } else if (this.author.length() > 0 && this.year.length() == 4 && this.source.length() == 0) {
                String tmp = this.author + ", " + this.year + ", " + this.journal + ", V" + this.volume + ", P" + this.page;
                if (this.doi.length() > 0) {
                    tmp += ", DOI " + this.doi;
                }
                return tmp;
            } else {
                return "";
            }
        } catch (NullPointerException e) {
            this.failedDois.add(this.doi);
        }
        return "";
    }

    /**
     * Column order must match toCsvRow; the last column ends the line instead of taking a
     * delimiter.
     */
    public static String csvHeader(String delim) { //CSV
        StringBuilder buf = new StringBuilder();
        buf.append("id" + delim);
        buf.append("author" + delim);
        buf.append("year" + delim);
        buf.append("source" + delim);
        buf.append("volume" + delim);
        buf.append("page" + delim);
        buf.append("doi" + delim);
        buf.append("GCS" + delim);
        buf.append("LCS\n");
        return buf.toString();
    }

    public final String toCsvRow(String delim) {
        StringBuilder buf = new StringBuilder();
        // initDefaults does not set id, so unless it is assigned it is written as "null".
        buf.append(id + delim);
        buf.append(author + delim);
        buf.append(year + delim);
        buf.append(source + delim);
        buf.append(volume + delim);
        buf.append(page + delim);
        buf.append(doi + delim);
        buf.append(this.globalCitationScore + delim);
        buf.append(this.localCitationScore + "\n");
        return buf.toString();
    }

    public final String toDisplayString() {
        return this.toString();
    }

    /*
    Mode:
    0: reference built from the author name only
    2: reference built from the source only
    otherwise: the full reference
    */
    private String formatForMode(int mode) {
        // Periods are removed; the first word keeps its first character's case and lower-cases the
        // rest, and the remaining words are upper-cased and joined without spaces. Fixed year,
        // source, volume and page are then appended, so "SMITH J A" gives "Smith JA, 2020, SO, V0,
        // P0"; an author without an inner space is kept as is.
        if (mode == 0) {
            String buf = this.author;
            buf = buf.replaceAll("\\.", "");
            int idx;
            if ((idx = buf.indexOf(" ")) > 0) {
                String first = buf.substring(0, idx);
                buf = first.charAt(0) + first.substring(1, idx).toLowerCase() + " " + buf.substring(idx).replaceAll(" ", "").toUpperCase();
            }
            buf += ", 2020, SO, V0, P0";
            return buf;
        }
        if (mode == 2) {
            // The source field itself is overwritten with the trimmed text after the first "@", so
            // the change persists. It is then printed twice: "TITLE @ NATURE" gives "NATURE, 2001,
            // NATURE, V0, P0".
            if (source.indexOf("@") > 0) {
                source = source.split("@")[1].trim();
            }
            return source + ", " + this.year + ", " + this.source + ", V0, P0";
        }
        return this.toString();
    }

    public final String getDoi() {
        return this.doi;
    }

    /**
     * Every String field except id gets a non-null value, so later isBlank, length and replaceAll
     * calls work; the patterns are compiled per instance.
     */
    private void initDefaults() {
        this.fallbackAuthor = "Unknown -";
        this.comment = "";
        this.author = "";
        this.year = "";
        this.journal = "";
        this.source = "";
        this.volume = "0";
        this.page = "0";
        this.rawLine = "";
        this.doi = "";
        this.annotation = "";
        this.suffix = "";
        this.remarks = "";
        this.fieldCount = 0;
        this.valid = false;
        this.yearPattern = Pattern.compile("\\d{4}");
        this.parenthesizedYearPattern = Pattern.compile("(\\(\\d{4}\\))");
        this.exactYearPattern = Pattern.compile("(\\d{4})");
        this.referencePattern = Pattern.compile("(.*\\.\\,)+(.*)\\((\\d{4})\\)(.*)");
    }

    /**
     * Only the year's length is checked, not its digits. With year "1999", a blank author, doi
     * "10.1/x" and source "NATURE", author becomes "10.1/x" and the result is true; a blank
     * journal and source together give false.
     */
    public final boolean validate() {
        if (this.year.length() != 4) {
            this.valid = false;
        } else {
            if (this.author.isBlank()) {
                if (!this.doi.isBlank()) {
                    this.author = this.doi;
                } else {
                    this.author = "Unknown -";
                }
            }
            if (this.journal.isBlank() && this.source.isBlank()) {
                this.valid = false;
            } else {
                this.valid = true;
            }
        }
        return this.valid;
    }

    /**
     * Merges two references into the first one when their volume, page, year,
     * author and source are similar enough.
     *
     * @param c1 first reference, receives the merged values
     * @param c2 second reference
     * @return the merged first reference, or null if they are not similar
     */
    public static CitedReference mergeIfSimilar(CitedReference c1, CitedReference c2) {
        String s1 = c1.rawLine;
        String s2 = c2.rawLine;
        // The raw lines must agree on their first three characters, ignoring case, before any
        // scoring.
        if (!s1.substring(0, 3).equalsIgnoreCase(s2.substring(0, 3))) {
            return null;
        }
        StringSimilarity ss = new JaroWinklerSimilarity();
        float sim = 0f;
        CitedReference c = c1;
        // Up to five points in total: volume, page, year, author and source each add one on an
        // exact match, while author and source may add their similarity score instead.
        if (c1.volume.equals(c2.volume) && c1.volume.length() > 0) sim++;
        String p1 = c1.page;
        String p2 = c2.page;
        // Pages match when one contains the other, and the longer one is kept on c.
        if (p1.length() >= p2.length() && p1.contains(p2)) {
            sim++;
            c.page = p1;
        } else if (p2.length() > p1.length() && p2.contains(p1)) {
            sim++;
            c.page = p2;
        }
        int n1 = Integer.parseInt(c1.year);
        int n2 = Integer.parseInt(c2.year);
        if (n1 == n2) {
            sim++;
        } else {
            // Differing years reject the pair unless they are within three of each other and both
            // at most 1900, as with the "1900" default; the smaller year is kept.
            if (Math.abs(n1 - n2) > 3 || Math.max(n1, n2) > 1900) {
                return null;
            }
            sim++;
        }
        c.year = String.valueOf(Math.min(n1, n2));
        String a1 = c1.author;
        String a2 = c2.author;
        // c is the same object as c1, so this rewrite is already applied when c1.author is scored
        // below. Page, year and author changes also stay on c1 even when null is returned.
        c.setAuthor(a1);
        if (a1.equals(a2)) {
            sim++;
        } else {
            double simJW = ss.similarity(c1.author, c2.author);
            System.err.println("CitedRef(1132): Authors(Jaro-Winkler): " + c1.author + " <> " + c2.author);
            System.err.println("\t\tsim=\t" + simJW);
            // Differing authors need a score of at least 0.98, or the pair is rejected outright; a
            // source score below 0.95 adds nothing but does not reject.
            if (simJW >= 0.98) {
                sim += simJW;
            } else {
                return null;
            }
        }
        String q1 = c1.source;
        String q2 = c2.source;
        if (q1.equals(q2)) {
            sim++;
            c.setSource(q1);
        } else {
            double simJW = ss.similarity(c1.source, c2.source);
            System.err.println("CitedRef(1155): Sources: " + c1.source + " <> " + c2.source);
            System.err.println("\t\tsim=\t" + simJW);
            if (simJW >= 0.95) {
                sim += simJW;
                c.setSource(q2.length() > q1.length() ? q2 : q1);
            }
        }
        sim = sim / 5f;
        System.err.println("CitedRef(1166): Overall Similarity\n\t\tsim=\t" + sim);
        // A merge needs a total of at least 3.75. Equal volume, year and author plus a source
        // score of 0.96 give 3.96 / 5 = 0.792 and merge; the same pair with a source that adds
        // nothing gives 3 / 5 = 0.6 and is rejected.
        if (sim >= 0.75f) {
            c.valid = true;
            // rawLine is rebuilt from toString, which revalidates c and may return null.
            c.rawLine = c.toString();
            return c;
        } else {
            return null;
        }
    }
}
