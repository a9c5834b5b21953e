package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;

public final class WosWriter {
    
    /**
     * Overwrites the file with each record's toWosText output plus a newline, encoded as UTF-8.
     * Every element must be a WosRecord.
     */
    public static void writeRecords(ArrayList records, File file) {
        
        FileOutputStream fileStream = null;
        try {
            // open the OutputStream (FileOutputStream)            
            fileStream = new FileOutputStream(file);
            
            // writer converting with UTF8
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fileStream, "UTF8"));
            
            // writing loop
            for (Iterator iter = records.iterator(); iter.hasNext();) {
                
                // write wos text out of a CitationRecord object
                writer.write(((WosRecord) iter.next()).toWosText() + "\n");
                
            } // end for
            
            // flush those streams!
            fileStream.flush();
            // This flush moves the buffered text into fileStream and must precede closing it.
            writer.flush();
            
            // close streams
            fileStream.close();
            writer.close();
            
            // feedback
            System.err.println("WOSWriter(25): File saved: " + file.getAbsolutePath());
        } catch (IOException e) {
            // Only logged; the file may hold just the records written before the failure.
            System.err.println("WOSWriter(27): " + e.getMessage());
        } finally {
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        
    } // end writeRecords
    
} // end class
