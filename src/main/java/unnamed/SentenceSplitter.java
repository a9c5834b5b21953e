/*
 * Splits the text column of a CSV file into sentences and writes them, each with the row's rating,
 * to a tab-separated file. All work happens in the constructor: the user picks a file and names
 * the two columns, CsvParser loads the whole table, a header map turns the names into column
 * indexes, and each data row is then split and written. Per-column fill counts and row totals are
 * printed to standard error along the way.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public final class SentenceSplitter {
    private int rowCount;
    private String[] currentRow;
    private String[][] table;

    private String ratingField;
    private String textField;

    public SentenceSplitter() {

        JFileChooser fileChooser;
        int returnVal;
        fileChooser = new JFileChooser(System.getProperty("user.home"));
        fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        returnVal = fileChooser.showOpenDialog(null);
        // Only an explicit cancel stops here; a picked directory fails later when it is opened as
        // a file and is reported by the outer catch.
        if (returnVal == JFileChooser.CANCEL_OPTION) {
            JOptionPane.showMessageDialog(null, "File selection is canceled.");
            return;
        }
        File file = fileChooser.getSelectedFile(); // selected file

        ratingField = JOptionPane.showInputDialog("Enter the name of the rating field (e.g., reviews.rating):");
        textField = JOptionPane.showInputDialog("Enter the name of the text field to split (e.g., reviews.text):");

        String src = file.getAbsolutePath();
        SentenceSplitter parser = this;

        HashMap<String , Integer> headers = new HashMap<String, Integer>();
        try {
            parser.table = CsvParser.parse(new FileReader(src));

            int[] fillCounts = new int[parser.table[0].length];
            int[] multiCounts = new int[parser.table[0].length];
            for (int i = 0, size = parser.table[0].length; i < size; i++) {
                fillCounts[i] = 0;
                multiCounts[i] = 0;
                // Maps each header name to its column; with duplicate names the later column wins.
                headers.put(parser.table[0][i], i);
            }
            parser.rowCount = parser.table.length;
            System.err.println("Text2Sentence(72): Total Rows: " + parser.rowCount);
            for (int r = 1; r < parser.rowCount; r++) {
                parser.currentRow = parser.table[r];
                int fieldCount = parser.currentRow.length;
                // Loops over the header width; a row with fewer cells throws, and that cell is
                // logged and skipped.
                for (int c = 0; c < parser.table[0].length; c++) {
                    try {
                        String field = parser.currentRow[c];
                        // Counts non-blank cells per column and, among them, the cells holding
                        // more than one semicolon-separated value.
                        if (field.trim().length() > 0) {
                            fillCounts[c]++;
                            String[] splits = field.split(";");
                            if (splits.length > 1) {
                                try {
                                    multiCounts[c]++;
                                } catch (Exception e) {
                                    System.err.println("Text2Sentence(103): " + e.getMessage());
                                }
                            }
                        }
                    } catch (Exception e) {
                        System.err.println("Text2Sentence(107): " + (r + 1) + ": " + c + "\t" + e.getMessage());
                    }
                }
            }
            parser.rowCount -= 1; // minus the first row, which is meta data
            System.err.println("Text2Sentence(113): ----------------------------------------" + "\n"
                    + "         Rows Retained: " + parser.rowCount + "\n" + "         Rows Dropped: "
                    + (parser.table.length - (parser.rowCount) - 1) + "\n" + "         Successful Rate: "
                    + parser.rowCount * 100.0 / (parser.table.length - 1) + "%" + "\n");

        } catch (Exception e) {
            System.err.println("Text2Sentence(118): " + e.getMessage());
            return;
        }

        int ratingCol = -1;
        if (headers.containsKey(parser.ratingField)) {
            ratingCol = headers.get(parser.ratingField);
        }

        int textCol = -1;
        if (headers.containsKey(parser.textField)) {
            textCol = headers.get(parser.textField);
        }

        // Either name missing from the header row ends the run with no output.
        if (ratingCol < 0 || textCol < 0) {
            System.err.println("Text2Sentence(133): Field name not found in header row: " + parser.ratingField
                    + ", " + parser.textField);
            return;
        }

        int textId = 0;
        FileWriter fileWriter = null;
        try {
            File sourceFile = new File(src);
            // The output always goes to sentences.tsv beside the input file, replacing any earlier
            // one.
            File csv = new File(sourceFile.getParent() + File.separator + "sentences.tsv");

            fileWriter = new FileWriter(csv);
            BufferedWriter writer = new BufferedWriter(fileWriter);
            writer.write("TextID\tSentenceID\tRating\tSentence\n");
            // Row i of the table is data row i, since row 0 holds the headers and rowCount
            // excludes it.
            for (int i = 1; i <= parser.rowCount; i++) {
                parser.currentRow = parser.table[i];
                String text = parser.currentRow[textCol];
                String rating = parser.currentRow[ratingCol];
                // Splits after each period or exclamation mark and any whitespace after it. E.g.
                // "Great stay. Bad food! Ok." gives "Great stay", "Bad food" and "Ok"; "Ok" is
                // under five characters and skipped while j keeps counting, so sentence IDs can
                // have gaps.
                String[] sentences = text.split("[\\.\\!][\\s]*");
                for (int j = 0, size = sentences.length; j < size; j++) {
                    if (sentences[j].length() < 5) {
                        continue;
                    }
                    writer.write(textId + "\t" + j + "\t" + rating + "\t" + sentences[j] + "\n");
                }
                // Each row gets its own text ID even when none of its sentences is written.
                textId++;
            }
            writer.flush();
            fileWriter.flush();
            writer.close();
            fileWriter.close();
            System.err.println("Text2Sentence(165): Result in file: " + csv.getAbsolutePath());
        } catch (IOException e) {
            System.err.println("Text2Sentence(167): " + e.getMessage());
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    System.err.println("Text2Sentence(174): " + e.getMessage());
                }
            }
        }
    }
}
