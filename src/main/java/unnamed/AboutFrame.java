/*
 * Builds a maximized welcome window with system details, version news from an update server,
 * optional banner images, key publications and acknowledgements, and either a Close button or an
 * Agree/Disagree pair. The constructor gathers the local and public addresses and calls
 * fetchVersionInfo. Only when the returned status is "on" does it add the server's highlight text
 * and a row of banner images. Link clicks in the HTML pane go through hyperlinkUpdate to
 * BrowserLauncher. The action button's ValidateListener later calls accept, which opens the main
 * window in agreement mode and then disposes this frame; the static helpers compare the running
 * build against the server's build tag.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

@SuppressWarnings("WeakerAccess")
public final class AboutFrame extends JFrame implements HyperlinkListener {

    /**
     * Package-private so LanguageToggleListener can relabel it; it is only placed on the window
     * when the Agree/Disagree choice is shown.
     */
    JButton englishButton;
    private JEditorPane htmlPane;
    /**
     * Starts false and becomes true only inside accept.
     */
    public boolean agreed;
//The action button is "Close" unless the Agree/Disagree choice is shown;
//in that case there are "Agree" and "Disagree" buttons.
    private JButton actionButton, disagreeButton;
    private String dataPath;
    private BurstSettings settings;
    private String workspace;
    /**
     * Decides both which buttons are built and whether accept opens the main window.
     */
    private boolean showAgree;

    /**
     * HTML fragment appended at the end of the page; its anchors open through hyperlinkUpdate like
     * every other link in the pane.
     */
    private final static String ACKNOWLEDGEMENTS = "National Science Foundation (NSF): <a href=https://www.nsf.gov/awardsearch/showAward?AWD_ID=1633286&HistoricalAwards=false>SMA-1633286</a>, " +
      "<a href=https://www.nsf.gov/awardsearch/showAward?AWD_ID=0612129>IIS-0612129</a>, " +
      "NSFDACS-10P1303; " +
      "<a href=http://www.geovista.psu.edu/NEVAC/>NEVAC</a>; " +
      "Thomson Reuters Citation Analysis Research Grant (<a href=http://www.asis.org/awards/isi_citation.html>2002</a>)" +
      "<br>&nbsp;&nbsp;&nbsp;&nbsp;Elsevier; Higher Education Press; IMS Health; Pfizer; Microsoft Azure Sponsorship";

    /**
     * Everything, including the network lookups, runs inside one try block. A malformed banner
     * address raises MalformedURLException or URISyntaxException, which skips the rest of the
     * layout, so the frame is never shown.
     */
    public AboutFrame(String versionId, String builtDateStr, String expireStr, boolean showAgree, String dataPath, BurstSettings settings, String workspace) {

        setTitle("CiteSpace: Welcome!");

        this.showAgree = showAgree;
        this.dataPath = dataPath;
        this.settings = settings;
        this.workspace = workspace;
        agreed = false;

        String expireDateStr;
        // With debug logging on, the expiration cell reads "N/A" instead of the supplied string.
        if (AppSettings.debugLogging) {
            expireDateStr = "N/A";
        } else {
            expireDateStr = expireStr;
        }

        String host = "";
        try {

            // Retrieve the local IP address of this machine.
            InetAddress address;
            try {
                address = InetAddress.getLocalHost();
            } catch (UnknownHostException e) {
                // A host name that cannot be resolved falls back to the loopback address, so the
                // host cell is still filled.
                address = InetAddress.getLoopbackAddress();
            }
            byte[] ipAddr = address.getAddress();
            for (int i = 0; i < ipAddr.length; i++) {
                if (i > 0) {
                    host += ".";
                }
                // Masking turns the signed byte into 0 to 255, so -64 prints as 192; an IPv6
                // address gives 16 dotted numbers.
                host += ipAddr[i] & 0xFF;
            }

            String publicIp = getPublicIp(),    // retrieve the public IP address of the computer
                   thisMachine = address.getHostName() + " " + publicIp;
                   host = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Host: " + thisMachine + "<br>";
                   // This labelled form goes into the system table, while the HTML-indented form
                   // above is not used in the page.
                   thisMachine = "Host: " + thisMachine;
            Container cp = getContentPane();
            cp.setLayout(new BorderLayout());
            JPanel graphicsPanel = null;
            String newInfo = "";
            // Blocks on the network while the frame is being built; a failed fetch comes back with
            // status "unconnected" rather than throwing.
            AppSettings versionInfo = fetchVersionInfo();
            // The status line of the version file must read exactly "on"; the default "off" and
            // the failure value "unconnected" both skip the news and banners.
            if (versionInfo.autoUpdate.equals("on")) {
                String userName = versionInfo.userName;
                // The "highlights" value is inserted into the HTML as is, so any markup the server
                // sends is rendered.
                newInfo = "" + versionInfo.hostName;

                // deal with new banner
                String[] labels = versionInfo.labels;
                URL[] imageURL = new URL[labels.length];
                BufferedImage[] image = new BufferedImage[labels.length];
                JLabel[] imageLabels = new JLabel[labels.length];

                // One row with a column for every label, including labels whose image later fails
                // to load.
                graphicsPanel = new JPanel(new GridLayout(1, labels.length));
                for (int i = 0; i < labels.length; i++) {
                    imageURL[i] = new URI(labels[i]).toURL();
                    try {
                        image[i] = ImageIO.read(imageURL[i]);
                    } catch (IOException e) {
                        System.err.println("About: " + e.getMessage());
                    }
                    // An image that fails to read, or that ImageIO cannot decode, gets no label,
                    // leaving its grid cell empty.
                    if (image[i] == null) continue;

                    double scaleFactor = 0.6;
                    // Each banner is drawn at 60 percent; a 500 by 200 image becomes 300 by 120.
                    int w = (int) (scaleFactor * image[i].getWidth());
                    int h = (int) (scaleFactor * image[i].getHeight());
                    Image scaledInstance = image[i].getScaledInstance(w, h, Image.SCALE_SMOOTH);
                    BufferedImage bufferedImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
                    Graphics2D graphics2D = bufferedImage.createGraphics();

                    graphics2D.drawImage(scaledInstance, 0, 0, null);
                    graphics2D.dispose();
                    // The scaled copy is rendered into an ARGB buffer so the icon gets a fully
                    // drawn image rather than the lazily produced scaled instance.
                    image[i] = bufferedImage;
                    imageLabels[i] = new JLabel(new ImageIcon(image[i]));

                    graphicsPanel.add(imageLabels[i]);
                } // end of the new banner
            } // end of auto update
            htmlPane = new JEditorPane();
            htmlPane.setEditable(false);
            htmlPane.addHyperlinkListener(this);
            htmlPane.setContentType("text/html;charset=utf-8");
            htmlPane.setText("<html><body style=\"background-color:#f0f0f0\"><h1>&nbsp;&nbsp;" +
                       "<b><i><a href=https://download.example>CiteSpace</a></i></b>" +
                       "<span style=\"font-size: 0.5em\">&nbsp;&nbsp;&nbsp;(c) 2003-" + Calendar.getInstance().get(Calendar.YEAR) +
                       " Alex Morgan. All rights reserved.</span></h1><hr>" +
                       newInfo +
                       "<h3>&nbsp;&nbsp;System Information</h3>" +
                       "<table align=\"center\" border=1 >" +
                       "<th>CiteSpace " + versionId + "</th>" +
                       "<th>" + System.getProperty("os.name") + " (" + System.getProperty("user.country") + "/" + System.getProperty("user.language") + ")</th>" +
                       "<th>Java " + System.getProperty("java.runtime.version") +
                       " (" + System.getProperty("sun.arch.data.model") + "-bit)</th>" +
                       "<tr><td align=\"center\">Built: " + builtDateStr + "</td>" +
                            "<td align=\"center\">Processors: " + Runtime.getRuntime().availableProcessors() + "</td>" +
                            "<td align=\"center\">" + System.getProperty("java.vm.name") + "</td></tr>" +
                       "<tr><td align=\"center\">Expire: " + expireDateStr + "</td>" +
                            "<td align=\"center\">" + thisMachine + "</td>" +
                            "<td align=\"center\">Java Home: " + System.getProperty("java.home") + "</td></tr></table>" +
                       "<h3>&nbsp;&nbsp;Key Publications</h3>" +
                       "<ol><li>Morgan, A. (2020) <a href=https://www.frontiersin.org/articles/10.3389/frma.2020.607286/full>A Glimpse of the First Eight Months of the COVID-19 Literature on Microsoft Academic Graph.</a> Front. Res. Metr. Anal. 5:607286.</li>" +
                       "<li>Morgan, A., Rivera, J. (2019) <a href=https://journals.plos.org/plosone/article?id=10.1371/journal.pone.0223994>Visualizing a field of research: A methodology of systematic scientometric reviews.</a> PLoS ONE, 14(10):e0223994.</li>" +
                       "<li>Morgan, A. (2017) <a href=https://www.researchgate.net/publication/313991204_Science_Mapping_A_Systematic_Review_of_the_Literature>Science mapping: A systematic review of the literature.</a> JDIS, 2(2), 1-40.</li>" +
                       "<li>Morgan, A. (2016) <a href=https://www.novapublishers.com/catalog/product_info.php?products_id=59973>CiteSpace: A Practical Guide for Mapping Scientific Literature</a>. Nova Science Publishers.</li>" +
                       "<li>Morgan, A. et al. (2010) <a href=http://dx.doi.org/10.1002/asi.21309>The structure and dynamics of co-citation clusters: A multiple-perspective co-citation analysis.</a> JASIST, 61(7), 1386-1409.</li>" +
                       "<li>Morgan, A. (2006) <a href=http://dx.doi.org/10.1002/asi.20317>CiteSpace II: Detecting and visualizing emerging trends and transient patterns in scientific literature.</a> JASIST, 57(3), 359-377.</li>" +
                       "<li>Morgan, A. (2004) <a href=https://www.pnas.org/content/pnas/101/suppl_1/5303.full.pdf>Searching for intellectual turning points: Progressive Knowledge Domain Visualization.</a> Proc. Nat. Acad. Sci., 101(Suppl.), 5303-5310.</li>" +
                       "<li><b>Morgan, A. (2010) <a href=https://patents.google.com/patent/US20110295903A1/en?oq=us20110295903A1>System and method for automatically generating systematic reviews of a scientific field.</a> US Patent US20110295903A1.</b></li></ol>" +
                       "<h3>&nbsp;&nbsp;Acknowledgements</h3>" +
                       "&nbsp;&nbsp;&nbsp;&nbsp;" + ACKNOWLEDGEMENTS +
                       "</body></html>");
            htmlPane.setCaretPosition(0); // place caret at top to avoid autoscroll

            englishButton = new JButton("English");
            englishButton.setToolTipText("English \u2194 \u4e2d\u6587");

            // In agreement mode, Disagree gets its own exit listener; otherwise only a Close
            // button exists and disagreeButton stays null.
            if (showAgree) {
                actionButton = new JButton("Agree");
                disagreeButton = new JButton("Disagree");
                disagreeButton.addActionListener(new DisagreeExitListener(this));
            } else {
                actionButton = new JButton("Close");
            }

            englishButton.addActionListener(new LanguageToggleListener(this));
            // The same ValidateListener serves both modes; the flag tells it whether to run the
            // license check or just close.
            actionButton.addActionListener(new ValidateListener(this, showAgree));

            // layout
            JPanel content = new JPanel(new BorderLayout());
            content.add(new JScrollPane(htmlPane), BorderLayout.CENTER);
            // graphicsPanel is null when the status was not "on", so the banner row is omitted.
            if (graphicsPanel != null) {
                content.add(graphicsPanel, BorderLayout.SOUTH);
            }
            cp.add(content, BorderLayout.CENTER);

            JPanel bottom = new JPanel();
            JLabel warning = new JLabel("This version of CiteSpace is for personal use only. Use it at your own risk.");
            warning.setForeground(Color.red);
            bottom.add(warning);
            // The language toggle only appears next to Agree/Disagree.
            if (showAgree) {
                bottom.add(englishButton);
            }
            bottom.add(actionButton);
            if (disagreeButton != null) {
                bottom.add(disagreeButton);
            }
            cp.add(bottom, BorderLayout.SOUTH);
            cp.setBackground(new Color(240, 252, 246));

            // initialize frame attributes
            setLocationRelativeTo(null);
            // Closing the window disposes only this frame; accept sets exit-on-close on the main
            // window instead.
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            setExtendedState(MAXIMIZED_BOTH);
            setVisible(true);
        } catch (IOException | URISyntaxException e) {
            // Reports failures from building the banner URLs; the frame remains hidden.
            System.err.println("About(300): " + e.getMessage());
        }
    }

    /**
     * Retrieve the public IP address of the host computer.
     * @return the public IP address, or "0.0.0.0" if it cannot be retrieved
     */
    private static String getPublicIp() {

        BufferedReader in = null;
        // Value returned whenever the lookup or the reading fails.
        String publicIp = "0.0.0.0";
        try {
            URL url = new URI("https://checkip.amazonaws.com").toURL();
            URLConnection connection = url.openConnection();
            // Waits at most ten seconds to connect; no read timeout is set.
            connection.setConnectTimeout(10 * 1000);
            InputStream is = connection.getInputStream();
            in = new BufferedReader(new InputStreamReader(is));
            // Only the first line of the reply is used, and it is returned without trimming.
            String ip = in.readLine();
            is.close();
            in.close();
            return ip;
        } catch (MalformedURLException | URISyntaxException e) {
            System.err.println("Community(187): " + e.getMessage());
        } catch (IOException ex) {
            // Only failures whose message names the lookup host print a connection hint; other I/O
            // errors stay silent.
            if (ex.getMessage().contains("amazonaws.com")) {
                System.err.println("Check your internet connection.");
            }
        } finally {
            // Closes the reader on failure paths; after a successful read it has already been
            // closed once.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return publicIp;
    }

    /**
     * Called by ValidateListener after the Agree or Close click succeeds.
     */
    final void accept() {
        agreed = true;
        // The main window opens only in agreement mode; in the Close case the frame is just
        // disposed.
        if (agreed && showAgree == true) {
            CiteSpace citeSpace = new CiteSpace(dataPath);
            // From here on, closing the main window ends the application.
            citeSpace.setDefaultCloseOperation(EXIT_ON_CLOSE);
            citeSpace.setVisible(true);
        }
        dispose();
    }

    @Override
    public final void hyperlinkUpdate(HyperlinkEvent event) {
        // Only clicks act; hover enter and exit events are ignored.
        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            BrowserLauncher.openUrl(event.getURL().toExternalForm());
        }
    }
    /******************************************************
     * static methods
     *******************************************************/

    public static AppSettings fetchVersionInfo() {
        // Starts as "off" so a file without a status line never enables the news and banners.
        AppSettings appSettings = new AppSettings();
        appSettings.autoUpdate = "off";
        StringBuilder updateMessage = new StringBuilder();

        try {
            String jsonPage = "http://updates.example/citespace/current/version/versions.txt";

            URL json = new URI(jsonPage).toURL();
            URLConnection urlConnection = json.openConnection();
            BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String inputString;

            // Expects one tab-separated key and value per line, with lines starting with "#"
            // skipped; unknown keys are ignored.
            while ((inputString = in.readLine()) != null) {
                if (inputString.startsWith("#")) continue;
                String[] pair = inputString.split("\t");
                // A non-comment line without a tab throws here, ending the whole parse in the
                // catch below with the fields read so far kept.
                String value = pair[1];
                switch (pair[0]) {
                    case "major":
                        appSettings.versionMajor = value;
                        break;
                    case "minor":
                        appSettings.versionMinor = value;
                        break;
                    case "release":
                        appSettings.versionRevision = value;
                        break;
                    case "builtDate":
                        appSettings.buildTag = value;
                        break;
                    case "status":
                        appSettings.autoUpdate = value;
                        break;
                    case "valid":
                        String items = value;
                        // Splits on semicolons plus any following whitespace, so "a; b;c" adds a,
                        // b and c.
                        String[] valid = items.split(";[\\s]*");
                        for (String item : valid) {
                            appSettings.selectedItems.add(item);
                        }
                        break;
                    case "highlights":
                        appSettings.hostName = value;
                        break;
                    case "url":
                        appSettings.userName = value;
                        break;
                    case "images":
                        // Banner image addresses are separated by "#".
                        appSettings.labels = value.split("#");
                }
            }
            in.close();
        }
        catch (Exception e) {
            // Any failure, from the connection to a malformed line, marks the result
            // "unconnected".
            appSettings.autoUpdate = "unconnected";
        }
        return appSettings;
    }

    public static boolean isBuiltBefore(String tag) {
        Locale currentLocale = Locale.getDefault();
        // A missing tag means no newer build is known.
        if (tag == null) return false;
        DateFormat systemDate = DateFormat.getDateInstance(DateFormat.LONG, currentLocale);
        DateFormat usDate = DateFormat.getDateInstance(DateFormat.LONG, Locale.US);

        boolean result = false;
        try {
            // Both the tag and the running build date must be in the US long date style, whatever
            // the default locale.
            Date date1 = usDate.parse(tag);
            Date date2 = usDate.parse(CiteSpace.builtDate);
            // True only when the running build is strictly earlier than the server's tag; equal
            // dates give false.
            result = date2.before(date1);
        } catch (ParseException e) {
            // An unparseable date yields false.
            System.err.println("About(415): " + e.getMessage());
        }
        return result;
    }

    public static void checkForUpdates() {
        AppSettings versionInfo = fetchVersionInfo();
        // A null tag makes isBuiltBefore false, so the branch below reports that the check could
        // not run; an unparseable tag gives false too and falls through to the up-to-date message.
        if (isBuiltBefore(versionInfo.buildTag)) {
            final String output = "A new version " + versionInfo.getVersionString() + " is now available. Do you want to check the download webpage?";
            final String[] options = {"Yes, show me the download page", "No, not now"};
            final int selection = JOptionPane.showOptionDialog(null, output, "New Version Available", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
            // The first option has index 0, which equals YES_OPTION; closing the dialog returns a
            // different value and opens nothing.
            if (selection == JOptionPane.YES_OPTION) {
                BrowserLauncher.openUrl("https://download.example");
            }
        } else if (versionInfo.buildTag == null) {
            JOptionPane.showMessageDialog(null, "Unable to check for updates.");
        } else {
            JOptionPane.showMessageDialog(null, "Your version is up to date.");
        }
    }
}
