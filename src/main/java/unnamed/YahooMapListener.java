package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URI;

import javax.swing.JOptionPane;

public final class YahooMapListener implements ActionListener {
   private CiteSpace citeSpace;

   public YahooMapListener(CiteSpace citeSpace) {
      this.citeSpace = citeSpace;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      // The map file is written first, so the browser opens the places of the current project.
      this.citeSpace.geocodeAddresses();
      // turn backslashes of the file path into forward slashes for the URL
      String[] parts = ("file:///" + CiteSpace.outputDir + File.separator + "yahoomap.html").split("\\\\");
      StringBuilder url = new StringBuilder();

      for (int i = 0; i < parts.length - 1; i++) {
         url.append(parts[i] + "/");
      }

      url.append(parts[parts.length - 1]);

      try {
         // Any failure in writing the map, building the URL or launching the browser is shown and printed.
         YahooMapWriter.writeYahooMap(this.citeSpace.results, CiteSpace.outputDir);
         BrowserLauncher.openUrl(new URI(url.toString()).toURL().toString());
      } catch (Exception e) {
         JOptionPane.showMessageDialog(null, "Error: " + e.getMessage());
         System.err.println("CiteSpace(659): " + e.getMessage());
      }
   }
}
