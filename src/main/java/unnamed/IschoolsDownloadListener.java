/*
 * Builds the address of a zipped visualization from the gallery.url system property, or from its
 * built-in default, and opens it with ClusterFrame while a wait cursor is shown.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public final class IschoolsDownloadListener implements ActionListener {
   private CiteSpace citeSpace;

   public IschoolsDownloadListener(CiteSpace citeSpace) {
      this.citeSpace = citeSpace;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      try {
         // The property supplies the base and a fixed /viz path is appended; toURL throws
         // MalformedURLException when the result is not an absolute URL, and the user then sees
         // the connectivity message.
         URL url = new URI(System.getProperty("gallery.url", "http://gallery.example") + "/viz/19ischools.zip").toURL();
         // The wait cursor stays up for the whole call to openFromUrl.
         this.citeSpace.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         ClusterFrame.openFromUrl(url);
         this.citeSpace.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      } catch (MalformedURLException e) {
         JOptionPane.showMessageDialog(null, "Internet connection is required for this function.");
      } catch (URISyntaxException e) {
         // A syntax error in the built string is only logged at SEVERE, and no dialog is shown.
         Logger.getLogger(CiteSpace.class.getName()).log(Level.SEVERE, null, e);
      }
   }
}
