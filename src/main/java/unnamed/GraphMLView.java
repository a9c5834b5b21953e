/*
 * Loads a GraphML network into a node map and an edge list when constructed, then draws it scaled
 * to the panel: edges colored by year, nodes sized by frequency, and labels for the most frequent
 * nodes. The constructor asks for a file, parses it with a StAX event reader while tracking the
 * coordinate and year ranges, and builds a frame of controls. The controls' listeners write this
 * view's package-private fields and call repaint, and paintComponent reads those fields on every
 * paint. Overlays are two parallel lists of label sets and colors, and a node whose shortened
 * label appears in a set is recolored.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

public class GraphMLView extends ZoomablePanel {

    /**
     * Maps node id to GraphNode; the parser fills it, and paintComponent uses it to resolve edge
     * endpoints by id.
     */
    private Map nodes;
    /**
     * GraphEdge objects in document order; their source and target hold node ids, not node
     * references.
     */
    private ArrayList edges;
    /**
     * Bounding box of the node coordinates, truncated to int; both corners start at the origin, so
     * the box always includes 0 on each axis.
     */
    private java.awt.Point minCoord, maxCoord;
    /**
     * Set after the constructor's parse step; until it is true, paintComponent draws nothing but
     * the background.
     */
    private boolean dataLoaded;
    private boolean pendingUpdate;
    /**
     * Edge year bounds, updated while parsing. Because min only falls from 2000 and max only rises
     * from 1990, min stays at most 2000 and max at least 1990; with no edge years the span max -
     * min + 1 is -9.
     */
    private int minEdgeYear;
    private int maxEdgeYear;
    /**
     * Node year bounds start at 2100 and 1700, so the first node year between them sets both.
     */
    private int minNodeYear;
    private int maxNodeYear;
    private File graphFile;
    /**
     * Read by SizeSliderListener to update labelThreshold.
     */
    JSlider labelSlider;
    /**
     * Nodes with occurrences strictly above this value get a label; 900 is both the default and
     * the slider's starting value.
     */
    int labelThreshold;
    /**
     * Each entry is a Set of label strings drawn in the color at the same index of overlayColors,
     * so both lists must grow and shrink together.
     */
    ArrayList overlays;           // overlay sets
    ArrayList overlayColors;      // colors of the overlays
    JColorChooser colorChooser;   // for choosing a new background color
    /**
     * Looked up by lowercase name; its size of twelve also caps the number of overlays.
     */
    Map namedColors;              // supported color names
    /**
     * The slider value divided by 100; the starting value of 0.01 matches the slider's initial
     * value of 1.
     */
    float edgeAlpha;              // transparency of edges

    JSlider edgeTransparencySlider;

    /**
     * True draws filled circles and false draws outlines; FilledToggleListener flips it.
     */
    boolean filled;

    /**
     * Runs the whole load; if the file chooser returns null, no graph is read and no frame is
     * built, so this panel is never shown.
     */
    public GraphMLView() {

        // set the default background color
        setBackground(Color.lightGray);

        // initialize the data structures for loading a graph
        nodes = new HashMap();
        edges = new ArrayList();
        dataLoaded = false;
        pendingUpdate = false;

        // initialize other unique properties of this subclass, not shared with Zoomable
        minCoord = new java.awt.Point(0, 0);
        maxCoord = new java.awt.Point(0, 0);
        minEdgeYear = 2000;
        maxEdgeYear = 1990;
        minNodeYear = 2100;
        maxNodeYear = 1700;
        edgeAlpha = 0.01f;
        filled = true;

        labelThreshold = 900;
        overlays = new ArrayList();
        overlayColors = new ArrayList();
        namedColors = new HashMap();
        namedColors.put("red", Color.red);
        namedColors.put("green", Color.green);
        namedColors.put("yellow", Color.yellow);
        namedColors.put("pink", Color.pink);
        namedColors.put("blue", Color.blue);
        namedColors.put("orange", Color.orange);
        namedColors.put("cyan", Color.cyan);
        namedColors.put("magenta", Color.magenta);
        namedColors.put("white", Color.white);
        namedColors.put("black", Color.black);
        namedColors.put("darkgray", Color.darkGray);
        namedColors.put("gray", Color.gray);

        // choose the graph file we are going to load
        graphFile = chooseFile(true);
        // load all nodes and edges
        if (graphFile != null)
        {
            // Declared outside the try so the finally block can close it whether parsing succeeds
            // or fails.
            InputStream in = null;
            try {

                final XMLInputFactory inputFactory = XMLInputFactory.newInstance();
                // do not resolve external entities
                inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
                System.err.println("Loading graphml ...");

                /// Setup a new eventReader
                in = new FileInputStream(graphFile);
                final XMLEventReader eventReader = inputFactory.createXMLEventReader(in);

                // Hold the node or edge whose element is currently open; data elements are applied
                // to whichever is non-null, and the matching end tag stores and clears it.
                GraphNode gnode = null;
                GraphEdge gedge = null;

                // Read XML document
                while (eventReader.hasNext()) {
                    XMLEvent event = eventReader.nextEvent();

                    // The body runs once per event; each break only ends the handling of that
                    // event, so a "key" start element skips the checks below.
                    for (;;) {


                        if (event.isStartElement()) {
                            final StartElement startElement = event.asStartElement();
                            final String qName = startElement.getName().getLocalPart();

                            if (qName.equals("key"))
                                break;

                            if (qName.equals("node")) {

                                // get node id
                                final Iterator<Attribute> attributes = startElement.getAttributes();

                                // The node id is taken from the element's first attribute,
                                // whatever that attribute is named.
                                Attribute attribute = attributes.next();
                                // Each node gets an empty ArticleRecord so that author and year
                                // data can be set on it later.
                                gnode = new GraphNode(attribute.getValue(), 0);
                                gnode.article = new ArticleRecord();
                                break;

                            } else if (qName.equals("edge")) {
                                final Iterator<Attribute> attributes = startElement.getAttributes();

                                gedge = new GraphEdge();

                                while (attributes.hasNext()) {
                                    final Attribute attribute = attributes.next();

                                    String name = attribute.getName().getLocalPart();
                                    // Only the source and target attributes of an edge are
                                    // stored.
                                    if (name.equals("source"))
                                        gedge.source = attribute.getValue();
                                    else if (name.equals("target"))
                                        gedge.target = attribute.getValue();
                                }
                            }

                            if (qName.equals("data")) {

                                final Iterator<Attribute> attributes = startElement.getAttributes();

                                while (attributes.hasNext()) {
                                    final Attribute attribute = attributes.next();

                                    String name = attribute.getName().getLocalPart();
                                    String content;
                                    // The element's text is read by consuming the very next event,
                                    // so that event must be the character content; the value of
                                    // the key attribute picks which field receives it.
                                    if (gnode != null && name.equals("key")) {
                                        content = eventReader.nextEvent().asCharacters().getData();

                                        // Example: an x of "120.7" sets posX to 120.7 and, if that
                                        // exceeds the current maximum, sets maxCoord.x to 120 by
                                        // truncation.
                                        if (attribute.getValue().equals("x")) {
                                            float x = Float.parseFloat(content);
                                            gnode.posX = x;
                                            if (x < minCoord.x)
                                                minCoord.x = (int) x;
                                            if (x > maxCoord.x)
                                                maxCoord.x = (int) x;
                                        }
                                        if (attribute.getValue().equals("y")) {
                                            float y = Float.parseFloat(content);
                                            gnode.posY = y;
                                            if (y < minCoord.y)
                                                minCoord.y = (int) y;
                                            if (y > maxCoord.y)
                                                maxCoord.y = (int) y;
                                        }
                                        if (attribute.getValue().equals("freq")) {
                                            // The frequency may be written as a decimal; it is
                                            // parsed as a float and truncated, so "12.9" gives 12.
                                            gnode.occurrences = (int) Float.parseFloat(content);
                                        }
                                        if (attribute.getValue().equals("centrality")) {
                                            gnode.centrality = Double.parseDouble(content);
                                        }
                                        if (attribute.getValue().equals("label")) {
                                            gnode.label = content;
                                        }
                                        if (attribute.getValue().equals("author")) {
                                            gnode.article.setAuthors(content);
                                        }
                                        if (attribute.getValue().equals("year")) {
                                            // The year is parsed as an int for the range bounds
                                            // but stored on the article as the original text.
                                            int year = Integer.parseInt(content);
                                            gnode.article.setYear(content);
                                            if (year < minNodeYear)
                                                minNodeYear = year;
                                            if (year > maxNodeYear)
                                                maxNodeYear = year;
                                        }
                                    }

                                    // Edge data is applied only while an edge element is open,
                                    // just as node data above needs an open node.
                                    if (gedge != null && name.equals("key")) {
                                        content = eventReader.nextEvent().asCharacters().getData();

                                        if (attribute.getValue().equals("weight")) {
                                            Float.parseFloat(content);
                                        }
                                        if (attribute.getValue().equals("year")) {
                                            int year = Integer.parseInt(content);
                                            // Example with the starting bounds 1990 and 2000: an
                                            // edge year of 2005 raises maxEdgeYear to 2005 and
                                            // leaves minEdgeYear at 2000.
                                            gedge.year = year;
                                            if (year > maxEdgeYear)
                                                maxEdgeYear = year;
                                            if (year < minEdgeYear)
                                                minEdgeYear = year;
                                        }
                                    }
                                }
                            }
                        }

                        if (event.isEndElement()) {
                            final EndElement endElement = event.asEndElement().asEndElement();
                            final String qName = endElement.getName().getLocalPart();

                            // The closing node tag stores the node under its id; a repeated id
                            // replaces the earlier node.
                            if (qName.equals("node")) {
                                nodes.put(gnode.id, gnode);
                                gnode = null;
                            }

                            if (qName.equals("edge")) {
                                edges.add(gedge);
                                gedge = null;
                            }
                        }
                        break;
                    }
                }
            } catch (FileNotFoundException ex) {
                Logger.getLogger(GraphMLView.class.getName()).log(Level.SEVERE, null, ex);
            } catch (XMLStreamException ex) {
                Logger.getLogger(GraphMLView.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ex) {
                        Logger.getLogger(GraphMLView.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }

            // Set even when parsing stopped on a caught exception, so whatever was read before the
            // failure is drawn.
            dataLoaded = true;
        }

        // setup the GUI of the viewer
        if (graphFile != null) {
            final JFrame frame = new JFrame("CiteSpace: View a Network in GraphML: " + graphFile.getAbsolutePath());
            Container container = frame.getContentPane();
            container.setLayout(new BorderLayout());

            // Range 1 to 1000, starting at labelThreshold so the slider and the field agree before
            // any change.
            labelSlider = new JSlider(JSlider.HORIZONTAL, 1, 1000, labelThreshold);
            labelSlider.setMajorTickSpacing(25);
            labelSlider.setPaintTicks(true);
            labelSlider.setPaintLabels(false);
            SizeSliderListener labelSliderListener = new SizeSliderListener(this);
            labelSlider.addChangeListener(labelSliderListener);

            // Range 0 to 100, starting at 1, which TransparencySliderListener maps to an edgeAlpha
            // of 0.01, the constructor's value.
            edgeTransparencySlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 1);
            edgeTransparencySlider.setMajorTickSpacing(25);
            edgeTransparencySlider.setPaintTicks(true);
            edgeTransparencySlider.setPaintLabels(false);
            TransparencySliderListener edgeTransparencySliderListener = new TransparencySliderListener(this);
            edgeTransparencySlider.addChangeListener(edgeTransparencySliderListener);

            JLabel sliderLabel = new JLabel("Labeling Threshold");

            JButton addWosOverlay = new JButton("Add an Overlay Graph");
            addWosOverlay.setToolTipText("Add up to 3 subgraphs as overlays, starting from smallest graphs");
            OverlayButtonListener addWosOverlayListener = new OverlayButtonListener(this);
            addWosOverlay.addActionListener(addWosOverlayListener);

            JButton clearOverlays = new JButton("Clear Overlays");
            clearOverlays.setToolTipText("Remove existing overlay graphs");
            ClearOverlaysListener clearOverlaysListener = new ClearOverlaysListener(this);
            clearOverlays.addActionListener(clearOverlaysListener);

            JButton toggleFilled = new JButton("Filled/Open");
            toggleFilled.setToolTipText("Toggle the choice of filled or open circles");
            FilledToggleListener toggleFilledListener = new FilledToggleListener(this);
            toggleFilled.addActionListener(toggleFilledListener);

            JButton replaceBackground = new JButton("Background Color");
            replaceBackground.setToolTipText("Choose the background color");
            BackgroundColorListener replaceBackgroundListener = new BackgroundColorListener(this);
            replaceBackground.addActionListener(replaceBackgroundListener);

            JPanel jPanel6 = new JPanel();
            jPanel6.add(sliderLabel);
            jPanel6.add(labelSlider);
            jPanel6.add(addWosOverlay);
            jPanel6.add(clearOverlays);
            jPanel6.add(replaceBackground);
            jPanel6.add(new JLabel("Transparency (Edges)"));
            jPanel6.add(edgeTransparencySlider);
            jPanel6.add(toggleFilled);

            JPanel jPanel = new JPanel();
            jPanel.setLayout(new BorderLayout());
            jPanel.add(jPanel6, BorderLayout.NORTH);
            // The zoom control comes from ZoomablePanel, as do the scroll bars and the screen size
            // used below.
            jPanel.add(zoomScroll, BorderLayout.SOUTH);
            // This panel fills the center, the controls go north, and the scroll bars go east and
            // south.
            container.add(this, BorderLayout.CENTER);
            container.add(jPanel, BorderLayout.NORTH);
            container.add(verticalScroll, BorderLayout.EAST);
            container.add(horizontalScroll, BorderLayout.SOUTH);
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.setSize(new Dimension(this.screenWidth, this.screenHeight));
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        }
    }

    /** used for choosing a file of data or graph
     * @param single    file or folder
     * @return newly selected file or folder
     */
    final File chooseFile(boolean single) {

        // A single file is picked through DataFileSet and returned as chosen there.
        if (single) {
            final DataFileSet graphFrame = new DataFileSet();
            graphFrame.selectedFile = graphFrame.chooseFile("Select a File in GraphML Format");
            return graphFrame.selectedFile;
        }

        File selectedFolder = null;
        // choose a folder
        final JFileChooser folderChooser = new JFileChooser(System.getProperty("user.home"), new ChooserView());
        folderChooser.setDialogTitle("Select a Directory of Data Files in WoS Format");
        folderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = folderChooser.showOpenDialog(null);
        // Only an explicit cancel shows a message and returns null; any other return code returns
        // getSelectedFile.
        if (returnVal == JFileChooser.CANCEL_OPTION) {
            JOptionPane.showMessageDialog(this, "File selection is canceled!");
        } else {
            selectedFolder = folderChooser.getSelectedFile();
        }
        return selectedFolder;
    }

    /**
     * Renders the loaded network: edges, nodes and labels.
     * @param g original graphics
     */
    @Override
    public void paintComponent(Graphics g) {

        super.paintComponent(g);
        final Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);

        // A linear map from graph to screen sends minCoord to 50 and maxCoord to screenWidth - 50
        // (screenHeight - 50 for y). Example: a width of 1000 and an x range of 0 to 450 give wm =
        // 2 and bm = 50, so x 450 lands at 950.
        final float wm = (float) (screenWidth - 100) / (maxCoord.x - minCoord.x);
        final float bm = 50 - wm * minCoord.x;
        final float hm = (float) (screenHeight - 100) / (maxCoord.y - minCoord.y);
        final float dm = 50 - hm * minCoord.y;

        if (dataLoaded) {
            // color code per year
            final ColorPair colorPairs [] = ColorPair.createPalette(50);

            // One color per edge year; Math.max keeps the length at zero when no edge year has
            // widened the inverted starting bounds.
            Color yearPalette[] = new Color[Math.max(0, maxEdgeYear - minEdgeYear + 1)];
            for (int i = 0; i < yearPalette.length; i++) {
                // Hue spreads from 0 to 0.85 across the years, and brightness alternates between
                // 0.9 and 0.7 on neighboring years. Example: five years give hues 0, 0.2125,
                // 0.425, 0.6375 and 0.85.
                final float p = 0.85f * i / (yearPalette.length - 1);
                if (i % 2 == 0) {
                    yearPalette[i] = Color.getHSBColor(p, 0.8f, 0.9f);
                } else {
                    yearPalette[i] = Color.getHSBColor(p, 0.8f, 0.7f);
                }
            }

            // a) draw edges
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                    edgeAlpha));
            // Edges are drawn first at edgeAlpha, so the nodes drawn afterward at 0.7 opacity
            // cover them.
            Iterator edgeIterator = edges.iterator();
            while (edgeIterator.hasNext()) {
                final GraphEdge edge = (GraphEdge) edgeIterator.next();
                final GraphNode source = (GraphNode) nodes.get(edge.source);
                final GraphNode target = (GraphNode) nodes.get(edge.target);

                int year = edge.year;
                try {
                    // The second color replaces the first, and index maxEdgeYear - year gives the
                    // newest year entry 0; if either index falls outside its array, the edge is
                    // drawn gray.
                    g2d.setColor(colorPairs[50 - maxEdgeYear + year - 1].startColor);
                    g2d.setColor(yearPalette[maxEdgeYear - year]);
                } catch (ArrayIndexOutOfBoundsException ex) {
                    g2d.setColor(Color.gray);
                }

                g2d.drawLine((int) (wm * source.posX + bm),
                        (int) (hm * source.posY + dm),
                        (int) (wm * target.posX + bm),
                        (int) (hm * target.posY + dm));

            }

            // b) draw nodes
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                    0.7f));
            final Iterator nodeIterator = nodes.keySet().iterator();
            final ArrayList nodesForLabeling = new ArrayList();

            final ColorPair[] colorPairs2 = ColorPair.createPalette(50);

            final Color yearPalette2[] = ColorPalettes.buildReversedPalette(maxNodeYear - minNodeYear + 1);

            // Once any overlay exists, every node starts light gray and only overlay matches get a
            // color, replacing the year and centrality colors.
            boolean highlight = false;

            // overlays
            if (overlays.size() > 0) {
                highlight = true;
            }
            int overlapping = 0;

            while (nodeIterator.hasNext()) {
                final String key = (String) nodeIterator.next();
                final GraphNode node = (GraphNode) nodes.get(key);
                // The node palette is indexed by maxNodeYear - year, so the newest year uses entry
                // 0.
                final int year = node.getYear();
                try {
                    g2d.setColor(colorPairs2[50 - maxNodeYear + year - 1].startColor);

                    // state: year. age
                    g2d.setColor(yearPalette2[maxNodeYear - year]);

                    // state: centrality sorting
                    if (node.centrality > 0.05) {
                        g2d.setColor(Color.pink);
                    }

                    if (highlight) {
                        g2d.setColor(Color.lightGray);
                        // find if a node is in the overlay graph
                        for (int i = 0; i < overlays.size(); i++) {
                            final Set overlay = (Set) overlays.get(i);
                            // The node label is cut to its first five comma-separated parts, each
                            // trimmed and rejoined with ", ", the same shape loadWosOverlay
                            // builds, e.g. "Smith J, 2005, J NAME, V12, P34". A label with fewer
                            // than five parts throws the index exception, and the node is drawn
                            // gray.
                            final String[] tokens = node.label.split(",");
                            final StringBuilder myLabel = new StringBuilder();
                            for (int j = 0; j < 5; j++) {
                                myLabel.append(tokens[j].trim());
                                if (j < 4) {
                                    myLabel.append(", ");
                                }
                            }
                            // Overlays are tested in order, so the last set that contains the node
                            // decides its color; overlapping counts every match during this paint.
                            if (overlay.contains(myLabel.toString())) {
                                g2d.setColor((Color) overlayColors.get(i));
                                overlapping++;
                            }
                        }
                    }

                } catch (ArrayIndexOutOfBoundsException ex) {
                    g2d.setColor(Color.gray);
                }

                // Diameter grows with the log of frequency: 0 occurrences give 1 pixel and 100
                // give 4.
                int diameter = (int) Math.log(node.occurrences + Math.E);

                if (filled) {
                    // The circle is centered on the mapped point; diameter / 2 uses integer
                    // division.
                    g2d.fillOval(
                            (int) (wm * node.posX + bm - diameter / 2),
                            (int) (hm * node.posY + dm - diameter / 2),
                            diameter,
                            diameter);
                } else {
                    g2d.drawOval(
                            (int) (wm * node.posX + bm - diameter / 2),
                            (int) (hm * node.posY + dm - diameter / 2),
                            diameter,
                            diameter);
                }

                if (node.occurrences > labelThreshold) {
                    // Label candidates are copies holding screen coordinates, with the article's
                    // authors as their text, so the label pass needs no further mapping.
                    GraphNode graphNode = new GraphNode(node.id, 0);
                    graphNode.posX = wm * node.posX + bm;
                    graphNode.posY = hm * node.posY + dm;
                    graphNode.label = node.article.authors;
                    nodesForLabeling.add(graphNode);
                }
            }    // end of while

            if (overlapping > 0) {
                // Printed to standard error on every paint in which a node matched.
                System.err.println("GraphMLView(406): " + overlapping + " items added.");
            }

            // c) draw labels
            final Font headlineFont = new Font("Calibri", Font.BOLD, 12);
            // Labels are drawn after every node, so no circle covers them.
            g2d.setColor(Color.darkGray);
            Iterator iterator = nodesForLabeling.iterator();
            while (iterator.hasNext()) {
                final GraphNode gNode = (GraphNode) iterator.next();
                TextRenderer.drawBackedText(g2d, headlineFont, gNode.label,
                        (int) gNode.posX, (int) gNode.posY,
                        1f, Color.darkGray, Color.white, 0.8f, null);
            }

        } // end of if dataLoaded
    }

    /**
     * Loads an overlay from a directory of data files in WoS format.
     */
    final void loadWosOverlay() {
        // The same cap of twelve overlays as in OverlayButtonListener applies here.
        if (overlays.size() == namedColors.size()) {
            JOptionPane.showMessageDialog(null, "The maximum number of overlays has reached.");
            return;
        }

        java.io.FileReader input = null;
        try {
            // chooseFile(false) shows a directory chooser; a cancel returns null and ends the
            // load.
            final File wosDataFolder = chooseFile(false);
            if (wosDataFolder == null) {
                return;
            }
            if (!wosDataFolder.isDirectory()) {
                System.err.println("GraphMLView(627): invalid selection.");
                return;
            }
            // Only files accepted by DataFileFilter are read.
            final File[] files = wosDataFolder.listFiles(new DataFileFilter());

            final Set overlay = new HashSet();

            // Each file is scanned for tagged lines; a record's fields accumulate until its BP
            // line, which builds the label and resets them.
            for (File file : files) {
                input = new java.io.FileReader(file);
                final BufferedReader bufRead = new BufferedReader(input);
                String myLine = null;
                String au = "";
                String py = "";
                String jn = "";
                String vl = "";
                String label;

                while ((myLine = bufRead.readLine()) != null) {
                    myLine = myLine.trim();
                    if (myLine.startsWith("AU ")) {
                        // Commas are removed from the author so a node label still splits into
                        // five parts at the commas; "AU Smith, J" gives "Smith J".
                        au = myLine.substring(3).replaceAll(",", "");
                    } else if (myLine.startsWith("J9 ")) {
                        jn = myLine.substring(3);
                    } else if (myLine.startsWith("PY ")) {
                        py = myLine.substring(3);
                    } else if (myLine.startsWith("VL ")) {
                        vl = myLine.substring(3);
                    } else if (myLine.startsWith("BP ")) {
                        // Example: Smith J, 2005, J NAME, volume 12 and page 34 give "Smith J,
                        // 2005, J NAME, V12, P34", the form paintComponent rebuilds from node
                        // labels.
                        label = au + ", " + py + ", " + jn + ", V" + vl + ", P" + myLine.substring(3);
                        overlay.add(label);
                        // The fields are reset so a record missing a tag does not inherit the
                        // previous record's value.
                        au = "";
                        py = "";
                        jn = "";
                        vl = "";
                    }
                }
                input.close();
            }
            // The set is added before the color prompt, and an IOException skips both adds, so
            // overlays and overlayColors keep equal length.
            overlays.add(overlay);
            final String colorName = JOptionPane.showInputDialog(null,
                    "Choose a color for the new overlay:\nred, green, yellow, blue, pink, orange, black, white, darkgray, gray, cyan, magenta");
            // The name is matched case-insensitively; a cancelled or unknown name falls back to
            // blue.
            if (colorName != null && namedColors.containsKey(colorName.toLowerCase())) {
                overlayColors.add((Color) namedColors.get(colorName.toLowerCase()));
            } else {
                overlayColors.add(Color.blue);
            }

        } catch (IOException ex) {
            Logger.getLogger(GraphMLView.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                    Logger.getLogger(GraphMLView.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

        }

    }
}
