package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Loads lookup tables, which consist of a word, its count and its weight.
 * 
 * 
 */
public final class TableLoader {

    /**
     * 
     * Loads lookup tables from a remotely accessible resources.
     * 
     * @param url the url of the remote resource.
     * @return a lookup table.
     * 
     */
    public static Map loadTableFromUrl(URL url) {
        try {
            Map table = new HashMap();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    url.openStream()));
            try {
            // The first line is a header and is skipped. An empty resource yields an empty table.
            reader.readLine();
            String record;
            while ((record = reader.readLine()) != null) {
                // Each row needs four tab-separated fields. A shorter row throws
                // ArrayIndexOutOfBoundsException, and a non-numeric count or weight throws
                // NumberFormatException; neither is caught here.
                String[] fields = record.split("\\t");
                TermCount t = new TermCount();
                t.word = fields[0];
                t.count = Integer.parseInt(fields[1]);
                t.weight = Double.parseDouble(fields[2]);
                // a fourth column is required but not used
                String fourthField = fields[3];
                // A repeated word replaces the row stored earlier.
                table.put(t.word, t);
            }
            return table;
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            System.err.println("Utility(52): " + e.getMessage());
        }

        // On an I/O failure this returns null, unlike loadTableFromFile.
        return null;
    }
    
    /**
     * 
     * Loads lookup tables from a file.
     * 
     * @param filename the filename that contains the table.
     * @return a lookup table.
     */
    public static Map loadTableFromFile(String filename) {
        Map table = new HashMap();
        
        File file = new File(filename);
        try {
            FileReader in = new FileReader(file);
            BufferedReader reader = new BufferedReader(in);
            try {
            reader.readLine(); // the head line.
            String record;
            while ((record = reader.readLine()) != null) {
                String[] fields = record.split("\\t");
                TermCount t = new TermCount();
                t.word = fields[0];
                t.count = Integer.parseInt(fields[1]);
                t.weight = Double.parseDouble(fields[2]);
                // a fourth column is required but not used
                String fourthField = fields[3];
                table.put(t.word, t);
            }
            } finally {
                reader.close();
                in.close();
            }
        } catch (IOException e) {
            System.err.println("Utility(83): " + e.getMessage());
        }
        
        // After an I/O failure the rows read before it are still returned, never null.
        return table;
    }
    
}
