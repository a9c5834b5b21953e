package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JFileChooser;

/**
 * A directory of data files: lists them, reads one at a time (UTF-8) through reader, and holds
 * the writer that a caller opens for its output.
 */
public final class DataFileSet {

    public File directory;
    /** the file open in reader */
    public File currentFile;
    /** the file or folder last chosen by the caller */
    public File selectedFile;
    public BufferedReader reader;
    public FileWriter fileWriter;
    public BufferedWriter writer;

    /** A set on the user's home directory. */
    public DataFileSet() {
        this(System.getProperty("user.home"));
    }

    public DataFileSet(String path) {
        directory = new File(path);
    }

    /** The files and folders in the directory, or null if it does not exist. */
    public File[] listFiles() {
        return directory.listFiles();
    }

    public void open(File file) throws IOException {
        closeInput();
        currentFile = file;
        reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
    }

    public void closeInput() throws IOException {
        if (reader != null) {
            reader.close();
            reader = null;
        }
    }

    /**
     * Lets the user pick a file or a folder, starting in the directory; null when cancelled.
     */
    public File chooseFile(String title) {
        JFileChooser chooser = new JFileChooser(directory);
        chooser.setDialogTitle(title);
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        return chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }
}
