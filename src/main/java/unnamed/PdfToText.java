package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

/**
 * Extracts the text of PDF files into text files.
 */
public class PdfToText {
    public String outputDirectory;
    static {
        // Runs once, when the class is loaded.
        Logger.getLogger(PdfToText.class);
    }
    private String startMarker;

    private String endMarker;

    public PdfToText(String outputDirectory) {
        this.outputDirectory = outputDirectory;
        BasicConfigurator.configure();
        // Collections.list returns a modifiable list, so the extra entry can be added. Every entry
        // gets the root path before any extraction.
        List<Logger> cpes = Collections.list(LogManager.getCurrentLoggers());
        cpes.add(LogManager.getRootLogger());
        for (Logger cpe : cpes) {
            cpe.setLevel(Level.OFF);
        }

        // start and end markers
        startMarker = ">>>";
        endMarker = "<<<";

    }

    /**
     * Extracts the text of a PDF document page by page and writes it, one
     * lower-case line per sentence, into a text file of the same name in the
     * output directory.
     *
     * @param file the PDF file
     */
    public final void extractText(File file) {
        try {
            PDDocument doc;

            doc = PDDocument.load(file);

            // When the text-extraction bit 0x10 is clear, the user is told and no file is written.
            boolean allowTextExtraction = doc.getCurrentAccessPermission().canExtractContent();
            if (!allowTextExtraction) {
                String msg = "You do not have permission to extract text from " + file.getName() + ".";
                JOptionPane.showMessageDialog(null, msg);
                doc.close();
                return;
            }

            PDFTextStripper state = new PDFTextStripper();

            int pagesStart = 1;
            // Pages are numbered from 1, with pagesEnd included.
            int pagesEnd = doc.getNumberOfPages();

            // output is string buffers to apply further processing
            ArrayList<String> textByPage = new ArrayList<String>();
            for (int i = pagesStart; i <= pagesEnd; i++) {
                state.setStartPage(i);
                state.setEndPage(i);

                // parse per page
                StringWriter swriter = new StringWriter();
                try {
                    state.writeText(doc, swriter);
                } catch (IOException e) {
                    doc.close();
                    throw e;
                }

                // after page extraction
                String temptext = swriter.toString();

                // split the lower-cased page text into one line per sentence
                temptext = temptext.toLowerCase();
                // A split needs a period, at least one whitespace character and then a newline.
                // "a. \nb" splits, but "a.\nb" does not. The period is dropped and the remaining
                // newlines are removed, so each piece becomes one line.
                String[] lines = temptext.split("\\.[\\s]+\\n");
                for (String line : lines) {
                    textByPage.add(line.replaceAll("\\n", ""));
                }

            } //for extractPage
            doc.close();

            // Splitting even an empty page adds one entry, so a file is written whenever at least
            // one page was read.
            if (!textByPage.isEmpty()) {
                // save the fulltext text into a file (same name as the pdf file)                
                File filetext = new File(outputDirectory + File.separator + file.getName().replaceAll("\\.pdf$", ".txt"));
                FileOutputStream fos = new FileOutputStream(filetext);
                // Text is written as UTF-8, one sentence per line.
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));

                try {
                    for (String next : textByPage) {
                        bw.write(next);
                        bw.write("\n");
                    }
                    bw.flush();
                    fos.flush();
                } finally {
                    bw.close();
                    fos.close();
                }
            }

        } catch (IOException ex) {
            // Only IOException is reported here. Other exceptions reach the caller.
            System.err.println("PDF2Text(113): " + ex.getMessage());

        }

    }

}
