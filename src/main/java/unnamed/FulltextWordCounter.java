/*
 * Lets the user pick text files or directories of them in a file dialog, then reads each text file
 * and prints its word and sentence-fragment counts to standard error. Each count is labelled with
 * a year taken from the name of the selected item. All the work runs inside the constructor, which
 * blocks on the modal dialog. Only the selection is kept, in a field; each file is counted on its
 * own and its counts are printed, not stored.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FulltextWordCounter {

    private String baseDirectory;
    private File[] selectedDirectories;

    public FulltextWordCounter() {

        baseDirectory = System.getProperty("user.home");
        // default directory of fulltext files
        baseDirectory = "C://Users//analyst//Projects//Data//citespace//jasist2006_80citers//fulltext";

        if (baseDirectory == null) {
            baseDirectory = System.getProperty("user.home");
        }

        // Allow selecting one or more subdirectories of fulltext files. 
        JFileChooser indirectoryChooser = new JFileChooser(baseDirectory, new ChooserView());
        indirectoryChooser.setDialogTitle("Select One or More Directories of Fulltext Files");
        indirectoryChooser.setMultiSelectionEnabled(true);
        indirectoryChooser.setFileFilter(new FileNameExtensionFilter("Text", "txt"));
        // Files and directories are both accepted, so a single text file can be picked directly as
        // well as a folder; the txt filter only limits what the dialog lists.
        indirectoryChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        int selectValue = indirectoryChooser.showOpenDialog(null);

        // Only an explicit cancel clears the selection; any other return value reads the chosen
        // files.
        if (selectValue == JFileChooser.CANCEL_OPTION) {
            JOptionPane.showMessageDialog(null, "Selection is canceled!");
            selectedDirectories = null;
        } else {
            selectedDirectories = indirectoryChooser.getSelectedFiles();
        }

        if (selectedDirectories != null) {
            System.err.println("Fulltext(34): " + selectedDirectories.length + " directories selected.");

            // parse all files in this directory
            for (File selectedDir : selectedDirectories) {
                String dname = selectedDir.getName();
                // Two-letter names are read as short years: a folder called 06 labels its files
                // 2006. Longer names are used as they stand.
                if (dname.length() == 2) {
                    dname = "20" + dname;
                }

                // A selected plain file becomes a one-element list and is counted even if
                // TextFileFilter would reject it.
                File[] fulltextFiles = selectedDir.isFile() ? new File[] { selectedDir }
                        : selectedDir.listFiles(new TextFileFilter());
                // a directory that cannot be read has no listing
                if (fulltextFiles == null) {
                    continue;
                }
                System.err.println("Fulltext(46): " + fulltextFiles.length + " files available.");

                for (File nextFulltextFile : fulltextFiles) {
                    // The label is the selected item's name, so a file picked directly is labelled
                    // with its own file name.
                    String pubyear = dname;
                    System.err.println("Fulltext(74): " + pubyear + "_" + nextFulltextFile.getName());

                    try {
                        FileReader reader = new FileReader(nextFulltextFile);
                        BufferedReader b = new BufferedReader(reader);
                        StringBuffer buffer = new StringBuffer();

                        String str;
                        while ((str = b.readLine()) != null) {
                            // The space after each line keeps the last word of one line from
                            // fusing with the first word of the next, and it makes the text end in
                            // a non-word character.
                            buffer.append(str + " ");
                        }

                        b.close();
                        reader.close();

                        // count words by splitting on runs of word characters
                        String rawtext = buffer.toString();
                        // The pieces are the text around the word runs: one more than the runs,
                        // since every line ends with a space.
                        String[] tokens = rawtext.split("\\w+");
                        // For example, "the cat " splits into "", " " and " ": three pieces for
                        // two words. An empty file gives one empty piece and a count of 0.
                        int wordCount = tokens.length - 1;

                        // split on periods and question marks
                        String[] sentences = rawtext.split("[\\.\\?]"); // sentences fragments
                        // Split drops trailing empty pieces, but the final added space leaves a
                        // last non-empty piece, so "One. Two. " yields 3 fragments.
                        int sentenceCount = sentences.length;

                        System.err.println("Fulltext(96): " + pubyear + "_" + nextFulltextFile.getName()
                                + ": words=" + wordCount + "\tsentences=" + sentenceCount);

                    } catch (FileNotFoundException ex) {
                        // An error is logged for that file only, and the loop goes on with the
                        // next file.
                        Logger.getLogger(FulltextWordCounter.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (IOException ex) {
                        Logger.getLogger(FulltextWordCounter.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }

            }
        }

    }
}
