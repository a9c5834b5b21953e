/*
 * Holds one patent record parsed from tagged text and turns it back into ISI text or into a
 * WosRecord. DerwentConverter calls one parse method per field section, each receiving the section
 * starting with its two-letter tag, which the method strips before splitting the rest into lists,
 * Address dates, authors, descriptors or cited items. Fields stay null until their parser runs,
 * and toString leaves out null fields, except patentNumbers, which the constructor sets to an
 * empty list. toExportRecord maps the patent fields onto WoS record fields, and parseReference
 * turns free-text cited references into CitedReference objects.
 */
package unnamed;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PatentRecord {
    ArrayList patentNumbers;
    String title;
    private ArrayList authors;
    private ArrayList assignees;
    String accession;
    /**
     * Parsed abstract; toExportRecord reads its noveltyText and abstractText.
     */
    PatentAbstractParser abstractText;
    private ArrayList descriptors;
    private ArrayList manualCodes;
    private ArrayList ipcCodes;
    ArrayList citedPatents;
    private ArrayList citedReferences;
    /**
     * Publication, address and patent-info lines share the Address shape of number, day, month and
     * year.
     */
    private Address publicationInfo;
    private Address addressInfo;
    Address patentInfo;
    private String utCode;

    private StatusLogger logger = new StatusLogger();

    public PatentRecord() {
        // Set eagerly because toString appends patent numbers without a null check.
        patentNumbers = new ArrayList();
    }

    public void parsePatentNumbers(String input) {
        // Numbers are separated by semicolons, e.g. "PN A1; B2" becomes [A1, B2].
        patentNumbers = splitField(input, ";", "PN ");
    }

    public void parseTitle(String input) {
        if (input.startsWith("TI ")) {
            input = input.substring(3);
        }
        // The title keeps any line breaks of a multi-line title.
        title = input;
    }

    public void parseAuthors(String input) {
        if (input.startsWith("AU ")) {
            input = input.substring(3);
        }

        // One author per line; continuation lines keep their indent, which Author trims. E.g. "AU
        // SMITH J\n   DOE A" yields two authors.
        String[] tokens = input.split("\n");

        authors = new ArrayList();
        Author author;
        for (String token : tokens) {
            author = new Author(token);
            authors.add(author);
        }
    }

    public void parseAssignees(String input) {
        // One assignee per line, trimmed, with blank lines dropped.
        assignees = splitField(input, "\n", "AE ");
    }

    public void parseAbstract(String input) {
        if (input.startsWith("AB ")) {
            // The caller has already collapsed all whitespace to single spaces, so the text is a
            // single line here.
            input = input.substring(3).trim();
        }

        abstractText = new PatentAbstractParser(input);
    }

    public void parsePublicationInfo(String input) {
        if (input.startsWith("PD ")) {
            input = input.substring(3);
        }

        String[] lines = input.trim().split("\n");
        String[] tokens = lines[0].trim().split("\\s+");

        // When the first line holds only one token, the date is read from the second line instead.
        if (tokens.length == 1) {
            tokens = lines[1].trim().split("\\s+");
        }

        // E.g. "N1 12 MAR 2004" sets number N1, day 12, month MAR, year 2004; shorter lines leave
        // publicationInfo null.
        if (tokens.length >= 4) {
            publicationInfo = new Address();
            publicationInfo.number = tokens[0];
            publicationInfo.day = tokens[1];
            publicationInfo.month = tokens[2];
            publicationInfo.year = tokens[3];
        }
    }

    public void parsePatentInfo(String input) {
        if (input.startsWith("PI ")) {
            input = input.substring(3);
        }

        String[] tokens = input.trim().split("\n");

        // Only the first line is used; any further lines are ignored.
        tokens = tokens[0].trim().split("\\s+");

        if (tokens.length >= 4) {
            patentInfo = new Address();
            patentInfo.number = tokens[0];
            patentInfo.day = tokens[1];
            patentInfo.month = tokens[2];
            patentInfo.year = tokens[3];
        }
    }

    public void parseAddressInfo(String input) {
        if (input.startsWith("AD ")) {
            input = input.substring(3);
        }

        String[] lines = input.trim().split("\n");
        String[] tokens = lines[0].trim().split("\\s+");
        // The second token is skipped: "N1 X 12 MAR 2004" gives number N1, day 12, month MAR, year
        // 2004; fewer than five tokens leave addressInfo null.
        if (tokens.length >= 5) {
            addressInfo = new Address();
            addressInfo.number = tokens[0];
            addressInfo.day = tokens[2];
            addressInfo.month = tokens[3];
            addressInfo.year = tokens[4];
        }
    }

    public void parseDescriptors(String input) {
        if (input.startsWith("DC ")) {
            // Line breaks are joined with spaces only when the tag is present.
            input = input.substring(3).replaceAll("\n", " ");
        }

        // Commas inside an object list become underscores so they survive the split; the last
        // character, the closing parenthesis, is dropped and clauses are split at ");". E.g. "A12
        // (X, Y); B34 (Z)" gives A12 with X_Y and B34 with Z.
        String content = input.replaceAll(",\\s+", "_");
        int count;
        PatentDescriptor descriptor;
        descriptors = new ArrayList();
        String[] clauses = content.substring(0, content.length() - 1).split("\\);");

        for (String clause : clauses) {
            if (clause.trim().length() == 0) {
                continue;
            }

            // Splits the descriptor name from its parenthesised object; a clause without one gets
            // an empty object.
            String[] tokens = clause.trim().split(" \\(");

            count = tokens.length;

            if (count == 2) {
                descriptor = new PatentDescriptor(tokens[0].trim(), tokens[1]);
                descriptors.add(descriptor);
            }

            if (count == 1) {
                descriptor = new PatentDescriptor(tokens[0].trim(), "");
                descriptors.add(descriptor);
            }

            // Nested parentheses give extra parts, which are rejoined with " (" so the object
            // keeps its inner brackets, e.g. "C5 (P (Q) R" gives object "P (Q) R".
            if (count > 2) {
                StringBuffer sb = new StringBuffer();
                String object;
                for (int i = 1; i < count; i++) {
                    sb.append(tokens[i]);
                    if (i < count - 1) {
                        sb.append(" (");
                    }
                }
                object = sb.toString();
                descriptor = new PatentDescriptor(tokens[0].trim(), object);
                descriptors.add(descriptor);
            }
        }

    }

    public void parseManualCodes(String input) {
        manualCodes = splitField(input, ";", "MC ");
    }

    public void parseIpcCodes(String input) {
        ipcCodes = splitField(input, ";", "IP ");
    }

    public void parseAccession(String input) {
        // Unlike most parsers here, text without the GA prefix leaves accession unset.
        if (input.startsWith("GA ")) {
            accession = input.substring(3);
        }
    }

    public void parseUtCode(String input) {
        if (input.startsWith("UT ")) {
            input = input.substring(3);
        }
        utCode = input;
    }


    /**
     * Parse cited patents.
     */
    public void parseCitedPatents(String input, MySqlDatabase kb) {
        // Without the CP prefix the list stays null rather than empty.
        if (!input.startsWith("CP ")) {
            return;
        }

        citedPatents = new ArrayList();
        String[] lines = input.split("\n");
        int ceil = lines.length;
        // Reading starts at the second line, so text on the tag line itself is not parsed.
        for (int i = 1; i < ceil; i++) {
            PatentRef ref = new PatentRef(lines[i].trim());
            // The database is consulted only when connected and extractYear returns false.
            if (kb != null && kb.isConnected() && !ref.extractYear()) {
                ref.resolveYear(kb);
            }
            // References without a patent number are dropped.
            if (ref.patentNumber != null) {
                citedPatents.add(ref);
            }
        }
    }

    /**
     * Parse cited references.
     */
    public void parseCitedReferences(String input) {
        citedReferences = new ArrayList();
        CitedReference ref;
        String[] lines = input.split("\n");
        int ceil = lines.length;
        // As with cited patents the tag line is skipped; parseReference returns null for lines
        // that should not be kept.
        for (int i = 1; i < ceil; i++) {
            ref = parseReference(lines[i].trim());
            if (ref != null) {
                citedReferences.add(ref);
            }
        }
    }

    /**
     * Generate text in ISI format.
     */
    @Override
    public String toString() {
        // Fields are written in the input's tag order, multi-line fields put three spaces before
        // each continuation line, and the record ends with an ER line.
        StringBuffer sb = new StringBuffer();

        sb.append("PT P\n");
        sb = appendList(sb, patentNumbers, "PN ", "; ");
        sb.append("\n");

        if (title != null) {
            sb.append("TI " + title + "\n");
        }

        if (authors != null) {
            sb.append("AU ");

            Author author;
            int count = authors.size();
            for (int j = 0; j < count; j++) {
                author = (Author) authors.get(j);
                if (j > 0) {
                    sb.append("   ");
                }
                sb.append(author.surname + " " + author.initials + "\n");
            }
        }

        // assignee
        if (assignees != null) {
            sb = appendList(sb, assignees, "AE ", "\n");
            sb.append("\n");
        }

        if (accession != null) {
            sb.append("GA " + accession + "\n");
        }

        if (abstractText != null) {
            sb.append("AB ");
            sb.append(abstractText.toString());
        }

        if (descriptors != null) {
            sb.append("DC ");
            PatentDescriptor descriptor;
            int count = descriptors.size();
            for (int j = 0; j < count; j++) {
                descriptor = (PatentDescriptor) descriptors.get(j);
                sb.append(descriptor.toString());
                if (j < count - 1) {
                    sb.append("; ");
                }
            }
            sb.append("\n");
        }

        if (manualCodes != null) {
            sb = appendList(sb, manualCodes, "MC ", "; ");
            sb.append("\n");
        }

        if (ipcCodes != null) {
            sb = appendList(sb, ipcCodes, "IP ", "; ");
            sb.append("\n");
        }

        if (publicationInfo != null) {
            sb.append("PD " + publicationInfo.toString() + "\n");
        }

        if (addressInfo != null) {
            sb.append("AD " + addressInfo.toString() + "\n");
        }

        if (patentInfo != null) {
            sb.append("PI " + patentInfo.toString() + "\n");
        }

        // The CP tag is written only when at least one cited patent exists.
        if (citedPatents != null && citedPatents.size() > 0) {
            sb.append("CP ");

            PatentRef ref;

            int count = citedPatents.size();
            for (int i = 0; i < count; i++) {
                ref = (PatentRef) citedPatents.get(i);
                if (i > 0) {
                    sb.append("   ");
                }
                sb.append(ref.toString() + "\n");
            }
        }

        if (citedReferences != null) {
            int count = citedReferences.size();

            CitedReference ref;

            StringBuilder sb2 = new StringBuilder();

            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    ref = (CitedReference) citedReferences.get(i);
                    // References that render as empty text are skipped, and the CR tag appears
                    // only if at least one remains.
                    if (ref.toString().length() > 0) {
                        if (sb2.length() > 0) {
                            sb2.append("   ");
                        }
                        sb2.append(ref.toString() + "\n");
                    }
                }

                if (sb2.length() > 0) {
                    sb.append("CR " + sb2.toString());
                }
            }
        }

        if (utCode != null) {
            sb.append("UT " + utCode + "\n");
        }

        sb.append("ER\n");

        return sb.toString();
    }

    /**
     * Writes the prefix, then the items; with a newline connector each later item gets a
     * three-space indent, giving ISI continuation lines. E.g. assignees [A, B] become "AE A\n
     * B"; an empty list writes only the prefix.
     */
    private static StringBuffer appendList(StringBuffer sb, ArrayList list, String prefix, String connector) {
        sb.append(prefix);
        int count = list.size();
        for (int i = 0; i < count; i++) {
            if (connector.equals("\n") && i > 0) {
                sb.append("   ");
            }

            sb.append((String) list.get(i));
            if (i < count - 1) {
                sb.append(connector);
            }
        }
        return sb;
    }

    /**
     * Splitting a content field by the specified delimiter.
     *
     * @param content the field text
     * @param delimiter the separator pattern
     * @param fieldTag the tag stripped from the start of the content
     * @return the trimmed, non-empty parts
     */
    private static ArrayList splitField(String content, String delimiter, String fieldTag) {
        // Every tag passed in is three characters long, so a fixed 3 strips it. E.g. "MC A1; ;B2;"
        // gives [A1, B2].
        if (content.startsWith(fieldTag)) {
            content = content.substring(3);
        }

        String[] tokens = content.split(delimiter);
        ArrayList list = new ArrayList();
        for (String token : tokens) {
            if (token.trim().length() == 0) {
                continue;
            }
            list.add(token.trim());
        }

        return list;
    }

    /**
     * Turns one cited-reference line into a CitedReference with author, year and a source text of
     * at most 50 characters, or null for lines that name no reference.
     */
    private static CitedReference parseReference(String input) {
        // DN and MN lines are skipped
        if (input.startsWith("DN ") || input.startsWith("MN ")) {
            return null;
        }

        // Checks from here on ignore case; the DN and MN tests above are case-sensitive.
        String input1 = input.toUpperCase();

        // no cited patents
        if (input1.equals("NO RELEVANT DOCUMENTS DISCLOSED")) {
            return null;
        }

        if (input1.startsWith("SEE ALSO ")) {
            return null;
        }

        if (input1.startsWith("SEE REFERENCES OF ")) {
            return null;
        }

        if (input1.startsWith("NO SEARCH")) {
            return null;
        }


        String input2 = input1.replaceAll("&QUOT;", ""); // remove &QUOT;
        String source = "";
        String restInput = input2;

        int index1 = input2.indexOf("ET AL.");

        // The author is what precedes "ET AL." if that appears after the first character,
        // otherwise what precedes the first comma. E.g. "SMITH J ET AL., JOURNAL 2001" gives SMITH
        // J with the rest ", JOURNAL 2001".
        if (index1 > 0) {
            source = input2.substring(0, index1).trim();
            restInput = input2.substring(index1 + 6);
        } else { // the ", " is expected to be after the firstname
            int index2 = input2.indexOf(",");
            if (index2 <= 0) {
                System.err.println("Patent(519): " + input2); // erroneous case
                return null;
            }
            source = input2.substring(0, index2).trim();
            try {
                // Skips the comma and the space after it; a comma as the last character makes this
                // throw, and the rest is then empty.
                restInput = input2.substring(index2 + 2);
            } catch (StringIndexOutOfBoundsException e) {
                System.err.println("Patent(516): Invalid reference format: " + input2);
                restInput = "";
            }
        }

        // a name written as "A. B" is turned into "B A"
        String[] tokens1 = source.split("\\. ");
        if (tokens1.length == 2) {
            source = tokens1[1] + " " + tokens1[0];
        }
        // E.g. "J.K. SMITH" is swapped to "SMITH J.K" and then becomes "SMITH JK".
        source = source.replaceAll("\\.", "");

        if (restInput.startsWith(", ")) {
            restInput = restInput.substring(2);
        }
        String year = "";
        // erroneous case: the year shouldn't have formats such as 2006B
        Pattern pattern = Pattern.compile("\\d+{4}");
        Matcher matcher = pattern.matcher(restInput);
        // Keeps the first match that is exactly four characters long; if none is, the last match
        // is kept, and no match leaves the year empty.
        while (matcher.find()) {
            year = matcher.group(0);
            if (year.length() == 4) {
                break;
            }
        }

        CitedReference ref = new CitedReference();
        ref.setAuthor(source);
        ref.year = year;

        // Commas, colons and hyphens are removed, then the source is cut to 50 characters.
        String content = restInput.replaceAll("[,:-]", "").replaceAll("-", "-");
        if (content.length() > 50) {
            content = content.substring(0, 50).trim();
        }
        ref.setSource(content);

        return ref;
    }

    /**
     * Generates a record in WoS format.
     */
    public WosRecord toExportRecord() {
        WosRecord exported = new WosRecord();

        // we'll use fixed values to indicate a patent record
        exported.publicationType = "P";

        if (authors != null) {
            ArrayList authors1 = new ArrayList();
            for (Author author : (ArrayList<Author>) this.authors) {
                RecordAuthor author1 = new RecordAuthor();
                author1.setInitials(author.initials);
                author1.setLastName(author.surname);
                authors1.add(author1);
            }
            exported.authors = authors1;
        }

        // WoS fields carry the patent data: the title goes into volume, the abstract into the DOI,
        // IPC codes into issue, manual codes into science categories and assignees into
        // affiliations.
        exported.volume = this.title;

        String abs = "";
        // The novelty text is preferred over the plain abstract; if both are null an empty string
        // is set.
        if (this.abstractText != null) {
            if (abstractText.noveltyText != null) {
                abs = abstractText.noveltyText;
            } else if (abstractText.abstractText != null) {
                abs = abstractText.abstractText;
            }
            exported.setDoi(abs);
        }

        if (ipcCodes != null && ipcCodes.size() > 0) {
            exported.issue = joinList(ipcCodes, ";");
        }

        if (this.descriptors != null) {
            StringBuilder sb = new StringBuilder();
            int size = descriptors.size();

            for (int i = 0; i < size; i++) {
                sb.append(descriptors.get(i).toString());
                if (i < size - 1) {
                    sb.append(";");
                }
            }
            exported.setKeywords(sb.toString());
        }

        if (manualCodes != null && manualCodes.size() > 0) {
            exported.scienceCategories = joinList(this.manualCodes, ";");
        }

        // time span of the patent; use the address date as the primary measure
        if (this.addressInfo != null) {
            PublicationDate date = new PublicationDate();
            date.year = addressInfo.year;
            date.month = addressInfo.month;
            date.day = addressInfo.day;
            exported.publicationDate = date;
            exported.year = addressInfo.year;
        } else if (this.publicationInfo != null) {
            exported.year = publicationInfo.year;
        }

        if (this.assignees != null && assignees.size() > 0) {
            exported.affiliations = joinList(this.assignees, ";");
        }

        if (this.citedPatents != null && citedPatents.size() > 0) {
            // The record's own cited-patent list is assigned, not copied.
            exported.citedReferences = this.citedPatents;
        }

        if (this.citedReferences != null && citedReferences.size() > 0) {
            exported.addReferences(this.citedReferences);
        }

        exported.abbreviatedJournal = "-";
        exported.volume2 = "-";
        exported.issue2 = "-";
        exported.setBeginPage("-");
        exported.setEndPage("-");
        exported.pageCount = "-";
        // The GA accession goes to docDeliveryNumber and the UT code to the accession field.
        exported.docDeliveryNumber = accession;
        exported.setAccession(utCode);

        return exported;
    }

    /**
     * Helper function.
     *
     * @param keywords the strings to join
     * @param c        the delimiter
     */
    private static String joinList(ArrayList keywords, String c) {
        StringBuilder sb = new StringBuilder();
        String word = "";
        int size = keywords.size();
        for (int i = 0; i < size; i++) {
            word = (String) keywords.get(i);
            sb.append(word);
            if (i < size - 1) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
