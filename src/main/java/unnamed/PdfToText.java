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

/**
 * Extracts the text of PDF files into text files.
 */
public class PdfToText {
    public String outputDirectory;
    static {
        // Runs once, when the class is loaded.
        ConfigManager.register(PdfToText.class);
    }
    private String startMarker;

    private String endMarker;

    public PdfToText(String outputDirectory) {
        this.outputDirectory = outputDirectory;
        Startup.initialize();
        // Collections.list returns a modifiable list, so the extra entry can be added. Every entry
        // gets the root path before any extraction.
        List<ConfigManager> cpes = Collections.list(ResourceLocator.classpathEntries());
        cpes.add(ResourceLocator.extraEntry());
        for (ConfigManager cpe : cpes) {
            cpe.setRootPath(AppConstants.rootPath);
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
            PdfDocument doc;

            doc = PdfDocument.open(file);
            // A document without a handler gets a default one so the permission check below can
            // read it.
            if (doc.security == null) {
                doc.security = SecurityFactory.createHandler();
            }

            // When the text-extraction bit 0x10 is clear, the user is told and no file is written.
            boolean allowTextExtraction = ((doc.security.permissions & 0x10) != 0);
            if (!allowTextExtraction) {
                String msg = "You do not have permission to extract text from " + file.getName() + ".";
                JOptionPane.showMessageDialog(null, msg);
                return;
            }

            ExtractionState state = new ExtractionState();

            state.ignoreImages = false;

            int pagesStart = 1;
            // Pages are numbered from 1, with pagesEnd included.
            int pagesEnd = doc.getCatalog().getPageList().root.countPages(PdfConstants.PAGE_COUNT, null, 0);

            // output is string buffers to apply further processing
            ArrayList<String> textByPage = new ArrayList<String>();
            for (int i = pagesStart; i <= pagesEnd; i++) {
                state.pageIndex = i;
                state.pageNumber = i;

                PdfDocument pagedoc = doc;
                ExtractionState estate = state;

                // parse per page
                StringWriter swriter = new StringWriter();

                // One state object is reused for every page, so its counters and ignore lists are
                // reset here.
                estate.itemCount = 0;
                estate.document = null;
                if (estate.ignoredFonts != null) {
                    estate.ignoredFonts.clear();
                }
                if (estate.ignoredImages != null) {
                    estate.ignoredImages.clear();
                }

                estate.document = pagedoc;
                estate.outputWriter = swriter;
                boolean sort = estate.sortOutput;
                PdfDocument pdf = estate.document;
                PageList pages = estate.document.getCatalog().getPageList();
                PageTarget startTarget = estate.target;
                estate.startIndex = -1;
                PageTarget endTarget = estate.endTarget;
                estate.endIndex = -1;
                if (estate.startIndex == -1) {
                    PageTarget target = estate.target;
                }
                for (Page page : pages) {
                    estate.itemCount++;
                    if (page.shouldExtract()) {
                        estate.extractPage(page);
                    }
                }

                PdfDocument tempdoc = estate.document;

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

            // Splitting even an empty page adds one entry, so a file is written whenever at least
            // one page was read.
            if (!textByPage.isEmpty()) {
                // save the fulltext text into a file (same name as the pdf file)                
                File filetext = new File(outputDirectory + File.separator + file.getName().replaceAll(".pdf", ".txt"));
                FileOutputStream fos = new FileOutputStream(filetext);
                // Text is written as UTF-8, one sentence per line.
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));

                for (String next : textByPage) {
                    bw.write(next);
                    bw.write("\n");
                }
                bw.flush();
                fos.flush();
                bw.close();
                fos.close();
            }

        } catch (IOException ex) {
            // Only IOException is reported here. Other exceptions reach the caller.
            System.err.println("PDF2Text(113): " + ex.getMessage());

        }

    }

}
