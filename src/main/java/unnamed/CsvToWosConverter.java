/*
 * Converts a CSV export into a text file of tagged records in two passes that share a config file
 * named csv2wos_config.csv in the CSV's folder. generateConfig and, when that file is missing,
 * convert profile every column: how many data rows are non-blank and how many hold ';'-separated
 * values. They write one line per header with an empty "To WoS" cell for the user to fill. Once
 * the file exists, convert maps each tagged column into a WosRecord per row, rejects rows that
 * fail the PY or TC checks, and writes download_n<count>.txt. In scholarly and patent modes, cited
 * references and extra record details are first fetched in batches through lensClient, with the
 * three shared maps linking references to papers.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.Desktop;
import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JOptionPane;

public final class CsvToWosConverter {
    /**
     * Set to true only when the mode constructor builds a LensClient without a QueryException; the
     * no-argument constructor leaves it at its default false.
     */
    private boolean ready;
    /**
     * Both constructors start this empty, and every convert call appends its report, so the
     * reports of repeated calls on one instance pile up in order.
     */
    public String log;
    /**
     * Null after the no-argument constructor or a failed client build; convert then skips the
     * whole API stage even in scholarly or patent mode.
     */
    private LensClient lensClient;
    /**
     * Holds one of the CsvConversionPanel mode constants. The scholarly and patent modes turn on
     * the reference maps and the API stage, and the patent mode also rewrites author names before
     * splitting them.
     */
    private int mode;
    /**
     * Raw maps, so each read needs a cast. refsByKey maps each raw cited-reference string to a
     * CitedReference, or to null until the API returns one. refKeysByPaper maps a paper key (the
     * record's journal field) to its list of raw reference strings. papersByKey maps that same key
     * to the WosRecord. All three are created fresh at the start of each convert call, and only in
     * scholarly or patent mode.
     */
    private HashMap refsByKey, refKeysByPaper, papersByKey;
    /**
     * Maps a numeric month string to a three-letter upper-case abbreviation; PD parsing uses it
     * for three-part dates, where a key that is not found yields the text "null".
     */
    private HashMap monthNames;

    /**
     * General mode with no client: convert keeps cited references as raw text and never calls the
     * API.
     */
    public CsvToWosConverter() {
        log = "";
        mode = CsvConversionPanel.MODE_GENERAL;

        initMonthNames();
    }

    /**
     * Tries to build the API client for the given mode. A QueryException is logged and leaves
     * lensClient null, so the instance still converts, just without the API stage.
     */
    public CsvToWosConverter(int mode) {
        this.mode = mode;
        log = "";

        initMonthNames();
        try {
            lensClient = new LensClient(mode);
            ready = true;
        } catch (QueryException excp) {
            System.err.println("CSV(65): " + excp.getMessage());
            ready = false;
        }
    }

    /**
     * The null check makes repeated calls harmless, so the table is filled once per instance.
     */
    private void initMonthNames() {
        if (monthNames == null) {
            monthNames = new HashMap();

            monthNames.put("01", "JAN");
            monthNames.put("02", "FEB");
            monthNames.put("03", "MAR");
            monthNames.put("04", "APR");
            monthNames.put("05", "MAY");
            monthNames.put("06", "JUN");
            monthNames.put("07", "JUL");
            monthNames.put("08", "AUG");
            monthNames.put("09", "SEP");
            monthNames.put("10", "OCT");
            monthNames.put("11", "NOV");
            monthNames.put("12", "DEC");

            // Unpadded keys for months 1 to 9 let a month written as "3" resolve to MAR just as
            // "03" does; 10 to 12 have only the two-digit form, since they have no shorter
            // spelling.
            monthNames.put("1", "JAN");
            monthNames.put("2", "FEB");
            monthNames.put("3", "MAR");
            monthNames.put("4", "APR");
            monthNames.put("5", "MAY");
            monthNames.put("6", "JUN");
            monthNames.put("7", "JUL");
            monthNames.put("8", "AUG");
            monthNames.put("9", "SEP");
        }
    }

    /**
     * Profiles the CSV and, if no config file exists beside it, writes one, shows a dialog and
     * opens the file for editing; an existing config is left untouched, so the user's tag choices
     * survive a rerun. It returns this so that a call can be chained.
     */
    public final CsvToWosConverter generateConfig(String csvFile) {
        HashMap fields = new HashMap();

        try {
            int[] freq, split;
            FileReader csvReader = new FileReader(csvFile);
            // The first parsed row is taken as the header row, so the input needs at least one
            // row; every later row counts as data.
            String[][] records = CsvParser.parse(csvReader);
            csvReader.close();
            String[] headers = records[0];

            freq = new int[headers.length];
            split = new int[headers.length];
            int nFields = headers.length;

            for (int i = 0; i < nFields; i++) {
                freq[i] = 0;
                split[i] = 0;

                // Maps header text to column index; when two headers share a name, the later index
                // wins.
                fields.put(headers[i], i);
            }

            // start analyzing each column
            int totalRows = records.length - 1, totalCols;
            System.err.println("CSV(131): Total Data Rows: " + totalRows);

            // Data rows run from index 1 to records.length - 1, skipping the header row at 0.
            for (int i = 1; i <= totalRows; i++) {
                String[] row = records[i];
                totalCols = row.length;

                for (int j = 0; j < nFields; j++) {
                    try {
                        String val = row[j];

                        // Blank cells count toward neither tally. For example "a;b" adds one to
                        // both freq and split, "a" only to freq, and "   " to neither.
                        if (val.trim().length() > 0) {
                            freq[j]++;

                            String[] vals = val.split(";");
                            if (vals.length > 1) {
                                try {
                                    split[j]++;
                                } catch (Exception excp) {
                                    System.err.println("CSV(161): " + excp.getMessage());
                                    continue;
                                }
                            }
                        }
                    } catch (Exception excp) {
                        System.err.println("CSV(166): " + (i + 1) + ": " + j + "\t" + excp.getMessage());
                    }
                }
            }

            // This method drops no rows, so retained always equals the data row count and the
            // logged rate is 100% whenever there is at least one data row.
            int nRecords = totalRows;

            DecimalFormat df = new DecimalFormat("#.##");
            int successes = nRecords;
            System.err.println("CSV(170): ----------------------------------------" + "\n" + "         Rows Retained: " + successes + "\n         Rows Dropped: " + (nRecords - successes) + "\n" + "         Successful Rate: " + df.format(successes * 100.0 / nRecords) + "%\n");


            // The config path is built from the input's parent folder, so config and CSV must stay
            // together for convert to find it.
            File f = new File(csvFile);
            String outputPath = f.getParent();
            f = new File(outputPath + File.separator + "csv2wos_config.csv");
            // Writing only when the file is absent keeps a filled-in config from being reset by a
            // second profiling run.
            if (!f.exists()) {
                System.err.println("CSV(186):\nFreq(%)\tSplit(%)\tField");

                FileWriter fileWriter = new FileWriter(f);
                BufferedWriter bWriter = new BufferedWriter(fileWriter);
                bWriter.write("Freq(%), Split(%), From CSV, To WoS" + "\n");

                for (int i = 0; i < nFields; i++) {
                    // Integer percentages truncate: 7 non-blank cells out of 9 rows gives 700 / 9
                    // = 77. The ternary gives 0 when there are no data rows.
                    int n1 = successes > 0 ? (freq[i] * 100) / successes : 0;
                    int n2 = successes > 0 ? (split[i] * 100) / successes : 0;

                    String str = n1 + "\t" + n2 + "\t" + headers[i];
                    System.err.println(str);

                    // Commas are stripped from the header so that the line keeps exactly four
                    // comma-separated cells. The trailing comma leaves the fourth "To WoS" cell
                    // empty for the user.
                    bWriter.write(n1 + "," + n2 + "," + headers[i].replaceAll(",", "") + "," + "\n");
                }

                bWriter.flush();
                fileWriter.flush();
                bWriter.close();
                fileWriter.close();

                // The dialog blocks until it is dismissed; only then does Desktop open the config
                // with the system's associated application.
                JOptionPane.showMessageDialog(null, "Assign WoS field tags accordingly, then save the file and press the Conversion button to complete the process!", "Next Step", JOptionPane.INFORMATION_MESSAGE);

                Desktop.getDesktop().open(f);
            }

        } catch (IOException excp) {
            System.err.println("CSV(206): " + excp.getMessage());
        }

        return this;
    }

    /**
     * Runs the whole conversion. It profiles the CSV, then either converts using an existing
     * config or writes a new config and stops. With a config, it builds records, optionally
     * enriches them through the API, and writes the output file to outputPath. It returns this so
     * that a call can be chained.
     */
    public final CsvToWosConverter convert(String csvFile, String outputPath) {
        int nFields, totalRows, totalCols;
        HashMap fields = new HashMap();
        HashMap fieldTags = new HashMap();

        int nDropped = 0, nRows;

        log += "******** CONVERSION ********\n";

        // The maps are replaced on each call so that references and papers from an earlier
        // conversion do not carry over.
        if (mode == CsvConversionPanel.MODE_SCHOLARLY || mode == CsvConversionPanel.MODE_PATENTS) {
            refsByKey = new HashMap();
            refKeysByPaper = new HashMap();
            papersByKey = new HashMap();
        }

        try {
            File inputFile = new File(csvFile);
            FileReader fileReader = new FileReader(inputFile);
            String workingDir = inputFile.getParent();

            String[][] records = CsvParser.parse(fileReader);
            fileReader.close();
            String[] headers = records[0];

            int[] freq = new int[headers.length], split = new int[headers.length];

            nFields = headers.length;
            for (int i = 0; i < nFields; i++) {
                freq[i] = 0;
                split[i] = 0;

                fields.put(headers[i], i);
            }

            // analyzing each column
            totalRows = records.length - 1;
            System.err.println("CSV(247): Total Data Rows: " + totalRows);
            log += "Total Rows: " + totalRows + "\n";

            for (int i = 1; i <= totalRows; i++) {
                String[] row = records[i];
                totalCols = row.length;

                // A row whose field count differs from the header's is dropped here. The same test
                // at the parse loop skips it again, so the dropped count and the converted rows
                // agree.
                if (totalCols != nFields) {
                    nDropped++;
                    continue;
                }

                for (int j = 0; j < nFields; j++) {
                    try {
                        String val = row[j];
                        if (val.trim().length() > 0) {
                            freq[j]++;

                            String[] vals = val.split(";");
                            if (vals.length > 1) {
                                try {
                                    split[j]++;
                                } catch (Exception excp) {
                                    System.err.println("CSV(271): " + excp.getMessage());
                                    continue;
                                }
                            }
                        }
                    } catch (Exception excp) {
                        System.err.println("CSV(276): " + (i + 1) + ": " + j + "\t" + excp.getMessage());
                    }
                }
            }

            // check the record number
            nRows = totalRows - nDropped;
            DecimalFormat df = new DecimalFormat("#.##");
            // For example 100 data rows with 4 dropped gives "Rows Retained: 96" and a rate of
            // 96%.
            String report = "----------------------------------------" + "\n Rows Retained: " + nRows + "\n Rows Dropped: " + nDropped + "\n Successful Rate: " + df.format(nRows * 100.0 / totalRows) + "%\n----------------------------------------";
            System.err.println("CSV(289): " + report);
            log += report + "\n";

            // load configuration file: csv2wos_config.csv
            File f = new File(workingDir + File.separator + "csv2wos_config.csv");
            if (f.exists()) {
                FileReader reader = new FileReader(f);
                String[][] lines = CsvParser.parse(reader);

                // Index 0 is the config's header line. Only lines with exactly four cells and a
                // non-empty tag count. The "From CSV" text is looked up among the CSV headers to
                // find the column index, and a later line naming the same column replaces the
                // earlier tag.
                for (int i = 1; i < lines.length; i++) {
                    String[] line = lines[i];

                    if (line.length == 4 && line[3].length() > 0) {

                        fieldTags.put(
                                fields.get(line[2]), // 2 --> "From CSV"
                                line[3]  // 3 --> "To WoS"
                        );
                    }
                }
                reader.close();

                // create a list of record objects
                ArrayList records_wos = new ArrayList();

                // Floats so that the accuracy figure below is not truncated by integer division.
                float nConverted = 0, nFailed = 0;
                int nValidRows = totalRows;

                // parse each record
                for (int i = 1; i <= nValidRows; i++) {
                    if (records[i].length != nFields) {
                        continue;
                    }
                    WosRecord record = new WosRecord();

                    // go starts true and can only be cleared, so one failing column rejects the
                    // row; errorCode keeps the code of the last failing check.
                    boolean go = true;
                    int errorCode = 0;
                    for (int j = 0; j < nFields; j++) {
                        // fieldTags is keyed by boxed Integer column indexes, so the autoboxed j
                        // matches them; untagged columns are ignored.
                        if (fieldTags.containsKey(j)) {
                            String field = (String) fieldTags.get(j);
                            String value;
                            try {
                                value = records[i][j];
                            } catch (ArrayIndexOutOfBoundsException eob) {
                                continue;
                            }
                            int size = value.length();

                            // Columns are handled left to right, so when two columns share a tag
                            // or touch the same field (CR and NR both set the reference count),
                            // the rightmost one wins. Tags not listed fall to default and are
                            // ignored.
                            switch (field) {
                                case "UT":
                                    record.setAccession(value);
                                    break;

                                case "TI":
                                    // The character class [\s+\n] matches any single whitespace
                                    // character or a literal '+', each turned into a space, and
                                    // commas are then removed, so "A+B,\nC" becomes "A B C".
                                    record.volume = value.replaceAll("[\\s+\\n]", " ").replaceAll(",", "");
                                    break;

                                case "AU":
                                    if (size > 0) {
                                        // Splitting on a comma plus optional spaces leaves no
                                        // commas inside a piece. So outside patent mode each piece
                                        // reaches the single-part branch and must be exactly two
                                        // space-separated words, read as first name then last
                                        // name, with the initial taken from the first. For example
                                        // "John Smith" gives last name Smith, initials J.
                                        String[] authors = value.split(",\\s*");

                                        // store author names
                                        ArrayList authorList = new ArrayList();
                                        for (String s : authors) {
                                            String author = s;

                                            // special scenario: author names in patent csv file: add a required "comma" after the last name (break)
                                            if (mode == CsvConversionPanel.MODE_PATENTS) {
                                                // A patent piece such as "SMITH JOHN" becomes
                                                // "SMITH, JOHN", which the split below reads as last
                                                // name SMITH, initials JOHN.
                                                author = author.replaceFirst("\\s", ", ");
                                            }

                                            String[] AUs = author.split(", ");
                                            if (AUs.length == 2) {
                                                RecordAuthor authorObj = new RecordAuthor();
                                                authorObj.setLastName(AUs[0]);
                                                authorObj.setInitials(AUs[1]);

                                                authorList.add(authorObj);
                                            } else if (AUs.length == 1) { // only quick-fix for a specific format
                                                // A piece with one word, or with three or more
                                                // words, fails the length check and is dropped
                                                // without a log line.
                                                AUs = AUs[0].split("\\s");

                                                if (AUs.length == 2) {
                                                    RecordAuthor authorObj = new RecordAuthor();
                                                    authorObj.setLastName(AUs[1]);
                                                    authorObj.setInitials(AUs[0].substring(0, 1));

                                                    authorList.add(authorObj);
                                                }
                                            } else {
                                                System.err.println("CSV(368): " + author);
                                            }
                                        }

                                        // Appending to a list that is already filled lets several
                                        // columns tagged AU contribute authors to one record.
                                        if (!authorList.isEmpty()) {
                                            ArrayList authors_tmp = record.authorsAU;

                                            if (authors_tmp.isEmpty()) {
                                                record.authorsAU = authorList;
                                            } else {
                                                authors_tmp.addAll(authorList);
                                                record.authorsAU = authors_tmp;
                                            }
                                        }
                                    }

                                    break;

                                case "AF":
                                    if (size > 0) {
                                        // Same splitting as AU, but the second part is kept whole
                                        // as the first name instead of being cut to an initial;
                                        // for example "Mary Jones" gives last name Jones, first
                                        // name Mary.
                                        String[] authors = value.split(",\\s*");

                                        // store author names
                                        ArrayList authorList = new ArrayList();
                                        for (String s : authors) {
                                            String author = s;

                                            // special scenario: author names in patent csv file: add a required "comma" after the last name (break)
                                            if (mode == CsvConversionPanel.MODE_PATENTS) {
                                                author = author.replaceFirst("\\s", ", ");
                                            }

                                            String[] AFs = author.split(", ");
                                            // The object is created before the length checks, so a
                                            // piece that matches neither form simply leaves it
                                            // unused.
                                            RecordAuthor authorObj = new RecordAuthor();
                                            if (AFs.length == 2) {
                                                authorObj.setLastName(AFs[0]);
                                                authorObj.setFirstName(AFs[1]);

                                                authorList.add(authorObj);
                                            } else if (AFs.length == 1) { // only quick-fix for a specific format
                                                AFs = AFs[0].split("\\s");

                                                if (AFs.length == 2) {
                                                    authorObj.setLastName(AFs[1]);
                                                    authorObj.setFirstName(AFs[0]);

                                                    authorList.add(authorObj);
                                                }
                                            } else {
                                                System.err.println("CSV(411): " + author);
                                            }
                                        }

                                        // As with AU, authors from several AF columns accumulate
                                        // in order.
                                        if (!authorList.isEmpty()) {
                                            ArrayList authors_tmp = record.authorsAF;

                                            if (authors_tmp.isEmpty()) {
                                                record.authorsAF = authorList;
                                            } else {
                                                authors_tmp.addAll(authorList);

                                                record.authorsAF = authors_tmp;
                                            }
                                        }
                                    }

                                    break;

                                case "DE":
                                    record.authorKeywordsText = value;
                                    break;

                                case "ID":
                                    record.setKeywordsPlus(value);
                                    break;

                                case "BP":
                                    record.setBeginPage(value);
                                    break;

                                case "EP":
                                    record.setEndPage(value);
                                    break;

                                case "PD":
                                    // Two space-separated tokens, such as "JAN 15", are stored as
                                    // given. A single token is split on '-' or '/'. Three or more
                                    // tokens are only logged, and the date text stays unset.
                                    String[] PDs = value.split("\\s");
                                    if (PDs.length == 2) {
                                        record.publicationDateText = PDs[0] + " " + PDs[1];
                                    } else if (PDs.length == 1) {
                                        PDs = value.split("[-/]");

                                        // Three parts are read as month, day and year: a month
                                        // part of "3" becomes MAR followed by the day part, and
                                        // the third part fills year.
                                        if (PDs.length == 3) {  // format: mm-dd-year
                                            record.publicationDateText = monthNames.get(PDs[0]) + " " + PDs[1];
                                            record.year = PDs[2];
                                        } else if (PDs.length == 2) {
                                            String date;

                                            // format: month/year or year/month
                                            if (PDs[0].length() == 4) {
                                                date = PDs[1] + " " + PDs[0];
                                            } else {
                                                date = PDs[0] + " " + PDs[1];
                                            }

                                            record.publicationDateText = date;
                                        }
                                    } else {
                                        System.err.println("CSV(405): parsing error: " + value);
                                    }
                                    break;

                                case "PY":
                                    // necessary field
                                    if (record.getYear().length() != 4) {
                                        if (size == 4) {
                                            record.year = value;
                                        } else {
                                            go = false;
                                            errorCode = 2;
                                        }
                                    }

                                    break;
                                case "VL":
                                    record.volume2 = value;
                                    break;

                                case "IS":
                                    record.issue2 = value;
                                    break;

                                case "SC":
                                    // Double semicolons become a semicolon and a space, so "A;;B"
                                    // becomes "A; B".
                                    record.scienceCategories = value.replaceAll(";;", "; ");
                                    break;

                                case "WC":
                                    record.wosSubjectCategories = value.replaceAll(";;", "; ");
                                    break;

                                case "SO":
                                    // Each comma with any following spaces becomes a single space,
                                    // and the ends are trimmed, so "Name, Part" becomes "Name
                                    // Part".
                                    record.issue = value.replaceAll(",\\s*", " ").trim();
                                    break;

                                case "DI":
                                    record.doi2 = value;
                                    break;

                                case "AB":
                                    // Whitespace and '+' are normalized as for TI before the value
                                    // is handed to setDoi.
                                    record.setDoi(value.replaceAll("[\\s+\\n]", " "));
                                    break;

                                case "CR":
                                    if (value.length() > 0) {
                                        // break and parse them. need it to retrieve cited recs via API
                                        String[] refs = value.split(";+\\s*");

                                        record.setReferenceCount(String.valueOf(refs.length));

                                        if (mode != CsvConversionPanel.MODE_SCHOLARLY && mode != CsvConversionPanel.MODE_PATENTS) {
                                            // General mode keeps the original value with every ';'
                                            // turned into a line break; this uses value, not refs,
                                            // so ";;" produces an empty line.
                                            record.citedRefsRaw = value.replaceAll(";", "\n");
                                        } else {
                                            // store original keys
                                            ArrayList al_keys = new ArrayList();
                                            for (int r = 0; r < refs.length; r++) {
                                                al_keys.add(refs[r]);

                                                // A null value marks a key as not yet retrieved. A
                                                // reference string cited by several records
                                                // collapses to one key, so it is queried once.
                                                refsByKey.put(refs[r], null);
                                            }

                                            // remember the cited keys of this record by its accession
                                            String paperKey = record.journal;
                                            if (paperKey != null) {
                                                refKeysByPaper.put(paperKey, al_keys);
                                            }
                                        }
                                    }
                                    break;

                                case "NR":
                                    record.setReferenceCount(value);
                                    break;

                                case "C1":
                                    record.affiliations = value;
                                    break;

                                case "PM":
                                    record.pubmedId = value;
                                    break;

                                case "TC":
                                    // RULE ONE: records without valid TC count are removed (invalid tc's: null, letters, etc.)
                                    if (size == 0) {
                                        go = false;
                                        errorCode = 3;
                                    } else {
                                        value = value.replaceAll("\\.00", "");
                                        value = value.replaceAll("[\\$,]", "").trim();
                                        try {
                                            int tc = Integer.parseInt(value);
                                            record.setTimesCited(value);
                                        } catch (NumberFormatException nfe) {
                                            go = false;
                                            errorCode = 3;
                                        }
                                    }

                                    break;

                                default:
                                    break;
                            }
                        }
                    }

                    // final decision on whether adding a record to the "al_records" for DOWNLOADING later
                    if (go) {
                        // fall back to the record key when no accession is set
                        if (record.journal.isBlank()) {
                            // A blank journal field is filled from getRecordKey() before indexing,
                            // so that papersByKey and the later detail queries have a key.
                            record.setAccession(record.getRecordKey());
                        }

                        records_wos.add(record);

                        nConverted++;

                        // index papers by accession to attach their cited references later
                        if (mode == CsvConversionPanel.MODE_SCHOLARLY || mode == CsvConversionPanel.MODE_PATENTS) {
                            // Records are indexed by their journal field. A later record with the
                            // same key replaces the earlier one, and because the output list is
                            // rebuilt from this map in API mode, only that later record is
                            // written.
                            papersByKey.put(record.journal, record);
                        }
                    } else {
                        // Rejected rows are only explained on the error stream when debug logging
                        // is on; the counter below runs either way.
                        if (AppSettings.debugLogging) {
                            String reason = "";
                            switch (errorCode) {
                                case 1:
                                    reason = "Invalid AU";
                                    break;
                                case 2:
                                    reason = "Invalid PY";
                                    break;
                                case 3:
                                    reason = "Invalid TC";
                                    break;
                                default:
                                    break;
                            }

                            System.err.println("CSV(513): " + reason + "\t" + record.getSourceLabel());
                        }

                        nFailed++;
                    }
                }

                // Accuracy uses the rows that reached the parse stage; rows dropped for a wrong
                // field count are already excluded from both counters.
                System.err.println("CSV(519): Accuracy: " + nConverted * 100 / (nConverted + nFailed) + "%");

                // retrieve cited references via API
                if ((mode == CsvConversionPanel.MODE_SCHOLARLY || mode == CsvConversionPanel.MODE_PATENTS) && lensClient != null) {

                    long startTime = System.currentTimeMillis();
                    int nRefs = refsByKey.size();

                    // retrieve details of cited references
                    System.err.println("CSV(527): Retrieving details of " + nRefs + " cited references from Lens.org API.");
                    System.err.println(LensClient.describeLimits());

                    // prepare the query based on searching keys of the cited references
                    ArrayList query_keys = new ArrayList();
                    // Batch size for each search and detail request comes from
                    // LensClient.recordsPerRequest.
                    int nQueries = LensClient.recordsPerRequest, nRetrieved = 0;

                    // prepare search keys
                    ArrayList citedAnnotations = new ArrayList();
                    // The keys are copied into a list first, because results are put back into
                    // refsByKey during the loop. New keys returned by the API would otherwise
                    // change the map while its key set is being iterated.
                    Set set = refsByKey.keySet();
                    Iterator iter = set.iterator();

                    while (iter.hasNext()) {
                        citedAnnotations.add((String) iter.next()); // refs content in csv file to be treated as keys to search API
                    }

                    // retrieve details of cited refs via API
                    Iterator i2 = citedAnnotations.iterator();
                    while (i2.hasNext()) {
                        String val = (String) i2.next();

                        // Only keys whose value is still null are queried, so a key already filled
                        // by an earlier batch's results is not requested again.
                        CitedReference record = (CitedReference) refsByKey.get(val);
                        if (record == null) {
                            query_keys.add(val);
                        }

                        // search API in batches
                        if (query_keys.size() == nQueries) {
                            ArrayList results = lensClient.search(query_keys);
                            nRetrieved += results.size();

                            Iterator i3 = results.iterator();
                            while (i3.hasNext()) {
                                record = (CitedReference) i3.next();
                                if (record != null) {
                                    // Results are stored under their own annotation. A key the API
                                    // did not return stays null and is skipped when references are
                                    // attached.
                                    refsByKey.put(record.annotation, record);
                                }
                            }

                            query_keys.clear();

                            System.err.println("CSV(562): References processed: " + nRetrieved);
                        }
                    }

                    // remaining
                    ArrayList remaining = query_keys;
                    if (!remaining.isEmpty()) {
                        ArrayList results = lensClient.search(remaining);
                        nRetrieved += results.size();

                        Iterator i3 = results.iterator();
                        while (i3.hasNext()) {
                            CitedReference record = (CitedReference) i3.next();
                            if (record != null) {
                                refsByKey.put(record.annotation, record);
                            }
                        }
                        remaining.clear();

                        System.err.println("CSV(576): References processed: " + nRetrieved);
                    }

                    // update the CSV records with the retrieved details of their cited references
                    records_wos.clear();

                    iter = papersByKey.keySet().iterator();
                    while (iter.hasNext()) {
                        String key = (String) iter.next();
                        WosRecord record = (WosRecord) papersByKey.get(key);

                        ArrayList keys = (ArrayList) refKeysByPaper.get(key);
                        // A paper with no recorded CR keys, or whose keys all stayed null, keeps
                        // its record unchanged except for the detail copy below.
                        if (keys != null) {
                            ArrayList refs = new ArrayList();

                            Iterator ik = keys.iterator();
                            while (ik.hasNext()) {
                                String cr = (String) ik.next();

                                CitedReference cr_record = (CitedReference) refsByKey.get(cr);
                                if (cr_record != null) {
                                    refs.add(cr_record);
                                }
                            }

                            if (!refs.isEmpty()) {
                                record.addReferences(refs);
                            }
                        }

                        records_wos.add(record);
                    }

                    // fetch further details of the records (e.g. affiliations, author keywords) in batches
                    query_keys.clear();
                    HashMap advanceDetails = new HashMap();
                    Iterator iterator = records_wos.iterator();
                    while (iterator.hasNext()) {
                        WosRecord record = (WosRecord) iterator.next();
                        query_keys.add(record.journal);

                        if (query_keys.size() == nQueries) {
                            ArrayList results = lensClient.fetchDetails(query_keys);
                            Iterator i3 = results.iterator();
                            while (i3.hasNext()) {
                                WosRecord record_detailed = (WosRecord) i3.next();
                                if (record_detailed != null) {
                                    String key = record_detailed.journal;
                                    // Detailed records are matched back by their journal field, so
                                    // a detailed record whose key differs from the one sent is
                                    // never copied.
                                    advanceDetails.put(key, record_detailed);
                                }
                            }

                            query_keys.clear();
                        }
                    }

                    if (!query_keys.isEmpty()) {
                        ArrayList results = lensClient.fetchDetails(query_keys);
                        Iterator i3 = results.iterator();
                        while (i3.hasNext()) {
                            WosRecord record_detailed = (WosRecord) i3.next();
                            if (record_detailed != null) {
                                String key = record_detailed.journal;
                                advanceDetails.put(key, record_detailed);
                            }
                        }
                    }

                    // copy affiliations and author keywords from the detailed records
                    for (int i = 0, len = records_wos.size(); i < len; i++) {
                        WosRecord record = (WosRecord) records_wos.get(i);

                        String key = record.journal;
                        if (advanceDetails.containsKey(key)) {
                            WosRecord record_detailed = (WosRecord) advanceDetails.get(key);

                            // The detailed values replace the CSV values as they are, including
                            // when the detailed record holds an empty or null value for them.
                            record.affiliations = record_detailed.affiliations;
                            record.authorKeywordsText = record_detailed.authorKeywordsText;
                        }

                        records_wos.set(i, record);
                    }

                    // Elapsed milliseconds are turned into whole seconds before formatting.
                    String duration = Utilities.formatDuration((int) ((System.currentTimeMillis() - startTime) / 1000f));
                    System.err.println("\tTime Taken (API): " + duration);
                    System.err.println("\tRemaining API requests for the month: " + lensClient.remainingMonthly);

                    if (CiteSpace.beepEnabled) {
                        Toolkit.getDefaultToolkit().beep();
                    }
                }

                // The record count is part of the file name; for example 96 records are written to
                // download_n96.txt in outputPath.
                File fileOutput = new File(outputPath + File.separator + "download_n" + records_wos.size() + ".txt");

                FileWriter writer = new FileWriter(fileOutput);
                BufferedWriter bWriter = new BufferedWriter(writer);

                Iterator iter = records_wos.iterator();
                while (iter.hasNext()) {
                    WosRecord record = (WosRecord) iter.next();
                    // Each record is serialized by toWosText() and followed by a newline.
                    bWriter.write(record.toWosText() + "\n");
                }

                bWriter.flush();
                writer.flush();
                bWriter.close();
                writer.close();

                String message = "CSV converted to WoS: " + fileOutput.getAbsolutePath();
                System.err.println("CSV(671): " + message);
                log += message + "\n";
            }// end of "config" file

            else {
                // generate config file
                FileWriter fileWriter = new FileWriter(f);
                BufferedWriter bWriter = new BufferedWriter(fileWriter);
                bWriter.write("Freq(%), Split(%), From CSV, To WoS" + "\n");

                int successes = nRows;
                for (int i = 0; i < nFields; i++) {
                    int n1 = (freq[i] * 100) / successes;
                    int n2 = (split[i] * 100) / successes;

                    String str = n1 + "\t" + n2 + "\t" + headers[i];
                    System.err.println(str);

                    bWriter.write(n1 + "," + n2 + "," + headers[i].replaceAll(",", "") + "," + "\n");
                }

                bWriter.flush();
                fileWriter.flush();
                bWriter.close();
                fileWriter.close();

                // Unlike generateConfig, the file is not opened automatically; the dialog shows
                // its absolute path for the user to edit before converting again.
                JOptionPane.showMessageDialog(null, "Complete the configuration with the file: " + f.getAbsolutePath() + ". Once you complete it, save the file and press the Conversion button.");
            }

        } catch (IOException excp) {
            System.err.println("CSV(708): " + excp.getMessage());
        }

        return this;
    }
}
