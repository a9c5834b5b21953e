/*
 * Opens a web address or local file in the desktop browser, using the AWT Desktop API when
 * available and otherwise the platform's open command. Failures only print the URL so the user can
 * open it by hand.
 */
package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public final class BrowserLauncher {

  public static void openUrl(String url) {
    String os = System.getProperty("os.name").toLowerCase();
    try {
      if (Desktop.isDesktopSupported()) {
        Desktop desktop = Desktop.getDesktop();
        URI uri = null;
        if (url.startsWith("http")) {
          uri = new URI(url);
        } else if (url.startsWith("file") || url.endsWith(".svg") || url.endsWith(".html")) {
          url = url.replace(os.contains("win") ? "file:///" : "file://", "");
          uri = new File(url).toURI();
        } else {
          uri = new URI(url);
        }
        desktop.browse(uri);
      } else if (os.contains("mac")) {
        // Without Desktop support, macOS and Linux-like systems fall back to their own open
        // commands and do not wait for the started process.
        new ProcessBuilder("open", url).start();
      } else if (os.contains("nix") || os.contains("nux")) {
        new ProcessBuilder("xdg-open", url).start();
      } else {
        System.err.println("Oops. You have to launch a web browser manually with this URL: " + url);
      }
    } catch (IOException | URISyntaxException e) {
      System.err.println("LaunchBrowser(48): " + e.getMessage() + "\n\tYou have to launch a web browser manually with this URL: " + url);
      if (AppSettings.debugLogging) {
        e.printStackTrace();
      }
    }
  }

}
