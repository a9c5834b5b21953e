/*
 * Walks an input directory tree, cuts each file into tagged patent records, parses them into
 * PatentRecord objects and writes each file's records back out in ISI export format. The caller
 * sets inputDir and outputDir and then calls reportStatus, which recurses through processDirectory
 * into parseFile for each non-directory entry. parseFile gathers the lines between PT and ER
 * lines, parseRecord slices each record by the tags in fieldTags and hands each slice to the
 * matching PatentRecord parser, and writeOutput writes one numbered output file per input file.
 * Parsed records also collect in store, and the file and record counters feed the closing report.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

public final class DerwentConverter {

    private String defaultPath = "C:\\CHINA-Dalian\\Data\\Derwent\\Nano Derwent";
    public CitationCounter store; // a list of all extracted records from the input file(s).
    /**
     * Root to scan; reportStatus does nothing while it is null or missing, and its name is part of
     * every output file name.
     */
    public File inputDir;
    /**
     * Target for converted files; when null, parsing still runs but nothing is written, and a
     * missing directory is created on demand.
     */
    public File outputDir;

    private StatusLogger logger;
    /**
     * Running totals over all parsed files; fileCount also numbers the output files.
     */
    private int fileCount;
    private int recordCount;

    /**
     * Passed to each record's cited-patent parsing, which only queries it while it reports a
     * connection.
     */
    private MySqlDatabase cometsCheck;

    public DerwentConverter() {
        super();
        logger = new StatusLogger();
        fileCount = 0;
        recordCount = 0;
        inputDir = null;
        outputDir = null;
        store = new CitationCounter();
        cometsCheck = new MySqlDatabase("comets");
        // A failed connection only triggers this notice; conversion still proceeds without the
        // database.
        if (!cometsCheck.isConnected()) {
            JOptionPane.showMessageDialog(null,
                    "With the current setting, CiteSpace will make a partial\n"
                            + "conversion by assigning the filing date year 1000 to all cited patents.");
        }
    }

    /**
     * Runs the whole conversion over inputDir, then reports the totals to the given text area, or
     * to the logger when it is null.
     */
    public void reportStatus(JTextArea out) {
        if (inputDir == null) {
            return;
        }
        if (!inputDir.exists()) {
            return;
        }

        processDirectory(inputDir);
        if (out != null) {
            out.append(fileCount + " files have been processed.\n");
            out.append(recordCount + " patent records found.\n");
        } else {
            logger.log(fileCount + " files have been processed.\n");
            logger.log(recordCount + " patent records found.\n");
        }
    }

    /**
     * Depth-first walk; listFiles returns null for a path it cannot list, which quietly ends that
     * branch.
     */
    private void processDirectory(File dir) {
        File[] child;

        child = dir.listFiles();
        if (child == null) {
            return;
        }

        for (File aChild : child) {
            if (aChild.isDirectory()) {
                processDirectory(aChild);
            } else {
                parseFile(aChild);
            }
        }
    }

    /**
     * Reads one file line by line, collects the lines of each record between a PT line and an ER
     * line, and parses each finished record.
     */
    private void parseFile(File input) {
        String line;

        logger.log("Parsing " + input.getAbsolutePath() + "...\n");
        // Counted before reading, so a file that fails with an IOException still advances the
        // output number.
        fileCount++;

        try (FileReader fileReader = new FileReader(input);
                BufferedReader bufferedReader = new BufferedReader(fileReader)) {

            PatentRecord patent;
            StringBuffer sb = null;
            ArrayList<PatentRecord> bag = new ArrayList<PatentRecord>();

            while ((line = bufferedReader.readLine()) != null) {
                // FN and VR are file header lines, not record content.
                if (line.startsWith("FN ")) {
                    continue;
                }
                if (line.startsWith("VR ")) {
                    continue;
                }

                line = line.replaceAll("~", ""); // remove tildes

                // A PT line opens a record and its own text is dropped; lines before the first PT
                // are ignored because sb is still null.
                if (line.startsWith("PT ")) {
                    sb = new StringBuffer();
                    continue;
                }

                // The ER line itself is not buffered, so the record text ends with the newline of
                // its last field.
                if (line.startsWith("ER") && sb != null) {
                    patent = parseRecord(sb.toString());

                    bag.add(patent); // fully loaded patent

                    continue;
                }

                if (sb != null) {
                    sb.append(line).append("\n");
                }
            }

            bufferedReader.close();
            fileReader.close();

            // A file's records are counted, stored and written together only after the whole file
            // has been read.
            recordCount += bag.size();
            store.addRecords(bag);
            writeOutput(fileCount, bag);
        } catch (IOException e) {
            logger.log("Derwent.Main" + e.getMessage() + "\n");
        }

    }

    /**
     * Splits a record into its tagged sections and fills a patent record.
     */
    private PatentRecord parseRecord(String content) {
        PatentRecord patent = new PatentRecord();
        int fieldTagCount = fieldTags.length;

        String content1;

        // For each tag i, the inner loop finds the first later tag j that occurs after it, and the
        // text from tag i up to tag j becomes that field. E.g. for "PN X;Y\nTI T\nAU A\n", i=0
        // with j=1 yields "PN X;Y", and content is then cut to start at "\nTI ".
        for (int i = 0; i < fieldTagCount - 1; i++) {

            for (int j = i + 1; j < fieldTagCount; j++) {
                content1 = extractSection(content, fieldTags[i], fieldTags[j]);
                if (content1 == null) {
                    continue;
                }
                // the following line handle unexpected TAG ordering:
                if (content.indexOf(fieldTags[j]) > 0) {
                    // Dropping everything before tag j makes the searches for later fields start
                    // from this point onward.
                    content = content.substring(content.indexOf(fieldTags[j]));
                }
                // Cases follow the index into fieldTags; tags without a case (FD, DS, FS, DN, MN,
                // RI) only bound their neighbouring fields.
                switch (i) {
                    case 0:// PN
                        patent.parsePatentNumbers(content1);
                        break;
                    case 1: // TI
                        patent.parseTitle(content1);
                        break;
                    case 2: // AU
                        patent.parseAuthors(content1);
                        break;
                    case 3://AE
                        patent.parseAssignees(content1);
                        break;
                    case 4: // GA
                        patent.parseAccession(content1);
                        break;
                    case 5: // AB
                        patent.parseAbstract(content1.replaceAll("\\s+", " "));
                        break;
                    case 6: // DC
                        patent.parseDescriptors(content1);
                        break;
                    case 7: // MC
                        patent.parseManualCodes(content1);
                        break;
                    case 8: // IP
                        patent.parseIpcCodes(content1);
                        break;
                    case 9:
                        patent.parsePublicationInfo(content1);
                        break;
                    case 10:
                        patent.parseAddressInfo(content1);
                        break;
                    case 12:
                        patent.parsePatentInfo(content1);
                        break;
                    case 15:
                        patent.parseCitedPatents(content1, cometsCheck);
                        break;
                    case 16:
                        patent.parseCitedReferences(content1);
                        break;
                    case 20:
                        patent.parseUtCode(content1);
                        break;
                    default:
                        break;
                }
                // Only the nearest following tag is used, so each field is parsed at most once.
                break;
            }
        }

        return patent;
    }


    /**
     * Order matters: parseRecord's switch uses these indexes, and every tag but PN carries a
     * leading newline so it only matches at a line start. The final ER entry is never searched
     * for; extractSection treats it as the end of the text.
     */
    private String[] fieldTags = {
            "PN ",  // patent number
            "\nTI ", // title
            "\nAU ", // author(s)
            "\nAE ", // assignee(s)
            "\nGA ", // GA
            "\nAB ", // abstract
            "\nDC ", // descriptors
            "\nMC ", // manual code
            "\nIP ", // IPC (International Patent Classification)
            "\nPD ", // publication date
            "\nAD ", // address
            "\nFD ", // FD
            "\nPI ", // patent info
            "\nDS ", // DS
            "\nFS ", // FS
            "\nCP ", // cited patent
            "\nCR ", // cited reference
            "\nDN ", // DN
            "\nMN ", // MN
            "\nRI ", // RI
            "\nUT ", // UT
            "\nER",  // end
    };


    /**
     * Extract content of a specified field.
     *
     * @param input the record text.
     * @param start the starting tag of a section.
     * @param end the ending tag of a section.
     * @return the content of the section
     */
    private static String extractSection(String input, String start, String end) {
        int startIndex = input.indexOf(start);
        int endIndex = input.indexOf(end);

        // The ER line is never in the buffered text, so ending at ER means the end of the record
        // minus its final newline.
        if (end.equals("\nER")) {
            endIndex = input.length() - 1;
        }

        // Null when the start tag is absent, or the end tag is absent or comes before it, which
        // lets parseRecord try the next tag.
        if ((startIndex < 0) || (endIndex <= startIndex)) {
            return null;
        }

        // Skips the leading newline so the section starts with the tag itself, as the PatentRecord
        // parsers expect; PN has no newline to skip.
        if (!start.equals("PN ")) {
            startIndex++;
        }

        return input.substring(startIndex, endIndex);
    }

    /**
     * Write recordset to a patent files in ISI format.
     */
    private void writeOutput(int terminal, ArrayList<PatentRecord> records) {
        // Returns without writing when no output directory is set or it cannot be created.
        if (outputDir == null) {
            return;
        }

        if (!outputDir.exists()) {
            if (!outputDir.mkdirs()) {
                return;
            }
        }

        String name = inputDir.getName();

        // E.g. an input directory named data and the third file processed give
        // download_data_3.txt.
        File outFile = new File(outputDir + File.separator + "download_" + name + "_" + terminal + ".txt");

        try (FileWriter fw = new FileWriter(outFile);
                BufferedWriter bw = new BufferedWriter(fw)) {

            // With no records the file is still created, but left empty without the header lines.
            if (records.size() > 0) {
                bw.write("FN ISI Export Format\n");
                bw.write("VR 1.0\n");

                for (PatentRecord record : records) {
                    bw.write(record.toExportRecord().toWosText() + "\n");
                }
            }
            fw.flush();
            bw.flush();
            fw.close();
            bw.close();
        } catch (IOException e) {
            logger.log("derwent.Main(269):" + e.getMessage());
        }

    }

}
