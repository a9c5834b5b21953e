/*
 * Downloads a fixed demo file in the constructor and copies it line by line to download1990.txt in
 * the current working directory, recording that directory in workingDir. The server base address
 * comes from the dataserver.url system property, with a default. Unknown or unreachable hosts are
 * reported in a dialog, and any other failure prints its stack trace.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.NoRouteToHostException;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

/**
 * 
 * A demo data downloader.
 * 
 * 
 */
public final class DemoDataDownloader {

    /**
     * Holds the relative path "."; it is set only after the remote stream opens.
     */
    public File workingDir;

    public DemoDataDownloader() {
        try {
            String inputFile = "/home/demo-user/demo/wos/download1990.txt";

            JOptionPane
                    .showMessageDialog(null,
                            "Please wait while CiteSpace downloading the demo data ...");

            URI uri = new URI(System.getProperty("dataserver.url", "http://data-server.example") + "/servlet/data.GetData?file="
                    + inputFile);
            
            URL url = uri.toURL();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    url.openStream()));
            // Stays null until the output file opens, so finally closes only what was opened. The
            // reader is closed even if closing the writer throws.
            BufferedWriter writer = null;
            try {
            String output = "download1990.txt";

            File file = new File(output);
            workingDir = new File(".");

            System.err.println(file.getAbsolutePath());
            System.err.println(workingDir);

            writer = new BufferedWriter(new FileWriter(file));

            String fileSegment;
            // readLine drops line terminators and newLine writes the platform's separator, so line
            // endings may differ from the source.
            while ((fileSegment = reader.readLine()) != null) {
                writer.write(fileSegment);
                writer.newLine();
            }

            writer.flush();
            } finally {
                try {
                    if (writer != null) {
                        writer.close();
                    }
                } finally {
                    reader.close();
                }
            }
        } catch (UnknownHostException e) {
            JOptionPane.showMessageDialog(null, "Unknown host. Abort.");
        } catch (NoRouteToHostException e) {
            JOptionPane.showMessageDialog(null, "Cannot reach remote host. Abort.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
