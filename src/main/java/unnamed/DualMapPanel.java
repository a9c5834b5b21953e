package unnamed;

import citespace.main.CiteSpace;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

/**
 * Inherits the zoom bar, the horizontal and vertical scroll bars and the screenWidth and
 * screenHeight fields from ZoomablePanel; the constructor places those bars around this panel in a
 * frame of its own.
 */
public final class DualMapPanel extends ZoomablePanel {

	// z scores of citation arcs, keyed by "citing cluster  >--->  cited cluster"
	private HashMap zScores;

	// JCR journal names mapped to record keys
	private HashMap citingIds;
	/**
	 * The two id maps use different keys. citingIds maps a row's uppercased title (column 6) to
	 * its record key, while citedIds maps the row's uppercased abbreviated label (column 1). So
	 * overlay citing names must match titles and cited names must match abbreviations; a repeated
	 * name keeps the key of the last row read.
	 */
	private HashMap citedIds;

	// JCR journal records keyed by record key
	private HashMap citingRecords;
	/**
	 * Both record maps hold JournalNode rows keyed by column 0 of the CSV. They stay null when the
	 * resource stream is missing.
	 */
	private HashMap citedRecords;

	/**
	 * Its float count grows by one for every cited base-map journal that collectJournalNodes finds
	 * in some overlay.
	 */
	private MatchCounter matchCounter;

	private Point pressPoint;
	private Point dragPoint;

	/**
	 * Gates the cluster shapes, journal dots, arcs, trajectories and top journal labels in
	 * paintComponent; the constructor starts it true.
	 */
	private boolean drawOverlays;
	private boolean metricsEnabled;

	private int baseYear;
	private int startYear;
	private int endYear;
	private int citedBaseYear;

	// upper bound for number of journal labels to draw
	private int topLabelCount;

	/**
	 * Point size of the top journal labels and of the arc captions in pass 1; the journal font
	 * spinner limits it to 0..50.
	 */
	int labelFontSize;
	/**
	 * Base point size of cluster labels, 0..100 through clusterLabelSpinner; drawClusterLabels
	 * adds a small term that depends on cluster size.
	 */
	int clusterLabelSize;

	// multiple overlays
	private ArrayList overlays;

	/**
	 * showBackgroundColorChooser and showOutlineColorChooser each store a fresh chooser here, so
	 * the field refers to whichever chooser was opened last.
	 */
	JColorChooser backgroundColorChooser;

	/**
	 * Twelve color names an overlay can be painted in; the three add-overlay methods also refuse a
	 * new overlay once the overlay count equals the size of this map.
	 */
	private Map namedColors;
	/**
	 * Keys are cluster ids as decimal strings "1" to "49"; an id outside that range finds no entry
	 * and yields a null color.
	 */
	private Map clusterColors;

	// a mapping between 12 months and their 2-digit code
	private Map monthCodes;

	// alpha blending factor for drawing transparent arcs
	float arcAlpha;

	/**
	 * Shows arcAlpha in thousandths as an integer from 0 to 1000, so the default 0.003 appears as
	 * 3.
	 */
	JSpinner arcAlphaSpinner;
	/**
	 * The two threshold spinners run over 0..10000 in steps of 10 and back citingLabelThreshold
	 * and citedLabelThreshold, which decide which journal ellipses and captions pass 1 draws.
	 */
	JSpinner citingThresholdSpinner;
	JSpinner citedThresholdSpinner;
	private SpinnerModel citingThresholdModel;
	private SpinnerModel citedThresholdModel;
	JTextField citingThresholdField;
	JTextField citedThresholdField;

	/**
	 * Chooses fillOval or drawOval for journal dots in drawJournalDots.
	 */
	private boolean filledCircles;

	/**
	 * When true, drawJournalDots colors each dot by its cluster column (column 11); when false, by
	 * its column 5 code. paintComponent also prints which of the two names is active.
	 */
	boolean useBlondel;
	/**
	 * True draws journal dots as circles; false writes the dot's cluster id as text at its
	 * position instead.
	 */
	boolean showCircles;

	// source clusters
	private HashMap citingSourceClusters;
	/**
	 * Maps the cluster column (column 11) of each row to the set of record keys in that cluster;
	 * buildClusterNodes turns the sets larger than minClusterSize into ClusterInfo entries.
	 */
	private HashMap citedSourceClusters;

	// subject categories
	private HashMap citingSubjects;
	/**
	 * Maps the column 5 code of each row to the set of record keys carrying that code.
	 */
	private HashMap citedSubjects;

	// blondel/VOS clusters
	private Map citingClusterNodes;
	/**
	 * Cluster id (Integer) to ClusterInfo, one entry per kept cluster; paint code, citationKey and
	 * the trajectories look clusters up here with Integer.parseInt of a record's cluster column.
	 */
	private Map citedClusterNodes;
	/**
	 * Word to a map from cluster id string to the word's summed count in that cluster, filled by
	 * accumulateClusterTerms and read by computeClusterTerms.
	 */
	private Map citingClusterTerms;
	private Map citedClusterTerms;

	// stop words for extracting cluster terms
	private HashSet stopWords;

	/**
	 * Outline drawn around cluster labels; drawClusterLabels falls back to white when this is
	 * null.
	 */
	Color outlineColor;
	/**
	 * Used as the text color of citing cluster labels in drawClusterLabels; citedArcColor plays
	 * the same role for cited cluster labels.
	 */
	Color citingArcColor;
	Color citedArcColor;

	/**
	 * When true, buildClusterNodes prints each cluster id with its member count to standard error.
	 */
	private static boolean verboseLogging = true;
	/**
	 * A cluster needs more than this many member keys to get a ClusterInfo, and a label box whose
	 * cluster size is below it is not drawn; with 5, a 6-member cluster is kept and a 5-member one
	 * dropped.
	 */
	private static int minClusterSize = 5;
	/**
	 * Caps the lines read from each base-map CSV, the header line included.
	 */
	private static int maxLines = 50000;
	private static Color defaultBackground = Color.black;

	/**
	 * Both strokes are built when arcs are first precomputed and handed to co-citation LinkStyle
	 * entries: solidStroke for pairs in one cluster, dashedStroke for pairs across clusters.
	 */
	private Stroke solidStroke;
	private Stroke dashedStroke;

	boolean labelsEnabled;
	private boolean showCitedJournals;

	// toggle between two main views: cluster of journals, and cluster of clusters
	private boolean useClusterPositions;

	private Color defaultOverlayColor;
	/**
	 * With 0, no cluster shapes are drawn. With 1, shapes are unfilled and get the cluster color
	 * as their fill argument; with 2, shapes are filled and get it as their outline argument.
	 * cycleColorMode steps 0, 1, 2, 0.
	 */
	private int colorMode;

	boolean showJournalLabels;
	/**
	 * When true, paintComponent draws each overlay's precomputed co-citation links at alpha 0.5.
	 */
	boolean showWithinClusterLinks;

	/**
	 * Counts and per-overlay sizes filled by updateMetrics and by arc precomputation, and printed
	 * to standard error.
	 */
	private NetworkStatistics metrics;

	// for debugging purposes
	private int recalcCount;

	/**
	 * Gate drawing of citing and cited trajectories; each overlay's trajectory is also computed on
	 * the first paint where its flag is true.
	 */
	boolean showCitingPaths;
	boolean showCitedPaths;
	boolean showClusterLabels;

	// a flag to control whether month should be used
	private int monthlyTimeScale;

	/**
	 * drawTrajectory writes these after every step bar, and paintComponent resets both to zero
	 * before it draws trajectories.
	 */
	private int lastLabelX;
	private int lastLabelY;

	private JRadioButton journalLabelsCheckBox;

	/**
	 * True averages journal positions per time key; false averages the centers of the clusters
	 * those journals belong to. Only trajectories computed after a change use the new level.
	 */
	private boolean journalLevelTrajectory;

	private JButton yrMthButton;
	/**
	 * toggleTrajectoryLevel rewrites this button's text to match journalLevelTrajectory.
	 */
	private JButton jcButton;
	private JLabel copyrightLabel;
	private JButton technicalPaperButton;

	// enable arc curving
	boolean useArcCurves;

	// snap-to-center radius
	int curveRadius;

	/**
	 * Backs curveRadius (0..500, step 5). In passes 1 to 3, an arc end farther than curveRadius
	 * from its cluster center is moved onto that center, and a radius of 0 also turns on the
	 * caption outlines along significant arcs.
	 */
	JSpinner snapRadiusSpinner;
	private SpinnerNumberModel snapRadiusModel;

	JButton colorByClusterButton;
	/**
	 * True paints each arc in marker.color, the color of its citing cluster; false keeps the
	 * overlay's fillColor paint.
	 */
	boolean colorByCluster;

	private boolean reloadFlag = false;
	private final boolean legacyMode;

	// number of articles (scaled) required for displaying a journal label
	int citingLabelThreshold;
	/**
	 * Pass 1 compares citingLabelThreshold with the record count of the citing source, and
	 * citedLabelThreshold with the overlay frequency of the cited name; counts at or above them
	 * get an ellipse ring and a caption.
	 */
	int citedLabelThreshold;

	// <String, Integer> containing citing-to-cited cluster link counts
	HashMap arcCounts;

	// if z-score arcs have been generated
	boolean arcsPrecomputed;

	// compute once and used it many times to speed up repainting
	private ArrayList citingLabelNodes;
	/**
	 * Cache of ClusterLabelBox entries for the citing map, built once by drawClusterLabels and
	 * emptied by clearCaches; citedLabelNodes does the same for the cited map.
	 */
	private ArrayList citedLabelNodes;
	/**
	 * Term2 entries for the top journals of each map, built once by drawTopLabels and emptied by
	 * clearCaches.
	 */
	private ArrayList citingTopLabels;
	private ArrayList citedTopLabels;
	/**
	 * ColorScheme dots for every base-map journal of each side, built by collectJournalNodes while
	 * empty and redrawn on each full paint.
	 */
	private ArrayList citingJournalNodes;
	private ArrayList citedJournalNodes;
	private ArrayList pendingNodes;
	/**
	 * These hold the JournalNode rows matched by overlays. paintComponent calls collectJournalNodes
	 * again while either list is empty.
	 */
	private ArrayList citingPathNodes;
	private ArrayList citedPathNodes;

	/**
	 * Set true once collectJournalNodes has run in paintComponent and false again by
	 * clearOverlays.
	 */
	boolean nodesReady;

	// a flag to indicate if refresh is required
	private boolean needsRecompute;

	/**
	 * markRefreshNeeded paints this button green.
	 */
	JButton refreshButton;

	/**
	 * arcAlphaField shows arcAlpha in thousandths and is not editable.
	 */
	private JTextField arcAlphaField;
	private SpinnerNumberModel arcAlphaModel;
	private SpinnerNumberModel journalFontModel;
	JSpinner journalFontSpinner;
	private SpinnerNumberModel clusterLabelModel;
	JSpinner clusterLabelSpinner;

	/**
	 * Switches cluster label sizing from a linear term in cluster size to a logarithmic one.
	 */
	boolean logScaleLabels;

	/**
	 * The bound fields start at the extreme double values. Only minX, maxX, minY and maxY are ever
	 * widened, by loadJournalRecords, and only from cited (right-hand) rows.
	 */
	private double citingMinX;
	private double citedMinX;
	private double citingMaxX;
	private double citedMaxX;
	private double minX;
	private double minY;
	private double maxX;
	private double maxY;
	private boolean coordinatesCached;

	private JRadioButton clusterLabelsCheckBox;

	// -------------------------------------------------------------------------
	public DualMapPanel() {

		legacyMode = false;
		coordinatesCached = false;
		citingMinX = citedMinX = Double.MAX_VALUE;
		citingMaxX = citedMaxX = Double.MIN_VALUE;

		minX = minY = Double.MAX_VALUE;
		maxX = maxY = Double.MIN_VALUE;

		// Starting scroll positions; once the controls are built, the zoom is scaled to 85% and
		// the vertical position is lowered by 150, to 250.
		horizontalScroll.setValue(160);
		verticalScroll.setValue(400);

		setBackground(defaultBackground);

		needsRecompute = true;
		useBlondel = true;
		showCircles = true;
		showClusterLabels = true;
		showCitingPaths = false; // turn them on manually on the GUI
		showCitedPaths = false;
		journalLevelTrajectory = true;
		arcsPrecomputed = false;

		// 0 keys citing trajectories by publication year and 1 by year plus a two-digit month;
		// only addWosOverlay reads it, so an overlay keeps the scale it was loaded with.
		this.monthlyTimeScale = 0; // yearly: 0; monthly: 1
		ClusterInfo.clearPendingRefresh();

		// addWosOverlay turns the first three letters of a PD line into a two-digit month through
		// this map; any other text becomes "00".
		monthCodes = new HashMap();
		monthCodes.put("JAN", "01");
		monthCodes.put("FEB", "02");
		monthCodes.put("MAR", "03");
		monthCodes.put("APR", "04");
		monthCodes.put("MAY", "05");
		monthCodes.put("JUN", "06");
		monthCodes.put("JUL", "07");
		monthCodes.put("AUG", "08");
		monthCodes.put("SEP", "09");
		monthCodes.put("OCT", "10");
		monthCodes.put("NOV", "11");
		monthCodes.put("DEC", "12");

		recalcCount = 1;
		metrics = new NetworkStatistics();

		showWithinClusterLinks = false;
		labelsEnabled = true;
		showCitedJournals = true;
		useClusterPositions = true;
		showJournalLabels = true;
		defaultOverlayColor = Color.magenta;
		colorMode = 0; // disabled

		citingSourceClusters = new HashMap();
		citedSourceClusters = new HashMap();
		citingSubjects = new HashMap();
		citedSubjects = new HashMap();
		citingClusterNodes = new HashMap();
		citedClusterNodes = new HashMap();
		citingClusterTerms = new HashMap();
		citedClusterTerms = new HashMap();

		citingLabelNodes = new ArrayList();
		citedLabelNodes = new ArrayList();
		citingTopLabels = new ArrayList();
		citedTopLabels = new ArrayList();
		citingPathNodes = new ArrayList();
		citedPathNodes = new ArrayList();

		citingJournalNodes = new ArrayList();
		citedJournalNodes = new ArrayList();
		pendingNodes = new ArrayList();

		matchCounter = new MatchCounter();

		drawOverlays = true;
		nodesReady = false;
		metricsEnabled = false;

		pressPoint = new Point(0, 0);
		dragPoint = new Point(0, 0);

		baseYear = 2000;
		startYear = 1990;
		endYear = 2100;

		citedBaseYear = 1700;

		// With 0.003, arcAlphaField shows 0.003 × 1000 = 3.0 and the alpha spinner starts at (int)
		// 3.
		arcAlpha = 0.003f;

		filledCircles = true;

		// At most this many journals per map, 30, receive top labels in drawTopLabels.
		topLabelCount = 30;

		labelFontSize = 8;
		clusterLabelSize = 12;
		logScaleLabels = false;

		// overlays are added to this list dynamically
		overlays = new ArrayList();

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

		clusterColors = new HashMap();
		clusterColors.put("1", Color.red);
		clusterColors.put("2", Color.green);
		clusterColors.put("3", Color.blue);
		clusterColors.put("4", Color.orange);
		clusterColors.put("5", Color.magenta);
		clusterColors.put("6", Color.cyan);
		clusterColors.put("7", Color.yellow);
		clusterColors.put("8", Color.pink);
		clusterColors.put("9", Color.gray);
		clusterColors.put("10", new Color(0, 0x99, 0xFF));
		clusterColors.put("11", new Color(204, 102, 0));
		clusterColors.put("12", new Color(0x8a, 0x45, 0));

		// shades of teal for the remaining cluster ids
		for (int i = 13; i < 50; i++) {
			// Builds teal shades with equal green and blue for ids 13..49: id 13 gives (int)
			// (60.45 - 32.5) = 27, and id 49 gives (int) (227.85 - 32.5) = 195.
			int value = (int) (4.65f * i + -32.5f);
			String key = String.valueOf(i);
			clusterColors.put(key, new Color(0, value, value));
		}

		citingArcColor = Color.orange;
		citedArcColor = Color.cyan;

		// outline color
		outlineColor = Color.black;

		// JCR journal to screen coordinate mappings
		final String citingPath = "/resources/jcr2011/citing.csv";
		final String citedPath = "/resources/jcr2011/cited.csv";

		loadJournalRecords(getClass().getResourceAsStream(citingPath), true, true);
		loadJournalRecords(getClass().getResourceAsStream(citedPath), false, false);

		// Must follow both loads, since buildClusterNodes reads the source-cluster and record maps
		// they fill.
		buildClusterMaps(true);
		buildClusterMaps(false);

		arcCounts = new HashMap();

		// reasonable default values
		citingLabelThreshold = 10;
		citedLabelThreshold = 100;

		// The panel builds and shows its own frame and adds itself at the center, so constructing
		// a DualMapPanel opens a window.
		final JFrame frame = new JFrame("CiteSpace: Dual-Map Overlays (v. 2.3) - Base Maps Built on JCR 2011");

		final Container contentPane = frame.getContentPane();
		contentPane.setLayout(new BorderLayout());

		clusterLabelModel = new SpinnerNumberModel(clusterLabelSize, 0, 100, 1);
		clusterLabelSpinner = new JSpinner(clusterLabelModel);
		clusterLabelSpinner.setPreferredSize(new Dimension(50, 30));
		clusterLabelSpinner.setToolTipText("Cluster label font size.");
		clusterLabelSpinner.addChangeListener(new ClusterLabelSpinnerListener(this));

		// The default radius equals the spinner maximum of 500.
		curveRadius = 500;
		snapRadiusModel = new SpinnerNumberModel(curveRadius, 0, 500, 5);
		snapRadiusSpinner = new JSpinner(snapRadiusModel);
		snapRadiusSpinner.setPreferredSize(new Dimension(50, 30));
		snapRadiusSpinner.setToolTipText("Adjust the radius so that entities outside the scope will be snapped to the centroid.");
		snapRadiusSpinner.addChangeListener(new TertiarySpinnerListener(this));

		arcAlphaField = new JTextField();
		arcAlphaField.setText(String.valueOf(arcAlpha * 1000.0f)); // display in 1/1000
		arcAlphaField.setEditable(false);

		arcAlphaModel = new SpinnerNumberModel((int) (arcAlpha * 1000.0f), 0, 1000, 1);
		arcAlphaSpinner = new JSpinner(arcAlphaModel);
		arcAlphaSpinner.setPreferredSize(new Dimension(50, 30));
		arcAlphaSpinner.setToolTipText("Adjust the transparency of arcs.");
		arcAlphaSpinner.addChangeListener(new ArcAlphaSpinnerListener(this));

		citingThresholdField = new JTextField();
		citingThresholdField.setText(String.valueOf(citingLabelThreshold));
		citingThresholdField.setEditable(false);

		citingThresholdModel = new SpinnerNumberModel(citingLabelThreshold, 0, 10000, 10);
		citingThresholdSpinner = new JSpinner(citingThresholdModel);
		citingThresholdSpinner.setPreferredSize(new Dimension(75, 30));
		citingThresholdSpinner.setToolTipText("Citing journal labeling threshold [0, 10000]");
		citingThresholdSpinner.addChangeListener(new PrimarySpinnerListener(this));

		citedThresholdField = new JTextField();
		citedThresholdField.setText(String.valueOf(citedLabelThreshold));
		citedThresholdField.setEditable(false);

		citedThresholdModel = new SpinnerNumberModel(citedLabelThreshold, 0, 10000, 10);
		citedThresholdSpinner = new JSpinner(citedThresholdModel);
		citedThresholdSpinner.setPreferredSize(new Dimension(75, 30));
		citedThresholdSpinner.setToolTipText("Cited journal labeling threshold [0, 10000]");
		citedThresholdSpinner.addChangeListener(new SecondarySpinnerListener(this));

		final JButton cocitationButton = new JButton("Cocitation Links");
		cocitationButton.setToolTipText("Show or hide co-citation links");
		cocitationButton.addActionListener(new ToggleCocitationLinksListener(this));

		clusterLabelsCheckBox = new JRadioButton("Cluster Labels");
		clusterLabelsCheckBox.setToolTipText("Show/hide cluster labels.");
		clusterLabelsCheckBox.setSelected(showClusterLabels);
		clusterLabelsCheckBox.addItemListener(new HighlightItemListener(this));

		final JButton logScalingButton = new JButton("log()");
		logScalingButton.setToolTipText("Rescale cluster label size");
		logScalingButton.addActionListener(new ToggleLogScaleLabelsListener(this));

		journalLabelsCheckBox = new JRadioButton("Journal Labels");
		journalLabelsCheckBox.setToolTipText("Show/hide journal titles.");
		journalLabelsCheckBox.setSelected(showJournalLabels);
		journalLabelsCheckBox.addItemListener(new DisplayItemListener(this));

		journalFontModel = new SpinnerNumberModel(labelFontSize, 0, 50, 1);
		journalFontSpinner = new JSpinner(journalFontModel);
		journalFontSpinner.setPreferredSize(new Dimension(50, 30));
		journalFontSpinner.setToolTipText("The font size of ournal labels");
		journalFontSpinner.addChangeListener(new SecondSpinnerListener(this));

		final JButton bordersButton = new JButton("Borders");
		bordersButton.setToolTipText("Cycle: No border; Border only; Filled");
		bordersButton.addActionListener(new CycleBordersAction(this));

		JButton withinClusterLinksButton = new JButton("Within-Cluster Links");
		withinClusterLinksButton.setToolTipText("Show or hide within-cluster links between co-cited journals");
		withinClusterLinksButton.addActionListener(new ToggleWithinClusterLinksListener(this));

		final JButton citingPathsButton = new JButton("Citing Paths");
		citingPathsButton.setToolTipText("Show or hide trajectories of citing patterns");
		citingPathsButton.addActionListener(new ToggleCitingPathsAction(this));

		final JButton citedPathsButton = new JButton("Cited Paths");
		citedPathsButton.setToolTipText("Show or hide trajectories of cited patterns");
		citedPathsButton.addActionListener(new ToggleCitedPathsAction(this));

		final JLabel journalLabelSize = new JLabel("Journal Labels:");
		journalLabelSize.setToolTipText("The slider controls the size of labels.");

		JButton addOverlayButton = new JButton("Add Overlay");
		addOverlayButton.setToolTipText("Add up to 12 subgraphs as overlays, starting from smallest graphs");
		addOverlayButton.addActionListener(new DataFormatDialogAction(this));

		JButton clearOverlaysButton = new JButton("Clear All");
		clearOverlaysButton.setToolTipText("Remove existing overlay graphs");
		clearOverlaysButton.addActionListener(new ResetAllAction(this));

		final JButton filledOpenButton = new JButton("Filled/Open");
		filledOpenButton.setToolTipText("Toggle the choice of filled or open circles");
		filledOpenButton.addActionListener(new ToggleFilledCirclesAction(this));

		final JButton backgroundColorButton = new JButton("Background");
		backgroundColorButton.setToolTipText("Choose the background color");
		backgroundColorButton.addActionListener(new ShowBackgroundColorAction(this));

		JButton enlargeButton = new JButton("(+)");
		enlargeButton.setToolTipText("Enlarge labels of clusters");
		enlargeButton.addActionListener(new IncreaseLabelSizeAction(this));

		JButton shrinkButton = new JButton("(-)");
		shrinkButton.setToolTipText("Shrink labels of clusters");
		shrinkButton.addActionListener(new DecreaseLabelSizeAction(this));

		final JButton outlineColorButton = new JButton("Outline Color");
		outlineColorButton.setToolTipText("Choose the outline color for cluster labels");
		outlineColorButton.addActionListener(new OutlineColorChooserListener(this));

		final JButton blondel = new JButton("Blondel/VOS");
		blondel.setToolTipText("Toggle between two clustering configurations");
		blondel.addActionListener(new ToggleRepaintListenerA(this));

		final JButton circleNumberButton = new JButton("Circle/Number");
		circleNumberButton.setToolTipText("Toggle the choice of circles or cluster IDs");
		circleNumberButton.addActionListener(new ToggleRepaintListenerB(this));

		final JButton clusterButton = new JButton("Cluster Labels");
		clusterButton.setToolTipText("Show/hide cluster labels");
		clusterButton.addActionListener(new ToggleRepaintListenerC(this));

		final JButton showMemberButton = new JButton("View/Edit");
		showMemberButton.setToolTipText("View or edit the list of overlays");
		showMemberButton.addActionListener(new RemoveOverlayListener(this));

		yrMthButton = new JButton("YR \u21d2 MTH");
		yrMthButton.setToolTipText("Reset the time scale for trajectories of citing journals. You need to remove and add the overlays to use the new time scale.");
		yrMthButton.addActionListener(new ToggleTimeScaleListener(this));

		jcButton = new JButton("J \u21d2 C");
		jcButton.setToolTipText("Trajectories computed at Journal or Cluster level.");
		jcButton.addActionListener(new RecomputeLayoutListener(this));

		copyrightLabel = new JLabel(" \u00a9 For Non-Commerical Use Only ");
		copyrightLabel.setPreferredSize(new Dimension(200, 26));
		copyrightLabel.setToolTipText("Email info@overlay-maps.example for details");
		copyrightLabel.setOpaque(true);
		copyrightLabel.setBackground(Color.yellow);
		copyrightLabel.setForeground(Color.red);

		technicalPaperButton = new JButton("Technical Paper");
		technicalPaperButton.setToolTipText("Open up our 2014 publication in your browser");
		technicalPaperButton.addActionListener(new DoiLinkListener());

		colorByCluster = true;
		colorByClusterButton = new JButton("Color by Cluster");
		colorByClusterButton.setToolTipText("Color by Cluster or by Source");
		colorByClusterButton.addActionListener(new ColorModeListener(this));

		JButton legendButton = new JButton("Legend");
		legendButton.setToolTipText("Explain the legend");
		legendButton.addActionListener(new DualMapLegendDialogListener());

		JButton saveImageButton = new JButton("Save As PNG");
		saveImageButton.setToolTipText("Save the image to a PNG file");
		saveImageButton.addActionListener(new RedrawListener(this));

		refreshButton = new JButton("Refresh");
		refreshButton.setFont(new Font("Arial", Font.BOLD, 18));
		refreshButton.setToolTipText("Refresh display");
		refreshButton.setPreferredSize(new Dimension(120, 40));
		refreshButton.addActionListener(new BackgroundResetListener(this));

		final JCheckBox zScoreBox = new JCheckBox("z Scores");
		zScoreBox.setToolTipText("Toggle: Highlight arcs based on three p-value levels of z scores: p<0.001, p<0.01, or p<0.5");
		zScoreBox.setSelected(true);
		// The box starts selected, and its listener receives both the panel and the checkbox.
		zScoreBox.addActionListener(new CheckBoxDelayListener(this, zScoreBox));

		// The top strip holds the label controls, arc alpha, both label thresholds, snap radius,
		// the z-score box and Refresh, with the zoom bar placed beneath it in controlArea.
		final JPanel controlPanel = new JPanel();
		new JPanel();
		controlPanel.add(clusterLabelsCheckBox);
		controlPanel.add(clusterLabelSpinner);
		controlPanel.add(logScalingButton);
		controlPanel.add(journalLabelsCheckBox);
		controlPanel.add(journalFontSpinner);
		controlPanel.add(new JLabel("Arcs \u03b1:"));
		controlPanel.add(arcAlphaSpinner);
		controlPanel.add(new JLabel("  Citing Journal Titles [Min Pubs]:"));
		controlPanel.add(citingThresholdSpinner);
		controlPanel.add(new JLabel("  Cited Journal Titles [Min Cites]:"));
		controlPanel.add(citedThresholdSpinner);
		controlPanel.add(new JLabel("  Snap to Centroids (<Radius):"));
		controlPanel.add(snapRadiusSpinner);

		controlPanel.add(zScoreBox);
		controlPanel.add(refreshButton);

		final JPanel controlArea = new JPanel();
		controlArea.setLayout(new BorderLayout());

		controlArea.add(controlPanel, BorderLayout.NORTH);
		controlArea.add(super.zoomScroll, BorderLayout.SOUTH);

		// The frame takes the full screen width and 96% of its height; paintComponent and
		// drawTrajectory also use screenWidth to place the clustering name and to split trajectory
		// bars into left and right halves.
		screenWidth = (int) (getToolkit().getScreenSize().getWidth());
		this.screenHeight = (int) (getToolkit().getScreenSize().getHeight() * 0.96f);

		// Zoom is reduced to 85% of its inherited value and the vertical scroll is raised by 150
		// so the two maps fit the initial view.
		final int value = super.zoomScroll.getValue();
		super.zoomScroll.setValue((int) (value * 0.85d));

		final int verticalValue = super.verticalScroll.getValue();
		super.verticalScroll.setValue(verticalValue - 150);

		contentPane.add(this, BorderLayout.CENTER);
		contentPane.add(controlArea, BorderLayout.NORTH);
		contentPane.add(super.verticalScroll, BorderLayout.EAST);
		contentPane.add(horizontalScroll, BorderLayout.SOUTH);

		final JMenu fileMenu = new JMenu("File");
		final JMenu viewMenu = new JMenu("Display");
		final JMenu clusterMenu = new JMenu("Clusters");
		final JMenu overlayMenu = new JMenu("Overlay");
		final JMenu labelMenu = new JMenu("Labels");
		final JMenu trajectoryMenu = new JMenu("Trajectories");
		final JMenu helpMenu = new JMenu("Help");

		final JMenuItem backgroundItem = new JMenuItem("Background Color");
		backgroundItem.addActionListener(new ShowBackgroundColorChooserListener(this));
		viewMenu.add(backgroundItem);

		JMenuItem filledOpenItem = new JMenuItem("Filled or Open Circles");
		filledOpenItem.setToolTipText("Toggle with filled or open circles");
		filledOpenItem.addActionListener(new LayoutRepaintListener(this));
		viewMenu.add(filledOpenItem);

		JMenuItem imageItem = new JMenuItem("Save As PNG");
		imageItem.setToolTipText("Save to an image file in PNG");
		imageItem.addActionListener(new ControlRefreshAction(this));
		fileMenu.add(imageItem);

		JMenuItem addOverlayItem = new JMenuItem("Add Overlay");
		addOverlayItem.setToolTipText("Add up to 12 subgraphs as overlays, starting from smallest graphs");
		addOverlayItem.addActionListener(new DataFormatAction(this));
		overlayMenu.add(addOverlayItem);

		JMenuItem viewEditOverlaysItem = new JMenuItem("View/Edit Overlays");
		viewEditOverlaysItem.setToolTipText("View or edit existing overlays");
		viewEditOverlaysItem.addActionListener(new RemoveOverlayAction(this));
		overlayMenu.add(viewEditOverlaysItem);

		JMenuItem clearOverlayItem = new JMenuItem("Remove Overlays");
		clearOverlayItem.setToolTipText("Remove existing overlays");
		clearOverlayItem.addActionListener(new ClearAllAction(this));
		overlayMenu.add(clearOverlayItem);

		final JMenuItem blondelItem = new JMenuItem("Blondel/VOS");
		blondelItem.setToolTipText("Toggle between two clustering configurations");
		blondelItem.addActionListener(new ToggleBlondelListener(this));
		clusterMenu.add(blondelItem);

		final JMenuItem circleItem = new JMenuItem("Circle/Number");
		circleItem.setToolTipText("Toggle the choice of circles or cluster IDs");
		circleItem.addActionListener(new ToggleCirclesListener(this));
		clusterMenu.add(circleItem);

		final JMenuItem clusterLabelItem = new JMenuItem("Show/Hide Cluster Labels");
		clusterLabelItem.setToolTipText("Show/hide cluster labels");
		clusterLabelItem.addActionListener(new ToggleClusterLabelsListener(this));
		clusterMenu.add(clusterLabelItem);

		final JMenuItem sourceLabelColorItem = new JMenuItem("Label Color: Source Clusters");
		sourceLabelColorItem.setToolTipText("Choose the label color for citing clusters (source)");
		sourceLabelColorItem.addActionListener(new CitingClusterColorAction(this));

		final JMenuItem targetLabelColorItem = new JMenuItem("Label Color: Target Clusters");
		targetLabelColorItem.setToolTipText("Choose the label color for cited clusters (target)");
		targetLabelColorItem.addActionListener(new CitedClusterColorAction(this));

		labelMenu.add(sourceLabelColorItem);
		labelMenu.add(targetLabelColorItem);

		final JMenuItem outlineColorItem = new JMenuItem("Outline Color");
		outlineColorItem.setToolTipText("Choose the outline color for cluster labels");
		outlineColorItem.addActionListener(new ShowOutlineColorAction(this));
		labelMenu.add(outlineColorItem);

		final JMenuItem bordersItem = new JMenuItem("Borders");
		bordersItem.setToolTipText("Cycle: No border; Border only; Filled");
		bordersItem.addActionListener(new CycleColorModeAction(this));
		clusterMenu.add(bordersItem);

		useArcCurves = true;
		final JMenuItem curveItem = new JMenuItem("Curve or Arc");
		curveItem.setToolTipText("Bundle links with respect to clusters");
		curveItem.addActionListener(new ToggleArcCurvesListener(this));
		clusterMenu.add(curveItem);

		final JMenuItem techPaperItem = new JMenuItem("Technical Paper");
		techPaperItem.setToolTipText("Open up our 2014 publication in your browser");
		techPaperItem.addActionListener(new OpenDoiLinkAction());
		helpMenu.add(techPaperItem);

		final JMenuItem legendItem = new JMenuItem("Legend");
		legendItem.setToolTipText("Explain the legend");
		legendItem.addActionListener(new ShowLegendAction());
		helpMenu.add(legendItem);

		final JMenuItem refreshItem = new JMenuItem("Refresh Display");
		refreshItem.addActionListener(new ClearCachesAction(this));
		viewMenu.add(refreshItem);

		final JMenuItem colorOverlayItem = new JMenuItem("Color Citation Arc by Cluster or Source");
		colorOverlayItem.setToolTipText("Color by Cluster or by Source");
		colorOverlayItem.addActionListener(new ColorByClusterAction(this));
		overlayMenu.add(colorOverlayItem);

		final JMenuItem citingPathItem = new JMenuItem("Show/Hide Citing Paths");
		citingPathItem.setToolTipText("Show or hide trajectories of citing patterns");
		citingPathItem.addActionListener(new ToggleCitingPathsListener(this));
		trajectoryMenu.add(citingPathItem);

		final JMenuItem citedPathItem = new JMenuItem("Show/Hide Cited Paths");
		citedPathItem.setToolTipText("Show or hide trajectories of cited patterns");
		citedPathItem.addActionListener(new ToggleCitedPathsListener(this));
		trajectoryMenu.add(citedPathItem);

		// The menu text is built once, so the "(true)" or "(false)" it shows reflects the state at
		// construction and does not follow later toggles; the trajectory level item below works
		// the same way.
		final JMenuItem timeScaleItem = new JMenuItem("Time Scale: Annually (" + (monthlyTimeScale == 0) + ") or Monthly");
		timeScaleItem.setToolTipText("Reset the time scale for trajectories of citing journals. You need to remove and add the overlays to use the new time scale.");
		timeScaleItem.addActionListener(new ToggleTimeScaleAction(this));
		trajectoryMenu.add(timeScaleItem);

		final JMenuItem trajectoryLevelItem = new JMenuItem("Trajectory Level: Journal (" + journalLevelTrajectory + ") or Cluster");
		trajectoryLevelItem.setToolTipText("Trajectories computed at Journal or Cluster level.");
		trajectoryLevelItem.addActionListener(new ToggleTrajectoryLevelAction(this));
		trajectoryMenu.add(trajectoryLevelItem);

		final JMenuItem cocitationLinkItem = new JMenuItem("Show/Hide Cocitation Links");
		cocitationLinkItem.setToolTipText("Show or hide co-citation links");
		cocitationLinkItem.addActionListener(new ToggleCocitationLinksListener(this));
		trajectoryMenu.add(cocitationLinkItem);

		final JMenuBar menuBar = new JMenuBar();
		menuBar.add(fileMenu);
		menuBar.add(viewMenu);
		menuBar.add(clusterMenu);
		menuBar.add(overlayMenu);
		menuBar.add(labelMenu);
		menuBar.add(trajectoryMenu);
		menuBar.add(helpMenu);

		frame.setJMenuBar(menuBar);

		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		frame.setSize(new Dimension(screenWidth, screenHeight));

		frame.setLocationRelativeTo(null);
		frame.setVisible(true);

		// metrics was created earlier in the constructor, so this prints the initial counts to
		// standard error.
		if (metrics != null) {
			System.err.println("JournalsBaseMap(395): Metrics:\n" + metrics.toString());
		}
	}

	// -------------------------------------------------------------------------
	private void updateMetrics() {

		// Needs both id maps, so both CSV resources must have loaded. Per-overlay citing and cited
		// name counts are stored as Float values in the same order as overlays.
		metrics.jcrJournalsCited = citedIds.size();
		metrics.jcrJournalsCiting = citingIds.size();
		metrics.blondelClustersCited = citedClusterNodes.size();
		metrics.blondelClustersCiting = citingClusterNodes.size();
		metrics.overlayLayers = overlays.size();

		final ArrayList citersList = new ArrayList();
		for (int i = 0; i < overlays.size(); i++) {
			final float citers = ((OverlayInfo) overlays.get(i)).citingJournals.size();
			citersList.add(citers);
		}
		metrics.citersPerOverlay = citersList;

		final ArrayList citedList = new ArrayList();
		for (int i = 0; i < overlays.size(); i++) {
			final float cited = ((OverlayInfo) overlays.get(i)).citedJournals.size();
			citedList.add(cited);
		}
		metrics.citedPerOverlay = citedList;
	}

	// -------------------------------------------------------------------------
	public final void cycleColorMode() {
		colorMode++;
		if (colorMode > 2) {
			colorMode = 0;
		}
	}

	// -------------------------------------------------------------------------
	private void buildClusterMaps(final boolean forSource) {

		// For one side, builds the ClusterInfo entries first, then the word counts across all of
		// that side's clusters, then each cluster's labels; computeClusterTerms needs the complete
		// term map, so the order matters.
		if (forSource) {
			citingClusterNodes = buildClusterNodes(citingSourceClusters, citingRecords, citingClusterNodes);
			citingClusterTerms = accumulateClusterTerms(citingClusterNodes, citingClusterTerms);
			computeClusterTerms(citingClusterNodes, citingClusterTerms);
			return;
		}

		citedClusterNodes = buildClusterNodes(citedSourceClusters, this.citedRecords, citedClusterNodes);
		citedClusterTerms = accumulateClusterTerms(citedClusterNodes, citedClusterTerms);
		computeClusterTerms(citedClusterNodes, citedClusterTerms);
	}

	// -------------------------------------------------------------------------
	private Map buildClusterNodes(final HashMap clusters, final HashMap records, final Map clusterNodes) {

		// Rebuilds the stop word set that extractTerms consults through isNotStopWord.
		this.initStopWords();

		final ArrayList members = new ArrayList();
		final Set cids = clusters.keySet();

		// Cluster keys are the raw strings from column 11, and those of clusters large enough to
		// keep must parse as integers, or Integer.parseInt throws out of the constructor.
		for (final Iterator i = cids.iterator(); i.hasNext();) {

			final String temp = (String) i.next();
			final HashSet temps = (HashSet) clusters.get(temp);

			if (verboseLogging) {
				System.err.println("JournalsBaseMap(488): " + temp + "(" + temps.size() + ")");
			}

			// small clusters are not shown
			if (temps.size() > minClusterSize) {

				// Each kept cluster reuses the cleared members list and makes one GraphNode per
				// member key found in records; keys absent from records are skipped.
				final Iterator js = temps.iterator();
				members.clear();
				final StringBuilder terms = new StringBuilder();

				while (js.hasNext()) {
					final String member = (String) js.next();

					if (records.containsKey(member)) {

						final JournalNode ref = (JournalNode) records.get(member);

						// An empty title falls back to the abbreviated label; the chosen text both
						// names the ArticleRecord and feeds term extraction.
						String t = ref.title;
						if (t.equals("") || t == null) {
							t = ref.label;
						}

						// Titles are joined as "TITLE;TITLE;" so that extractTerms can split on
						// semicolons as well as whitespace.
						terms.append(t + ";");

						final GraphNode gn = new GraphNode();
						gn.label = member;
						gn.cluster = Integer.parseInt(temp);
						gn.x = (int) ref.x;
						gn.y = (int) ref.y;
						gn.id = member;

						// only title, journal, and year are available
						final ArticleRecord article = new ArticleRecord();
						article.title = t;
						article.setSource(t);
						// Only title, source and a fixed year of "2012" are filled in on the
						// ArticleRecord.
						article.setYear("2012");
						gn.article = article;
						members.add(gn);
					}
				}

				// A cluster none of whose members are in records gets no entry; kept clusters go
				// under their Integer id, with the TermCount list of their titles in rawMembers.
				if (members.size() > 0) {

					final ClusterInfo ci = new ClusterInfo(members);
					ci.rawMembers = extractTerms(terms.toString());

					clusterNodes.put(Integer.parseInt(temp), ci);
				}
			}
		}

		return clusterNodes;
	}

	// -------------------------------------------------------------------------
	static Map accumulateClusterTerms(final Map clusterNodes, final Map clusterTerms) {

		// Adds each cluster's TermCount list into the given term map and returns that same map.
		// For example, NEURAL counted 2 in cluster 3 and 1 in cluster 7 ends up as NEURAL -> {"3":
		// 2, "7": 1}; running again over the same clusters would double these counts.
		final Set cids = clusterNodes.keySet();
		for (final Iterator i = cids.iterator(); i.hasNext();) {

			final Integer temp = (Integer) i.next();
			final String cid = String.valueOf(temp);
			final ClusterInfo ci = (ClusterInfo) clusterNodes.get(temp);
			final ArrayList l = ci.rawMembers;
			for (int j = 0; j < l.size(); j++) {

				final TermCount tc = (TermCount) l.get(j);
				final String word = tc.word;
				final int count = tc.count;

				// A fresh inner map is used only when the word is new; otherwise the existing map
				// is updated in place.
				Map counts = new HashMap();
				if (clusterTerms.containsKey(word)) {
					counts = (Map) clusterTerms.get(word);
				}

				int occurrence = 0;
				if (counts.containsKey(cid)) {
					occurrence = (Integer) counts.get(cid);
				}
				counts.put(cid, occurrence + count);

				clusterTerms.put(word, counts);
			}
		}

		return clusterTerms;
	}

	// -------------------------------------------------------------------------
	private static void logLineError(final int line, final String message) {

		System.err.println("JournalsBaseMap(567): line: " + line + " text: " + message);
	}

	// -------------------------------------------------------------------------
	private File chooseDataFile(final boolean useInternal, final String startDir) {

		new DataFileSet();

		// With useInternal, returns a File built from the URL path of the bundled citing_all.txt
		// without asking the user.
		if (useInternal) {
			final URL path = getClass().getResource("/resources/jcr2011/" + "citing_all.txt");
			return new File(path.getPath());
		}

		File selectedFile = null;
		String userHome = System.getProperty("user.home");
		// A non-null startDir replaces the home directory as the chooser's starting point; the
		// method returns null when the dialog is cancelled.
		if (startDir != null) {
			userHome = startDir;
		}

		final JFileChooser chooser = new JFileChooser(userHome, new ChooserView());

		chooser.setDialogTitle("Select a Directory of Data Files in WoS Format");
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		if (chooser.showOpenDialog(null) == JFileChooser.CANCEL_OPTION) {

			JOptionPane.showMessageDialog(this, "File selection is canceled!");

		} else {

			selectedFile = chooser.getSelectedFile();
		}

		return selectedFile;
	}

	// -------------------------------------------------------------------------
	private void loadJournalRecords(final InputStream inputStream, final boolean source,
			final boolean left) {

		// codes becomes citingIds or citedIds (name to key), and citingFrequencies becomes
		// citingRecords or citedRecords (key to JournalNode), depending on the side that source
		// selects.
		final HashMap codes = new HashMap();
		final HashMap citingFrequencies = new HashMap();

		if (inputStream == null) {
			logLineError(645, "Basemap source file not found. Place it in /resources/jcr2011 and try again.");
			return;
		}

		try {
			final InputStreamReader isReader = new InputStreamReader(inputStream);
			final BufferedReader reader = new BufferedReader(isReader);

			float c1, c2;

			// The left and right regions use different scale and offset constants for column 2;
			// the worked placement is traced where px and py are computed.
			if (left) {

				c1 = 2.0f / 2.2833f;
				c2 = 0.108483315f;

			} else {

				c1 = 3.0f / 3.3241f;
				c2 = 0.8459734f;
			}

			new Point2D.Double(0.8f * screenWidth / 5.0f, screenHeight * 0.45f);
			new Point2D.Double(3.5f * screenWidth / 5.0f, screenHeight * 0.45f - 30.0f);

			int lineNumber = 0;
			String docLine;

			// readLine runs before the count test, so the line after the 50000th is read and
			// discarded as the loop stops.
			while ((docLine = reader.readLine()) != null && lineNumber++ < maxLines) {

				// Uppercasing the whole line makes keys, labels, titles and the header check
				// independent of case.
				docLine = docLine.toUpperCase();

				// Any row whose uppercased text begins with "ID" is skipped, not only the header.
				if (docLine.startsWith("ID")) { // skip the heading line
					continue;
				}

				// A plain comma split: every row needs at least 12 fields and float values in
				// columns 2, 3 and 4. A short row or a bad number throws an unchecked exception
				// that the IOException handler below does not catch.
				final String[] items = docLine.split(",");

				float px, py;

				// Example with screenWidth 1000 and screenHeight 800, column 2 = 1.0 and column 3
				// = 0.25. Left: xn = 0.8759 + 0.1085 = 0.9844, px = 1.7844 × 200 = 356.9, py =
				// 0.75 × 360 = 270. Right: xn = 0.9025 + 0.8460 = 1.7485, px = 5.2485 × 200 =
				// 1049.7, py = 270 - 30 = 240.
				if (left) {

					final float xn = Float.parseFloat(items[2]) * c1 + c2;
					final float yn = 1.0f - Float.parseFloat(items[3]);

					px = (xn + 0.8f) * screenWidth / 5.0f;
					py = yn * screenHeight * 0.45f;

				} else {

					final float xn = Float.parseFloat(items[2]) * c1 + c2;
					final float yn = 1.0f - Float.parseFloat(items[3]);

					px = (xn + 3.5f) * screenWidth / 5.0f;
					py = yn * screenHeight * 0.45f - 30.0f;

					// Only right-hand rows widen the shared bounds.
					minX = Math.min(minX, px);
					maxX = Math.max(maxX, px);
					minY = Math.min(minY, py);
					maxY = Math.max(maxY, py);
				}

				// Column use: 0 record key, 1 abbreviated label, 2 and 3 position, 4 weight, 5 the
				// extra code, 6 title, 11 cluster id.
				final String l = items[1].toUpperCase();
				final String t = items[6].toUpperCase();

				final JournalNode r = new JournalNode();
				r.key = items[0];
				r.label = l;
				r.x = px;
				r.y = py;
				r.weight = Float.parseFloat(items[4]);
				r.title = t;
				r.journal = items[11];
				r.extra = items[5];

				citingFrequencies.put(r.key, r);

				// Rows are keyed by column 0, so a repeated key replaces the earlier JournalNode.
				if (source) {
					codes.put(t, r.key); // use the title as a key
				} else {
					codes.put(l, r.key); // use the abbreviated source name as a key
				}

				// The row joins the existing member set of its cluster and of its column 5 code,
				// or starts new ones.
				HashSet mbrs = new HashSet();

				if (source) { // CITING

					if (this.citingSourceClusters.containsKey(r.journal)) {
						mbrs = (HashSet) this.citingSourceClusters.get(r.journal);
					}
					mbrs.add(r.key);
					this.citingSourceClusters.put(r.journal, mbrs);

					HashSet subjects = new HashSet();
					if (this.citingSubjects.containsKey(r.extra)) {
						subjects = (HashSet) this.citingSubjects.get(r.extra);
					}
					subjects.add(r.key);
					this.citingSubjects.put(r.extra, subjects);
					// Keeps citing rows out of the cited cluster and code maps.
					continue;
				}

				if (this.citedSourceClusters.containsKey(r.journal)) {
					mbrs = (HashSet) this.citedSourceClusters.get(r.journal);
				}
				mbrs.add(r.key);
				this.citedSourceClusters.put(r.journal, mbrs);

				HashSet subjects = new HashSet();
				if (this.citedSubjects.containsKey(r.extra)) {
					subjects = (HashSet) this.citedSubjects.get(r.extra);
				}
				subjects.add(r.key);
				this.citedSubjects.put(r.extra, subjects);
			}

			reader.close();
			isReader.close();

		} catch (final IOException ex) {

			logLineError(182, ex.getMessage());
		}

		// On an IOException, whatever rows were read so far are still installed as this side's
		// maps.
		if (source) {

			this.citingRecords = citingFrequencies;
			this.citingIds = codes;
			return;
		}

		this.citedRecords = citingFrequencies;
		this.citedIds = codes;
	}

	// -------------------------------------------------------------------------
	private ArrayList collectJournalNodes(final HashMap journals, final boolean forSource) {

		// While the cache is empty, builds one ColorScheme dot per base-map journal and returns
		// the JournalNode rows that some overlay contains. ColorScheme fields serve as plain slots:
		// fontSize holds x, gap holds y, padding the dot diameter, fontName the cluster id. Once
		// the cache is filled, later calls return an empty list and leave degree and rank
		// untouched.
		final ArrayList filtered = new ArrayList();

		final Iterator it = journals.keySet().iterator();
		ArrayList target;
		if (forSource) {
			target = this.citingJournalNodes;
		} else {
			target = citedJournalNodes;
		}

		// fill the target list for the first time only
		if (target.size() == 0) {

			while (it.hasNext()) {

				boolean filterOverlay = false;

				final ColorScheme cs = new ColorScheme();
				final String lineItem = (String) it.next();
				final JournalNode ref = (JournalNode) journals.get(lineItem);

				final int sx = (int) ref.x;
				final int sy = (int) ref.y;

				// Dot diameter starts as (int) ln(weight + 1): a weight of 100 gives ln 101 ≈
				// 4.62, so 4, and any weight below about 1.72 gives 0.
				int radius = (int) Math.log(ref.weight + 1.0f);

				final String fontName = ref.journal; // JCR cluster
				final String encodedColor = ref.extra;

				cs.fontSize = sx;
				cs.gap = sy;
				cs.padding = radius;
				cs.lineColor = Color.darkGray;
				cs.fontName = fontName;

				// Dots take their cluster color from column 11 and their alternative color from
				// column 5; either is null when the value is not "1" to "49".
				cs.fillColor = (Color) clusterColors.get(fontName);
				cs.textColor = (Color) clusterColors.get(encodedColor);

				// only nodes contained in the overlays are highlighted
				try {

					// Overlays are checked in order, and the first one that contains the journal
					// ends the search: on the citing side by title, on the cited side by
					// abbreviation. That match raises degree or rank on the shared JournalNode by
					// one per call.
					for (int j = 0; j < overlays.size(); j++) {

						final OverlayInfo info2 = (OverlayInfo) this.overlays.get(j);
						final float seed = matchCounter.count;

						if (forSource) {

							if (info2.citingJournals.contains(ref.title)) {

								filterOverlay = true;
								ref.degree++;
								break;
							}

						} else {

							if (info2.citedJournals.contains(ref.label)) {

								filterOverlay = true;
								this.matchCounter.count = seed + 1.0f;
								ref.rank++;
								break;
							}
						}

						cs.visible = false;
					}

				} catch (final ArrayIndexOutOfBoundsException e) {
				}

				// Matched dots are resized from the match counter instead of the weight: degree 1
				// gives (int) ln 2 = 0, a zero-size dot, and degree 2 gives (int) ln 3 = 1. The
				// counter persists on the JournalNode, so each rebuild after clearCaches raises it
				// again.
				if (filterOverlay) {

					if (forSource) {

						if (ref.degree > 0) {

							radius = (int) Math.log(ref.degree + 1);
							filtered.add(ref);
						}

					} else if (ref.rank > 0) {

						radius = (int) Math.log(ref.rank + 1);
						filtered.add(ref);
					}

					cs.lineColor = Color.darkGray;
					cs.padding = radius;
				}

				target.add(cs);
			}

			if (forSource) {
				citingJournalNodes = target;
			} else {
				citedJournalNodes = target;
			}
		}

		return filtered;
	}

	// -------------------------------------------------------------------------
	private void drawJournalDots(final Graphics2D g2, final ArrayList nodes, final boolean useFill) {

		int sx, sy, radius;

		final Font fnt = new Font("Calibri", Font.PLAIN, 8);
		g2.setFont(fnt);

		// Each oval is centered on the dot, with padding used as its diameter: padding 4 at (100,
		// 50) fills a 4-wide box starting at (98, 48).
		for (int j = 0; j < nodes.size(); j++) {

			final ColorScheme cs = (ColorScheme) nodes.get(j);

			sx = cs.fontSize;
			sy = cs.gap;
			radius = cs.padding;

			if (!this.useBlondel) {
				g2.setColor(cs.textColor);
			} else {
				g2.setColor(cs.fillColor);
			}

			if (showCircles) {

				if (filledCircles) {
					g2.fillOval(sx - (radius / 2), sy - (radius / 2), radius, radius);
				} else {
					g2.drawOval(sx - (radius / 2), sy - (radius / 2), radius, radius);
				}

			} else {

				g2.setFont(fnt);
				g2.drawString(cs.fontName, sx, sy);
			}

			if (useFill) {
				g2.setColor(Color.lightGray);
			}
		}
	}

	// -------------------------------------------------------------------------
	private void drawTopLabels(final Graphics2D g2, final boolean forCitingMap, final boolean forBlondel,
			final ArrayList journalNodes) {

		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));

		final Font fnt = new Font("Calibri", Font.BOLD, labelFontSize);
		g2.setFont(fnt);

		g2.setColor(Color.darkGray);

		ArrayList topLabelNodes;

		if (forCitingMap) {
			topLabelNodes = citingTopLabels;
		} else {
			topLabelNodes = citedTopLabels;
		}

		// Built only while the cache is empty; journalNodes are the matched JournalNode rows that
		// collectJournalNodes returned.
		if (topLabelNodes.isEmpty()) {

			final Set journals = new HashSet();
			final Set citedJournals = new HashSet();

			if (forBlondel) {

				for (int i = 0; i < overlays.size(); i++) {

					final OverlayInfo info2 = (OverlayInfo) this.overlays.get(i);
					if (forCitingMap) {
						journals.addAll(info2.citingJournals);
					} else {
						citedJournals.addAll(info2.citedJournals);
					}
				}
			}

			// sort citing nodes by degree and cited nodes by rank
			if (forCitingMap) {
				// The sort works in place, reordering the caller's citingPathNodes or
				// citedPathNodes list.
				Collections.sort(journalNodes, new DegreeComparator());
			} else {
				Collections.sort(journalNodes, new RankComparator());
			}

			// With no nodes nothing is cached or drawn, the composite is left at 0.7, and the sort
			// repeats on every paint.
			if (journalNodes.isEmpty()) {
				return;
			}

			// At most topLabelCount rows are taken after sorting; each becomes a Term2 that
			// carries the label, x in rank and y in weight.
			final List nodes = journalNodes.subList(0, Math.min(topLabelCount, journalNodes.size()));

			if (forCitingMap) {
				journals.retainAll(nodes);
			} else {
				citedJournals.retainAll(nodes);
			}

			final int s = nodes.size();
			for (int i = 0; i < s; i++) {
				final JournalNode ref = (JournalNode) nodes.get(i);

				final Term2 term = new Term2();
				term.name = ref.label;
				term.rank = (int) ref.x;
				term.weight = (int) ref.y;

				topLabelNodes.add(term);
			}

			if (forCitingMap) {
				citingTopLabels = topLabelNodes;
			} else {
				citedTopLabels = topLabelNodes;
			}
		}

		for (int i = 0; i < topLabelNodes.size(); i++) {

			final Term2 term2 = (Term2) topLabelNodes.get(i);

			// Labels are drawn only when forBlondel is true, which paintComponent passes as
			// useFill, that is, when overlays exist; otherwise they are cached but not drawn.
			if (forBlondel) {
				TextRenderer.drawOutlinedText(g2, fnt, term2.name, term2.rank + 3, term2.weight, Color.white,
						Color.darkGray, 0.8f);
			}
		}

		// The composite is left at 0.3 after labels are drawn, and at 0.7 otherwise.
		if (forBlondel) {

			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
			return;
		}

		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
	}

	// -------------------------------------------------------------------------
	private Map drawClusterTrajectories(final Graphics2D g2, final Map trajectories) {

		int clusterId;
		ClusterInfo ci = null;

		// Returns null for a null map and otherwise the same map, which the caller stores back.
		if (trajectories == null) {
			return null;
		}

		final Iterator iter = trajectories.keySet().iterator();

		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f));

		Color cidOutline = null;
		Color cidFill = null;
		boolean clusterFilled = false;

		while (iter.hasNext()) {

			clusterId = (Integer) iter.next();
			ci = (ClusterInfo) trajectories.get(clusterId);

			// colorMode stays fixed during the loop, so mode 1 passes the cluster color as fill
			// with a null outline, and mode 2 passes it as outline with a null fill and filled set
			// to true.
			if (colorMode == 1) {
				cidFill = (Color) clusterColors.get(String.valueOf(clusterId));
				clusterFilled = false;
			}

			if (colorMode == 2) {
				cidOutline = (Color) clusterColors.get(String.valueOf(clusterId));
				clusterFilled = true;
			}

			ci.drawCoreShape(g2, 0.8f, 0.2f, 1.0f, clusterFilled, -1.0f, cidOutline, cidFill);
			trajectories.put(clusterId, ci);
		}

		return trajectories;
	}

	// -------------------------------------------------------------------------
	private void drawClusterLabels(final Graphics2D g2, final Map clusters, final boolean forCitingMap) {

		// Lays out the cluster labels once, caching them as ClusterLabelBox entries, then draws them on each
		// call. ClusterLabelBox fields hold: count the cluster id, y the x coordinate, size the y coordinate,
		// x the cluster size.
		final Iterator iter;
		ClusterInfo ci;
		final int delta = 6;

		if (clusters == null) {
			return;
		}

		iter = clusters.keySet().iterator();

		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f));

		final ArrayList list = new ArrayList();

		ArrayList nodes;
		if (forCitingMap) {
			nodes = this.citingLabelNodes;
		} else {
			nodes = this.citedLabelNodes;
		}

		// Label boxes are laid out only while this cache is empty; later calls just draw them.
		if (nodes.isEmpty()) {

			while (iter.hasNext()) {

				final ClusterLabelBox lb = new ClusterLabelBox();
				final int clusterId = (Integer) iter.next();
				lb.count = clusterId;

				ci = (ClusterInfo) clusters.get(clusterId);
				// p is the ClusterInfo's own center object, so the shifts below move the cluster
				// center that arcs, links and trajectories read afterwards.
				final Point2D.Double p = ci.center;

				// shift centers that are too close to the ones already placed
				for (int i = 0; i < list.size(); i++) {

					final Point2D.Double q = (Point2D.Double) list.get(i);

					// Example: p = (100, 100) and q = (103, 130) are about 30 apart, but their x
					// values differ by 3 < 6. Since 3 < 30, x moves to 106; then 3 > 30 fails, so
					// both move, ending at (112, 106).
					if ((p.distance(q) < 20) || (Math.abs(q.x - p.x) < delta) || (Math.abs(q.y - p.y) < delta)) {

						if (Math.abs(q.x - p.x) < Math.abs(q.y - p.y)) {
							p.x = p.x + delta;
						}

						if (Math.abs(q.x - p.x) > Math.abs(q.y - p.y)) {
							p.y = p.y + delta;
						} else {
							p.x = p.x + delta;
							p.y = p.y + delta;
						}
					}
				}

				// Each center is compared only with those placed before it, in a single pass, so a
				// later shift can bring it close to an earlier one again.
				list.add(p);

				lb.y = (int) p.x;
				lb.size = (int) p.y;

				lb.x = ci.size;
				lb.name = ci.getShortLabel();

				nodes.add(lb);
			}

			if (forCitingMap) {
				citingLabelNodes = nodes;
			} else {
				citedLabelNodes = nodes;
			}
		}

		Color textColor = citedArcColor;
		if (forCitingMap) {
			textColor = citingArcColor;
		}

		Color outline = Color.white;
		if (outlineColor != null) {
			outline = outlineColor;
		}

		for (int i = 0; i < nodes.size(); i++) {

			final ClusterLabelBox lb = (ClusterLabelBox) nodes.get(i);
			// Boxes are skipped when cluster labels are off or when the cluster has fewer than
			// minClusterSize members.
			if (!showClusterLabels || lb.x < minClusterSize) {
				continue;
			}

			final String label = lb.name;
			// Linear sizing with base 12 and a cluster of 200 gives 12 + 1.0 = 13. Log sizing
			// gives 12 + ln 200 × 0.005 ≈ 12.03, which truncates to 12; clusters of size 1 or less
			// use the base size.
			double size = clusterLabelSize + 0.005 * lb.x;

			if (logScaleLabels) {

				final double fontBase = Math.log(lb.x);
				if (fontBase > 0) {
					size = clusterLabelSize + fontBase * 0.005;
				} else {
					size = clusterLabelSize;
				}
			}

			final Font bf = new Font("Calibri", Font.BOLD, (int) size);
			// Measured width centers the label on the cluster's x coordinate; the drawn text
			// prefixes the cluster id and ". ".
			final int width = (int) Math.round(g2.getFontMetrics(bf).getStringBounds(label, g2).getWidth());

			// include the index number for identification purpose
			TextRenderer.drawBackedText(g2, bf, lb.count + ". " + label, lb.y - width / 2, lb.size, 1.0f,
					textColor, outline, 0.8f, null);
		}

		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
	}

	// -------------------------------------------------------------------------
	public final void saveImage() {

		final File defaultFile = new File("D:/Temp/my_image.png");

		final JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));

		chooser.setDialogTitle("Save the current display to an image file in PNG");
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setFileFilter(new SuffixFileFilter(".png", "PNG Images", true));
		chooser.setSelectedFile(defaultFile);

		if (chooser.showSaveDialog(null) == JFileChooser.CANCEL_OPTION) {
			JOptionPane.showMessageDialog(null, "OK, cancel it!");
			return;
		}

		final File selectedFile = chooser.getSelectedFile();

		final Dimension size = getSize();

		// render at three times the screen resolution
		final BufferedImage image = (BufferedImage) createImage((int) (size.width * 3 * 0.97),
				(int) (size.height * 3 * 0.8));
		// The image is three times the panel size, cut to 97% of the width and 80% of the height:
		// a 1000 × 800 panel gives 2910 × 1920.
		final Graphics2D g2 = image.createGraphics();

		// Scaling by 3 maps panel coordinates onto the larger image, so anything beyond the 0.97
		// and 0.8 cut is cropped.
		g2.scale(3.0, 3.0);

		// paintAll runs the full paint logic into the image, including any cache building that is
		// still pending.
		paintAll(g2);

		g2.dispose();

		try {

			// ImageIO.write returns false when no PNG writer is found, and then no message is
			// shown.
			if (ImageIO.write(image, "png", selectedFile)) {
				JOptionPane.showMessageDialog(null, "The image is saved to file " + selectedFile.getAbsolutePath() + ".");
			}

		} catch (final IOException e) {

			JOptionPane.showMessageDialog(null, "Error: JournalsBaseMap(1278): " + e.getMessage());
		}
	}

	// -------------------------------------------------------------------------
	@Override
	public final void paintComponent(final Graphics g) {

		super.paintComponent(g);
		final Graphics2D g2d = (Graphics2D) g;

		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);

		// cluster shapes are drawn first so that arcs are painted over them
		if (drawOverlays && (colorMode > 0)) {

			// Cluster shapes are drawn on every paint when colorMode is non-zero, even when the
			// rest of the drawing below is skipped.
			this.citingClusterNodes = drawClusterTrajectories(g2d, citingClusterNodes);
			this.citedClusterNodes = drawClusterTrajectories(g2d, citedClusterNodes);
		}

		// The remaining drawing runs only while needsRecompute is set or no overlay exists; with
		// overlays present and the flag clear, only the cluster shapes above appear.
		if (needsRecompute || overlays.isEmpty()) {

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			g2d.setColor(Color.green);
			if (useBlondel) {
				// The active clustering name is printed 100 pixels left of screenWidth, near the
				// top.
				g2d.drawString("Blondel", screenWidth - 100, 20);
			} else {
				g2d.drawString("VOS", screenWidth - 100, 20);
			}

			if (drawOverlays) {

				ColorPair.createPalette(50);
				ColorPair.createPalette(50);

				boolean useFill = false;

				// With overlays, base dots use alpha 0.3 so that arcs stand out; with none, they
				// use 0.7.
				if (overlays.size() > 0) {
					useFill = true;
					g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
				} else {
					g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
				}

				// generate these vertices only once
				if (citingPathNodes.isEmpty() || citedPathNodes.isEmpty()) {

					// collectJournalNodes returns matched rows only on the call that builds its
					// dot cache. Dots built before any overlay existed leave these lists empty, so
					// the call repeats on each paint without effect until clearCaches empties the
					// dot cache.
					citingPathNodes = collectJournalNodes(citingRecords, true);
					citedPathNodes = collectJournalNodes(citedRecords, false);
					nodesReady = true;
				}

				drawJournalDots(g2d, citingJournalNodes, useFill);
				drawJournalDots(g2d, citedJournalNodes, useFill);

				if (useFill) {

					// compute the arcs only once
					if (!arcsPrecomputed) {

						final int size = overlays.size();

						solidStroke = new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, null, 0.0f);
						dashedStroke = new BasicStroke(0.8f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f,
								new float[] { 3.0f, 3.0f }, 0.0f);

						for (int j = 0; j < size; j++) {

							final OverlayInfo overlay = (OverlayInfo) overlays.get(j);

							// citing journal -> set of cited journals
							final HashMap edges = overlay.edgeWeights;

							if (edges.isEmpty()) {
								continue;
							}

							final ArrayList relays = overlay.members;
							ArrayList links = overlay.links;

							// members is null until this overlay's arcs are built; the results are
							// stored on the overlay, so this block runs once per overlay.
							if (relays == null) {

								recalcCount++;
								final ArrayList entry = new ArrayList();
								final Iterator pairs = edges.keySet().iterator();

								// cited record key -> cited cluster id
								final HashMap citedClusters = new HashMap();
								links = new ArrayList();

								while (pairs.hasNext()) {

									final String citing = (String) pairs.next();

									// Citing names that do not match an uppercased title in
									// citingIds contribute no arcs.
									if (!citingIds.containsKey(citing)) {
										continue;
									}

									final String citingId = (String) citingIds.get(citing);

									final JournalNode from = (JournalNode) citingRecords.get(citingId);
									final int sx = (int) from.x;
									final int sy = (int) from.y;
									final String clusterId = from.journal;

									// Journals whose cluster was too small to keep have no
									// ClusterInfo and are skipped below.
									final ClusterInfo clusterInfo = (ClusterInfo) citingClusterNodes
											.get(Integer.parseInt(clusterId));
									// Journals in clusters dropped as too small have no
									// ClusterInfo. Their arcs are skipped.
									if (clusterInfo == null) {
										continue;
									}

									final Point2D.Double citingCenter = clusterInfo.center;

									final Set members = (Set) edges.get(citing);

									citedClusters.clear();

									final Iterator j2 = members.iterator();
									while (j2.hasNext()) {

										final String cited = (String) j2.next();
										// A cited name missing from citedIds gives a null key, the
										// record lookup then finds nothing, and the name is
										// skipped.
										final String citedId = (String) citedIds.get(cited);

										final JournalNode to = (JournalNode) citedRecords.get(citedId);
										if (to == null) {
											continue;
										}

										final String clusterId3 = to.journal;
										// Keyed by record key, so a cited journal listed twice for
										// this citing journal counts once.
										citedClusters.put(citedId, clusterId3);

										final ClusterInfo clusterInfo2 = (ClusterInfo) citedClusterNodes
												.get(Integer.parseInt(clusterId3));

										if (clusterInfo2 == null) {
											continue;
										}

										final Point2D.Double citedCenter = clusterInfo2.center;

										final int tx = (int) to.x;
										final int ty = (int) to.y;

										// CitationArc keeps the citing title in label and the cited
										// abbreviation in tooltip. citationKey and pass 1 look the
										// journals up again by these names.
										final CitationArc marker = new CitationArc(new Point(sx, sy), new Point(tx, ty));

										marker.label = from.title;
										marker.tooltip = to.label;

										// The citing and cited cluster centers, and the citing
										// cluster's color, are stored on the marker only when
										// curves are on; passes 1 to 3 read center and corner
										// whenever useArcCurves is true.
										if (useArcCurves && (citingCenter != null) && (citedCenter != null)) {

											final Point p = new Point((int) citingCenter.getX(), (int) citingCenter.getY());
											final Point q = new Point((int) citedCenter.getX(), (int) citedCenter.getY());

											marker.center = p;
											marker.corner = q;
											marker.color = (Color) clusterColors.get(clusterId);
										}

										entry.add(marker);
									}

									// The number of distinct cited journals of this citing journal
									// is added to the running metric.
									final int cc = citedClusters.values().size();
									metrics.overlayCitingClusters += (float) cc;

									// precompute co-citation links between cited journals
									if (!citedClusters.isEmpty()) {

										// Example in cluster mode with cited A and B in cluster 3
										// and C in cluster 5: A–B raises within to 1, while A–C
										// and B–C each add two dashed links. That gives between 2,
										// within 1, and a printed ratio of 2.0.
										final ArrayList ids = new ArrayList();

										final Iterator iCluster = citedClusters.keySet().iterator();
										while (iCluster.hasNext()) {
											ids.add((String) iCluster.next());
										}

										float between = 0;
										float within = 0;

										final int idCount = ids.size();
										for (int k = 0; k < idCount; k++) {

											final String u = (String) ids.get(k);
											final String clusterIdU = (String) citedClusters.get(u);
											final int cidU = Integer.parseInt(clusterIdU);

											if (citedClusterNodes.containsKey(cidU)) {

												final ClusterInfo clusterInfo3 = (ClusterInfo) citedClusterNodes.get(cidU);

												int sx3;
												int sy3;

												// In cluster mode the pair's first end is u's
												// cluster center; otherwise it is u's own position.
												if (useClusterPositions) {

													final Point2D.Double centerPoint = clusterInfo3.center;
													sx3 = (int) centerPoint.x;
													sy3 = (int) centerPoint.y;

												} else {

													final JournalNode base = (JournalNode) citedRecords.get(u);
													sx3 = (int) base.x;
													sy3 = (int) base.y;
												}

												for (int z = k + 1; z < idCount; z++) {

													final String v = (String) ids.get(z);
													final String clusterIdV = (String) citedClusters.get(v);
													final int cidV = Integer.parseInt(clusterIdV);

													if (citedClusterNodes.containsKey(cidV)) {

														final ClusterInfo clusterInfo4 = (ClusterInfo) citedClusterNodes.get(cidV);

														if (useClusterPositions) {

															// In cluster mode, a pair inside one cluster only
															// raises within. A pair across clusters adds a
															// dashed center-to-center link, then falls through
															// to add a second dashed link from u's start to v's
															// own position.
															if (cidU == cidV) {
																within += 1.0f;
																continue;
															}

															final Point2D.Double centerPoint = clusterInfo4.center;
															final int tx = (int) centerPoint.x;
															final int ty = (int) centerPoint.y;

															links.add(new LinkStyle(new Point(sx3, sy3), new Point(tx, ty), dashedStroke));
															between += 1.0f;
														}

														final JournalNode linked = (JournalNode) citedRecords.get(v);
														final int tx = (int) linked.x;
														final int ty = (int) linked.y;

														// In journal mode, pairs in one cluster get solid
														// links and all others get dashed links.
														if (clusterIdU.equals(clusterIdV)) {
															links.add(new LinkStyle(new Point(sx3, sy3), new Point(tx, ty), solidStroke));
														} else {
															links.add(new LinkStyle(new Point(sx3, sy3), new Point(tx, ty), dashedStroke));
														}
													}
												}
											}
										}

										// Float division: a zero within prints Infinity, or NaN
										// when between is also zero.
										System.err.println("JournalsBaseMap(3551): between, within, ratio: " + between + "\t"
												+ within + "\t" + between / within);
									}
								}

								// Storing the arcs and links on the overlay marks it as built for
								// later paints.
								overlay.members = entry;
								overlay.links = links;
								overlays.set(j, overlay);
							}
						}
					}

					// Saved so that each overlay, and the end of arc drawing, can restore the
					// caller's stroke.
					final Stroke originalStroke = g2d.getStroke();
					g2d.setFont(new Font("Calibri", Font.BOLD, labelFontSize));
					g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, arcAlpha));

					final int size = overlays.size();

					for (int j = 0; j < size; j++) {

						final OverlayInfo overlay = (OverlayInfo) overlays.get(j);

						ArrayList relays = overlay.members;
						// Overlays with no edges or no built arcs are skipped.
						if (overlay.edgeWeights.isEmpty() || relays == null) {
							continue;
						}

						final ArrayList links = overlay.links;

						g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
						g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, arcAlpha));
						g2d.setPaint(((OverlayInfo) overlays.get(j)).fillColor);
						g2d.setStroke(originalStroke);

						System.err.println("JournalsBaseMap(4112): Processing " + relays.size() + " arcs (pass 1) ...");

						// Progress prints at each tenth of the arcs by integer division: 25 arcs
						// print at counts 2, 5, 7, 10 and so on. With fewer than 10 arcs the first
						// target is 0, which count never equals, so nothing prints.
						final int checkpoint = relays.size();
						int count = 0;
						int percent = 1;

						// colorBase is the inverse of the background at low alpha: a black
						// background gives white at alpha 26, 36 and 26. Only the third entry,
						// brightened, is used for ellipse rings.
						final Color backColor = getBackground();

						// inverse of the background color at low alpha
						final Color colorBase[] = {
								new Color(255 - backColor.getRed(), 255 - backColor.getGreen(), 255 - backColor.getBlue(), 26),
								new Color(255 - backColor.getRed(), 255 - backColor.getGreen(), 255 - backColor.getBlue(), 36),
								new Color(255 - backColor.getRed(), 255 - backColor.getGreen(), 255 - backColor.getBlue(), 26) };

						int index = 0;

						// pass 1: count arcs between cluster pairs and draw journal ellipses
						for (final Object item : relays) {

							final CitationArc marker = (CitationArc) item;

							if (colorByCluster) {
								g2d.setColor(marker.color);
							}

							Point start = marker.start;
							Point end = marker.end;

							// caption is null on the first run; pass 2 stores the key on the
							// marker for later runs.
							String caption = marker.caption;
							if (caption == null) {
								caption = citationKey(marker);
							}

							// arcCounts gains one for every arc each time pass 1 runs, and
							// clearOverlays does not clear it, so counts keep rising across
							// repaints. zScores keeps the values from the run that first filled
							// it.
							int frequency = 0;
							if (arcCounts.containsKey(caption)) {
								frequency = (Integer) arcCounts.get(caption);
							}

							frequency++;
							arcCounts.put(caption, frequency);

							// Snap example: with curveRadius 500, a start 620 pixels from its
							// cluster center moves onto the center. With radius 0, every end not
							// exactly on its center moves.
							if (useArcCurves) {

								final Point center = marker.center;
								final Point corner = marker.corner;

								if (start.distance(center) > curveRadius) {
									start = center;
								}
								if (end.distance(corner) > curveRadius) {
									end = corner;
								}
							}

							final String citingName = marker.label;
							final String citedName = marker.tooltip;

							// citedCount is the number of records whose SO line matched the citing
							// title, and citingCount is the summed author-line count of those
							// records, both filled by addWosOverlay; linkCount is the overlay's
							// frequency for the cited abbreviation.
							final int citedCount = overlay.citedCounts.containsKey(citingName)
									? ((Integer) overlay.citedCounts.get(citingName)).intValue() : 0;
							final int citingCount = overlay.citingCounts.containsKey(citingName)
									? ((Integer) overlay.citingCounts.get(citingName)).intValue() : 0;

							int linkCount = 0;
							if (overlay.frequencies.containsKey(citedName)) {
								linkCount = (Integer) overlay.frequencies.get(citedName);
							}

							g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.05f));
							final Color base = g2d.getColor();
							g2d.setColor(base.darker().darker());

							// The outer ellipse is centered on the start, with citingCount as its
							// width and citedCount as its height: counts 40 and 12 at (300, 200)
							// give a 40 × 12 box from (280, 194). It is rebuilt whenever
							// needsRecompute is set.
							Ellipse2D.Double outerEllipse = marker.outerEllipse;

							if ((outerEllipse == null) || needsRecompute) {

								final int dx = (int) (start.getX() - citingCount / 2);
								final int dy = (int) (start.getY() - citedCount / 2);
								outerEllipse = new Ellipse2D.Double(dx, dy, citingCount, citedCount);
								marker.outerEllipse = outerEllipse;

								relays.set(index, marker);
							}

							// At or above the threshold, the ring is drawn twice: first with a
							// 2-pixel bright stroke, then with the base stroke in the arc color.
							if (citedCount >= citingLabelThreshold) {

								g2d.setStroke(new BasicStroke(2.0f));
								g2d.setColor(colorBase[2].brighter());
								g2d.draw(outerEllipse);
								g2d.setColor(base);
								g2d.setStroke(originalStroke);
								g2d.draw(outerEllipse);
							}

							try {

								Ellipse2D.Double innerEllipse = marker.innerEllipse;

								if ((innerEllipse == null) || needsRecompute) {

									// The inner ellipse at the end is a quarter of linkCount wide
									// and a third of that high: linkCount 120 gives a 30 × 10 box
									// from (end.x - 15, end.y - 5).
									final int dx = (int) (end.getX() - linkCount * 0.25 / 2.0);
									final int dy = (int) (end.getY() - linkCount * 0.25 / 6.0);
									innerEllipse = new Ellipse2D.Double(dx, dy, (int) (linkCount * 0.25),
											(int) (linkCount * 0.25 / 3.0));
									marker.innerEllipse = innerEllipse;

									relays.set(index, marker);
								}

								if (linkCount >= citedLabelThreshold) {

									g2d.setStroke(new BasicStroke(2.0f));
									g2d.setColor(colorBase[2].brighter());
									g2d.draw(innerEllipse);
									g2d.setColor(base);
									g2d.setStroke(originalStroke);
									g2d.draw(innerEllipse);
								}

							} catch (final Exception e) {
								System.err.println("JournalsBaseMap(4236): " + e.getMessage());
							}

							final Color selected = base.darker().darker().darker();

							// The caption "[count] TITLE" is centered horizontally above the outer
							// ellipse, 2 pixels over its top edge.
							if (citedCount >= citingLabelThreshold) {

								final FontMetrics fm = g2d.getFontMetrics();
								final int x = (int) (start.getX() - fm.stringWidth("[" + citedCount + "] " + citingName) / 2);
								final int y = (int) (start.getY() - citedCount / 2 - 2.0);
								TextRenderer.drawBackedText(g2d, g2d.getFont(), "[" + citedCount + "] " + citingName, x, y,
										1.0f, base, selected, 0.8f, null);
							}

							if (linkCount >= citedLabelThreshold) {

								final FontMetrics fm = g2d.getFontMetrics();
								final int x = (int) (end.getX() - fm.stringWidth("[" + linkCount + "] " + citedName) / 2);
								final int y = (int) (end.getY() - linkCount * 0.25 / 6.0 - 2.0);
								TextRenderer.drawBackedText(g2d, g2d.getFont(), "[" + linkCount + "] " + citedName, x, y,
										1.0f, base, selected, 0.8f, null);
							}

							// restore color and alpha
							g2d.setColor(base);
							g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, arcAlpha));
							g2d.setPaint(((OverlayInfo) overlays.get(j)).fillColor);

							count++;

							if (count == checkpoint * percent / 10) {
								System.err.println("JournalsBaseMap(4274): " + percent * 10 + "% completed.");
								percent++;
							}

							index++;
						}

						System.err.println("JournalsBaseMap(4281): Processing " + relays.size() + " arcs (pass 2) ...");

						// pass 2: z scores of the arc counts and the matching strokes
						if (!arcsPrecomputed) {

							// arcs is the same list object as relays, so updates made here are
							// seen by pass 3.
							final ArrayList arcs = relays;

							final Set arcKeys = arcCounts.keySet();
							final int keyCount = arcKeys.size();

							// Created lazily; clearOverlays sets it to null so the next overlay
							// set computes fresh values.
							if (zScores == null) {
								zScores = new HashMap();
							}

							// Filled once, from every key of arcCounts as it stands at that
							// moment.
							if (zScores.isEmpty()) {

								final float frequencies[] = new float[keyCount];

								int k = 0;
								float total = 0f;
								for (final Iterator ait = arcKeys.iterator(); ait.hasNext();) {

									final String cara = (String) ait.next();
									final float frequency = ((Integer) arcCounts.get(cara)).floatValue();
									frequencies[k] = frequency;
									total += frequency;
									k++;
								}

								// mean
								final float normo = total / keyCount;

								// sample standard deviation
								float std = 0f;
								// Mean and sample deviation of the pair counts: counts 2, 4 and 6
								// give a mean of 4 and sqrt((4 + 0 + 4) / 2) = 2, so the pair with
								// count 6 scores z = 1.0. With no keys the mean is 0/0, NaN.
								for (final float f : frequencies) {
									std = std + (f - normo) * (f - normo);
								}

								// Dividing by n - 1 means a single key yields 0/0, NaN, so every z
								// is NaN and none of the threshold tests below pass.
								std = (float) Math.sqrt(std / (keyCount - 1));

								for (final Iterator ait = arcKeys.iterator(); ait.hasNext();) {

									final String cara = (String) ait.next();
									final float zScore = (((Integer) arcCounts.get(cara)).floatValue() - normo) / std;
									zScores.put(cara, zScore);

									// Pairs well below the mean are printed to standard error with
									// their z values.
									if (zScore < -1.65) {
										System.err.println("JournalsBaseMap(4757): z=" + zScore + "\t" + cara);
									}
								}

								System.err.println("JournalsBaseMap(4759): Mean=" + normo + "\tS.D.=" + std);
							}

							// p < 0.001
							final BasicStroke threeStarSolid = new BasicStroke(19.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, null, 0.0f);
							// p < 0.01
							final BasicStroke twoStarSolid = new BasicStroke(16.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, null, 0.0f);
							// p < 0.05
							final BasicStroke oneStarSolid = new BasicStroke(13.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, null, 0.0f);
							// Dashed versions of the 19-, 16- and 13-pixel strokes mark arcs whose
							// z is below the matching negative threshold.
							final BasicStroke threeStarDashed = new BasicStroke(19.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f,
									new float[] { 3.0f, 3.0f }, 0.0f);
							final BasicStroke twoStarDashed = new BasicStroke(16.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f,
									new float[] { 3.0f, 3.0f }, 0.0f);
							final BasicStroke oneStarDashed = new BasicStroke(13.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f,
									new float[] { 3.0f, 3.0f }, 0.0f);

							// Held across iterations, so an arc whose caption is missing from
							// arcCounts or zScores reuses the previous arc's frequency and z.
							int frequency = 0;
							float zScore = 0f;

							final int arcCount = arcs.size();
							int zCount = 0;
							int zPercent = 1;

							for (int k = 0; k < arcCount; k++) {

								final CitationArc marker = (CitationArc) arcs.get(k);

								if (colorByCluster) {
									g2d.setColor(marker.color);
								}

								Point start = marker.start;
								Point end = marker.end;

								// The cluster-pair key is stored on the marker so that pass 1 of
								// later paints does not recompute it.
								final String caption = citationKey(marker);
								marker.caption = caption;

								if (arcCounts.containsKey(caption)) {

									frequency = (Integer) arcCounts.get(caption);
									marker.index = frequency;

									if ((zScores != null) && zScores.containsKey(caption)) {
										zScore = (Float) zScores.get(caption);
										marker.scale = zScore;
									}
								}

								if (useArcCurves) {

									final Point center = marker.center;
									final Point corner = marker.corner;

									if (start.distance(center) > curveRadius) {
										start = center;
									}

									if (end.distance(corner) > curveRadius) {
										end = corner;
									}

									GeneralPath arc = marker.outline;

									// The curved path is built from the possibly snapped ends and
									// both cluster centers, and is rebuilt whenever needsRecompute
									// is set.
									if ((arc == null) || needsRecompute) {

										arc = ArcPathBuilder.buildCurve(start, end, center, corner);
										marker.outline = arc;

										arcs.set(k, marker);
									}

									g2d.fillOval((int) start.getX() - 1, (int) start.getY() - 1, 2, 2);
									g2d.draw(arc);

									if (!arcsPrecomputed) {

										// Levels by |z|: z = 2.5 gets the 16-pixel solid stroke
										// and a 9-point caption, z = -1.8 the 13-pixel dashed
										// stroke and a 6-point caption, and |z| below 1.65 gets no
										// stroke.
										if (Math.abs(zScore) >= 3.1) {

											if (zScore >= 3.1) {
												marker.stroke = threeStarSolid;
											} else if (zScore <= -3.1) {
												marker.stroke = threeStarDashed;
											}

											// The hint is a TextOutlineStroke of the caption with
											// its z and frequency, padded by 130 spaces on each
											// side.
											marker.hint = new TextOutlineStroke(spacerPadding() + caption + " (z=" + zScore
													+ ", f=" + frequency + ")" + spacerPadding(), new Font("Calibri",
													Font.PLAIN, 12));

										} else if (Math.abs(zScore) >= 2.33) {

											if (zScore >= 2.33) {
												marker.stroke = twoStarSolid;
											} else if (zScore <= -2.33) {
												marker.stroke = twoStarDashed;
											}

											marker.hint = new TextOutlineStroke(spacerPadding() + caption + " (z=" + zScore
													+ ", f=" + frequency + ")" + spacerPadding(), new Font("Calibri",
													Font.PLAIN, 9));

										} else if (Math.abs(zScore) >= 1.65) {

											if (zScore >= 1.65) {
												marker.stroke = oneStarSolid;
											} else if (zScore <= -1.65) {
												marker.stroke = oneStarDashed;
											}

											marker.hint = new TextOutlineStroke(spacerPadding() + caption + " (z=" + zScore
													+ ", f=" + frequency + ")" + spacerPadding(), new Font("Calibri",
													Font.PLAIN, 6));

										} else { // no highlight

											marker.stroke = null;
										}

										g2d.draw(arc);

										// overlay a text outline with the arc's name and statistics
										if ((Math.abs(zScore) >= 1.65) && (curveRadius == 0)) {

											// The caption outline is drawn along the arc only when
											// curveRadius is 0.
											final Stroke savedStroke = g2d.getStroke();
											g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.9f));
											g2d.setStroke(marker.hint);

											final Color b = g2d.getColor();
											g2d.setColor(marker.color.darker().darker());

											g2d.draw(arc);
											g2d.setStroke(savedStroke);
											g2d.setColor(b);

											g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, arcAlpha));
										}
									}

								} else {

									// With curves off, arcs are straight line paths between the
									// two journals.
									g2d.draw(ArcPathBuilder.linePath(start, end, true));
								}

								arcs.set(k, marker);

								zCount++;

								if (zCount == arcCount * zPercent / 10) {
									System.err.println("JournalsBaseMap(4055): z-Score Initialization: " + zPercent * 10
											+ "% completed.");
									zPercent++;
								}
							}

							relays = arcs;
							// Once this flag is set, pass 2 is skipped for every overlay,
							// including overlays after this one and those added later, until
							// clearOverlays resets it; their arcs keep a null stroke.
							arcsPrecomputed = true;
						}

						// Counters restart for pass 3, which draws every arc with the paths and
						// strokes stored on its marker.
						count = 0;
						percent = 1;
						index = 0;

						// pass 3: draw arcs with precomputed paths
						for (final Object item : relays) {

							final CitationArc marker = (CitationArc) item;

							if (colorByCluster) {
								g2d.setColor(marker.color);
							}

							Point start = marker.start;
							Point end = marker.end;

							// A null stroke leaves the arc at the base stroke without a caption
							// outline.
							final BasicStroke stroke = marker.stroke;
							final TextOutlineStroke hint = marker.hint;

							if (useArcCurves) {

								final Point center = marker.center;
								final Point corner = marker.corner;

								if (start.distance(center) > curveRadius) {
									start = center;
								}

								if (end.distance(corner) > curveRadius) {
									end = corner;
								}

								GeneralPath arc = marker.outline;

								if ((arc == null) || needsRecompute) {

									arc = ArcPathBuilder.buildCurve(start, end, center, corner);
									marker.outline = arc;

									relays.set(index, marker);
								}

								g2d.fillOval((int) start.getX() - 1, (int) start.getY() - 1, 2, 2);
								g2d.draw(arc);

								// At curveRadius 0, the fill path is built from the same arguments
								// as the outline, then drawn again with the heavy stroke and the
								// caption outline when pass 2 assigned one.
								if (curveRadius == 0) {

									GeneralPath outline = marker.fill;

									if ((outline == null) || needsRecompute) {

										outline = ArcPathBuilder.buildCurve(start, end, center, corner);
										marker.fill = outline;
										relays.set(index, marker);
									}

									g2d.draw(outline);

									if (stroke != null) {

										final Stroke oldStroke = g2d.getStroke();

										g2d.setStroke(stroke);
										g2d.draw(outline);

										g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.9f));
										g2d.setStroke(hint);

										final Color b = g2d.getColor();
										g2d.setColor(marker.color.darker().darker());

										g2d.draw(outline);
										g2d.setStroke(oldStroke);
										g2d.setColor(b);

										g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, arcAlpha));
									}

								} else {

									g2d.draw(arc);
								}

							} else {

								g2d.draw(ArcPathBuilder.linePath(start, end, true));
							}

							count++;

							if (count == checkpoint * percent / 10) {
								System.err.println("JournalsBaseMap(4369): " + percent * 10 + "% completed.");
								percent++;
							}

							index++;
						}

						// Co-citation links are drawn once per overlay at alpha 0.5, each with its
						// own solid or dashed stroke.
						if (showWithinClusterLinks) {

							g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));

							for (final Object item : links) {

								final LinkStyle link = (LinkStyle) item;
								if (link != null) {

									g2d.setStroke(link.stroke);
									final Point from = link.from;
									final Point to = link.to;
									g2d.drawLine((int) from.getX(), (int) from.getY(), (int) to.getX(), (int) to.getY());
								}
							}

							g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, arcAlpha));
						}

						g2d.setStroke(originalStroke);
					}

					// A static beep flag on the imported main class signals that arc drawing has
					// finished.
					if (CiteSpace.beepEnabled) {
						Toolkit.getDefaultToolkit().beep();
					}

					// trajectories of citing and cited journals over time
					final int overlayCount = overlays.size();
					// Reset so that drawTrajectory's position markers start fresh on each paint.
					lastLabelX = 0;
					lastLabelY = 0;

					final StringBuilder summary = new StringBuilder();

					for (int i = 0; i < overlayCount; i++) {

						final OverlayInfo info2 = (OverlayInfo) overlays.get(i);
						ArrayList members0 = info2.articles;
						ArrayList members1 = info2.keywords;

						Color labelColor = info2.labelColor;
						Color borderColor = info2.borderColor;

						String lbl0 = info2.labelText;
						String title0 = info2.description;

						// An empty stored point list skips both the citing and cited trajectories
						// of this overlay; null means they are not computed yet.
						if (members0 != null && members0.isEmpty()) {
							continue;
						}

						if (members1 != null && members1.isEmpty()) {
							continue;
						}

						// Computed once, on the first paint with showCitingPaths on; the points,
						// color and end labels are then stored on the overlay.
						if ((members0 == null) && showCitingPaths) {

							labelColor = ((OverlayInfo) overlays.get(i)).fillColor;
							// TreeMap keys sort as strings, so "2009" comes before "2010" and the
							// monthly "2010 03" before "2010 11"; points follow time order as long
							// as keys have equal width.
							final TreeMap citingPaths = info2.yearCounts;
							if (citingPaths.isEmpty() || citingPaths == null) {
								continue;
							}

							final Iterator skn = citingPaths.keySet().iterator();
							members0 = new ArrayList();
							String paK = "";

							final int size1 = citingPaths.keySet().size();
							int kount = 0;
							while (skn.hasNext()) {

								paK = (String) skn.next();

								if (lbl0 == null) {
									lbl0 = paK;
								}

								final ArrayList paEntries = (ArrayList) citingPaths.get(paK);
								// retainAll changes the overlay's stored list, permanently
								// dropping names that are not in citingIds.
								final Set expected = citingIds.keySet();
								final Set actual = new HashSet(expected);
								actual.retainAll(paEntries);

								kount++;
								System.err.println("JournalsBaseMap(2894): " + kount + " of " + size1 + " years. Citing SOs matched: " + actual.size());

								// retain only existing ones
								paEntries.retainAll(actual);
								if (paEntries.size() == 0) {
									continue;
								}

								double z = 0;
								double x = 0;
								double y = 0;

								final HashSet addressedClusters = new HashSet();

								for (int k = 0; k < paEntries.size(); k++) {

									final String citing = (String) paEntries.get(k);
									if (!citingIds.containsKey(citing)) {
										System.err.println("JournalsBaseMap(2879): citing source not found: " + citing);
										continue;
									}

									final String citingId = (String) citingIds.get(citing.toUpperCase());

									final JournalNode from = (JournalNode) citingRecords.get(citingId);

									if (from == null) {
										continue;
									}

									// At journal level the journal positions are summed; at
									// cluster level the centers of their kept clusters are summed,
									// and the clusters are recorded for the summary.
									if (journalLevelTrajectory) {

										x += from.x;
										y += from.y;
										z += 1.0;
										continue;
									}

									final String clusterId = from.journal;
									if (citingClusterNodes.containsKey(Integer.parseInt(clusterId))) {

										final ClusterInfo cluster = (ClusterInfo) citingClusterNodes.get(Integer.parseInt(clusterId));
										addressedClusters.add(cluster);
										x += cluster.center.getX();
										y += cluster.center.getY();
										z += 1.0;
									}
								}

								// A key with no usable entry leaves x + y at 0 and adds no point.
								// Journals at (100, 200) and (300, 400) give the point (200, 300).
								if ((x + y) > 0) {

									final Point curveHead = new Point((int) (x / z), (int) (y / z));
									members0.add(curveHead);

									ClusterInfo targetClusterNode = null;
									// Only cluster mode records clusters, so only then is the
									// nearest one within 5000 pixels found and a "key<TAB>label"
									// line appended.
									double closestDist = 5000.0d;

									for (final Iterator m = addressedClusters.iterator(); m.hasNext();) {

										final ClusterInfo clusterNode = (ClusterInfo) m.next();
										final double clusterDist = curveHead.distance(clusterNode.center.getX(),
												clusterNode.center.getY());

										if (clusterDist < closestDist) {
											closestDist = clusterDist;
											targetClusterNode = clusterNode;
										}
									}

									if (targetClusterNode != null) {
										summary.append(paK + "\t" + targetClusterNode.getShortLabel() + "\n");
									}
								}
							}

							info2.articles = members0;
							info2.labelColor = labelColor;
							info2.labelText = lbl0;
							// label0 is the first key and label1 the last key processed;
							// drawTrajectory writes them at the two ends of the path.
							info2.shortName = paK;
						}

						// The cited trajectory is keyed by year for record directories, or by
						// citing group name for organization overlays. It averages cited journal
						// positions or their cluster centers in the same way, without summary
						// lines.
						if ((members1 == null) && showCitedPaths) {

							borderColor = ((OverlayInfo) overlays.get(i)).fillColor;
							final TreeMap citedRoutes = info2.yearLinks;
							if (citedRoutes.isEmpty() || citedRoutes == null) {
								continue;
							}

							final Iterator skn = citedRoutes.keySet().iterator();
							members1 = new ArrayList();
							String paK = "";

							final int size2 = citedRoutes.keySet().size();
							int kount = 0;

							while (skn.hasNext()) {

								paK = (String) skn.next();

								if (title0 == null) {
									title0 = paK;
								}

								final ArrayList paEntries = (ArrayList) citedRoutes.get(paK);
								final Set expected = citedIds.keySet();
								final Set actual = new HashSet(expected);
								actual.retainAll(paEntries);

								kount++;
								System.err.println("JournalsBaseMap(2967): " + kount + " of " + size2 + " years. Cited SOs matched: " + actual.size());

								// retain only existing ones
								paEntries.retainAll(actual);
								if (paEntries.size() == 0) {
									continue;
								}

								double z = 0;
								double x = 0;
								double y = 0;

								for (int k = 0; k < paEntries.size(); k++) {

									final String cited = (String) paEntries.get(k);

									if (!citedIds.containsKey(cited)) {
										System.err.println("JournalsBaseMap(2922): cited source not found: " + cited);
										continue;
									}

									final String citedId = (String) citedIds.get(cited.toUpperCase());

									final JournalNode to = (JournalNode) citedRecords.get(citedId);
									if (to == null) {
										continue;
									}

									if (journalLevelTrajectory) {

										x += to.x;
										y += to.y;
										z += 1.0;
										continue;
									}

									final String clusterId = to.journal;
									if (citedClusterNodes.containsKey(Integer.parseInt(clusterId))) {

										final ClusterInfo cluster = (ClusterInfo) citedClusterNodes.get(Integer.parseInt(clusterId));
										x += cluster.center.getX();
										y += cluster.center.getY();
										z += 1.0;
									}
								}

								if ((x + y) > 0) {
									members1.add(new Point((int) (x / z), (int) (y / z)));
								}
							}

							info2.keywords = members1;
							info2.borderColor = borderColor;
							info2.description = title0;
							info2.summaryText = paK;
						}

						// Each overlay index shifts its step bars sideways in drawTrajectory.
						if (showCitingPaths) {
							drawTrajectory(g2d, i, labelColor, members0, info2.labelText, info2.shortName);
						}

						if (showCitedPaths) {
							drawTrajectory(g2d, i, borderColor, members1, info2.description, info2.summaryText);
						}
					}
				}

				// Top labels are drawn after the trajectories, and only when overlays exist, since
				// useFill is passed as forBlondel.
				if (showJournalLabels) { // top citing/cited journals
					drawTopLabels(g2d, true, useFill, citingPathNodes);
					drawTopLabels(g2d, false, useFill, citedPathNodes);
				}
			}

			// Cluster labels are drawn on every paint that reaches this branch, whether or not
			// drawOverlays is set.
			drawClusterLabels(g2d, citingClusterNodes, true);
			drawClusterLabels(g2d, citedClusterNodes, false);

			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	// -------------------------------------------------------------------------
	final void toggleTrajectoryLevel() {

		// The message appears before the level flips; only trajectories computed later use the new
		// level.
		JOptionPane.showMessageDialog(null, "New level will be used when you add new overlays.\n"
				+ "To apply to the current overlay, please clear the overlay and add it again.");
		journalLevelTrajectory = !journalLevelTrajectory;

		// The button reads "J ⇒ C" while journal level is on and "C ⇒ J" otherwise.
		String label = "C \u21d2 J";
		if (journalLevelTrajectory) {
			label = "J \u21d2 C";
		}

		jcButton.setText(label);
	}

	// -------------------------------------------------------------------------
	final void markRefreshNeeded() {

		// Sets needsRecompute so the next paint redraws everything and rebuilds cached ellipses
		// and paths, and turns Refresh green.
		this.needsRecompute = true;

		if (needsRecompute) {
			refreshButton.setBackground(Color.green);
			return;
		}

		refreshButton.setBackground(Color.lightGray);
	}

	// -------------------------------------------------------------------------
	final void toggleTimeScale() {

		String level = "annually";
		// Flips between 0 (annual) and 1 (monthly); only overlays loaded afterwards use the new
		// scale.
		if (monthlyTimeScale == 0) {

			monthlyTimeScale = 1;
			level = "monthly";

		} else {

			monthlyTimeScale = 0;
		}

		JOptionPane
				.showMessageDialog(null, "New time scale (" + level + ") will be used when you add new overlays.\n"
						+ "To apply to the current overlay, please clear the overlay and add it again.");
	}

	// -------------------------------------------------------------------------
	final void addGraphMLOverlay() {

		// Stops at 12 overlays, the size of namedColors.
		if (overlays.size() == namedColors.size()) {

			JOptionPane.showMessageDialog(null, "The maximum number of overlays has reached.");
			return;
		}

		FileReader fr = null;
		try {

			final JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
			chooser.setDialogTitle("Select a GraphML File");
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
				return;
			}

			final File fin = chooser.getSelectedFile();
			final String provenance = fin.getAbsolutePath();
			final OverlayInfo info2 = new OverlayInfo(provenance);

			fr = new FileReader(fin);
			final BufferedReader br = new BufferedReader(fr);

			String nextLine;
			final Set lookup = new HashSet();
			// Each trimmed line beginning with the 18-character <data key="label"> prefix
			// contributes the text after it with "</data>" removed: <data
			// key="label">NATURE</data> gives NATURE.
			while ((nextLine = br.readLine()) != null) {

				nextLine = nextLine.trim();
				if (nextLine.startsWith("<data key=\"label\">")) {
					lookup.add(nextLine.substring(18).replaceAll("</data>", ""));
				}
			}

			// Only citingJournals is filled here; edgeWeights, citedJournals and the time maps
			// keep whatever OverlayInfo starts them with.
			info2.citingJournals = lookup;

			String colorBox = JOptionPane.showInputDialog(null,
					"Choose a color for the new overlay:\nred, green, yellow, blue, pink, orange, black, white, darkgray, gray, cyan, magenta",
					"black");
			// Cancelling the color prompt returns without adding the overlay; the finally block
			// still closes the reader.
			if (colorBox == null) {
				return;
			}

			if (this.namedColors.containsKey(colorBox.toLowerCase())) {

				// An unknown color name falls back to blue, while clusterId keeps the text exactly
				// as typed.
				info2.fillColor = (Color) namedColors.get(colorBox.toLowerCase());

			} else {

				info2.fillColor = Color.blue;
			}

			info2.clusterId = colorBox; // user-defined value
			this.overlays.add(info2);

		} catch (final IOException ex) {

			System.err.println("JournalsBaseMap(2231): " + ex.getMessage());

		} finally {

			if (fr == null) {
				return;
			}

			try {
				fr.close();
			} catch (final IOException ex) {
				System.err.println("JournalsBaseMap(2240): " + ex.getMessage());
			}
		}
	}

	// -------------------------------------------------------------------------
	final void addWosOverlay() {

		if (overlays.size() == this.namedColors.size()) {

			JOptionPane.showMessageDialog(null, "The maximum number of overlays has reached.");
			return;
		}

		final HashMap edges = new HashMap();

		// The start folder for the directory chooser.
		final String rootPath = "D:\\Data\\WoS\\big data by topic n1246\\data_1246";
		FileReader fr = null;
		OverlayInfo overlay = null;

		try {

			final File jcr = chooseDataFile(false, rootPath);
			if (!jcr.isDirectory()) {

				logLineError(1424, "invalid selection.");
				return;
			}

			final String provenance = jcr.getAbsolutePath();
			overlay = new OverlayInfo(provenance);

			final TreeMap citingPaths = new TreeMap();
			final TreeMap citedRoutes = new TreeMap();

			final File[] files = jcr.listFiles(new DataFileFilter());

			// citing sources
			final Set citers = new HashSet();

			// cited sources
			final Set actualCiters = new HashSet();

			// Each matching file gets its own reader, and the previous one is closed first; month,
			// year, source and the reference set start empty for each file.
			for (final File wosFile : files) {

				if (fr != null) {
					fr.close();
				}
				fr = new FileReader(wosFile);
				final BufferedReader br = new BufferedReader(fr);

				String month = "";
				String year = "";
				String source = "";

				final Set mbrs = new HashSet();
				final ArrayList title = new ArrayList();

				String line;
				while ((line = br.readLine()) != null) {

					// WoS file format: line starts with a two-character label
					line = line.trim();

					// AU starts a record's author list: continuation lines are taken from their
					// fourth character on, until a line starting with AF or TI, and that line is
					// consumed without further processing.
					if (line.startsWith("AU ")) {

						final String autX = line.substring(3).replaceAll(",", "");
						title.clear();
						title.add(autX);

						String authors;
						while ((authors = br.readLine()) != null && !authors.startsWith("AF ")
								&& !authors.startsWith("TI ")) {
							title.add(authors.substring(3));
						}
						continue;
					}

					// J9 and VL lines are skipped.
					if (line.startsWith("J9 ")) {
						line.substring(3);
						continue;
					}

					// The line after SO is always consumed; unless it starts with "LA ", its text
					// from the fourth character is appended to the source name.
					if (line.startsWith("SO ")) {

						source = line.substring(3).toUpperCase();

						// a continued source title is on the next line
						final String siv = br.readLine();
						if (siv != null && !siv.startsWith("LA ")) {
							source = source + " " + siv.substring(3).toUpperCase();
						}

						citers.add(source);

						// citedCounts counts records per source, and citingCounts adds their
						// author-line counts: two records with 3 and 4 author lines give 2 and 7.
						if (overlay.citedCounts.containsKey(source)) {
							final int occurrence = (Integer) overlay.citedCounts.get(source);
							overlay.citedCounts.put(source, occurrence + 1);
						} else {
							overlay.citedCounts.put(source, 1);
						}

						final int authorCount = title.size();

						if (overlay.citingCounts.containsKey(source)) {
							final int occurrence = (Integer) overlay.citingCounts.get(source);
							overlay.citingCounts.put(source, occurrence + authorCount);
						} else {
							overlay.citingCounts.put(source, authorCount);
						}

						title.clear();
						continue;
					}

					if (line.startsWith("VL ")) {
						line.substring(3);
						continue;
					}

					// Each reference keeps its third comma field, until a line starting with NR:
					// "SMITH J, 2010, NATURE, V5, P1" gives NATURE.
					if (line.startsWith("CR ")) { // cited references

						final String target = extractThirdField(line.substring(3).toUpperCase());
						mbrs.add(target);
						overlay.countItem(target);

						String next;
						while ((next = br.readLine()) != null && !next.startsWith("NR ")) {

							final String ref = extractThirdField(next.substring(3).toUpperCase());
							if (ref != null) {
								mbrs.add(ref);
								overlay.countItem(ref);
							}
						}
						continue;
					}

					// PD is used only on the monthly scale: "MAR 15" gives MAR and then 03, added
					// under "year 03" once a PY line has set the year.
					if (line.startsWith("PD ")) { // publication date

						if (monthlyTimeScale == 1) {

							month = line.substring(3).toUpperCase();

							if (month.length() > 3) {
								month = month.substring(0, 3);
							}

							month = monthCodes.containsKey(month) ? (String) monthCodes.get(month) : "00";

							final String yearMonth = year + " " + month;

							if (year.length() > 0) {

								ArrayList entries = new ArrayList();

								if (citingPaths.containsKey(yearMonth)) {
									entries = (ArrayList) citingPaths.get(yearMonth);
								}

								entries.add(source);
								citingPaths.put(yearMonth, entries);
							}
						}
						continue;
					}

					// The source added is whatever SO line came earlier in the record, or an empty
					// string after the previous BP reset.
					if (line.startsWith("PY ")) {

						year = line.substring(3);

						String trajectoryKey = year;

						if (monthlyTimeScale == 1) {
							trajectoryKey = year + " " + month;
						}

						ArrayList entries = new ArrayList();

						if (citingPaths.containsKey(trajectoryKey)) {
							entries = (ArrayList) citingPaths.get(trajectoryKey);
						}

						entries.add(source);
						citingPaths.put(trajectoryKey, entries);
						continue;
					}

					// BP closes a record; its references merge into the source's edge set and into
					// that year's cited list.
					if (line.startsWith("BP ")) { // end of a record's relevant fields

						line.substring(3);

						if (mbrs.size() > 0) {

							actualCiters.addAll(mbrs);

							if (edges.containsKey(source)) {
								// The edge set for a source becomes the union over all of its
								// records.
								mbrs.addAll((Collection) edges.get(source));
							}

							// A copy is stored because mbrs is cleared and reused for the next
							// record.
							final HashSet backup = new HashSet();
							backup.addAll(mbrs);
							edges.put(source, backup);

							ArrayList mbrsList = new ArrayList();

							if (citedRoutes.containsKey(year)) {
								mbrsList = (ArrayList) citedRoutes.get(year);
							}

							mbrsList.addAll(mbrs);
							citedRoutes.put(year, mbrsList);

							mbrs.clear();
						}

						year = "";
						source = "";
					}
				}
			}

			final HashSet cp = new HashSet();
			cp.addAll(citers);
			overlay.citingJournals = cp;

			final HashSet cr = new HashSet();
			cr.addAll(actualCiters);
			overlay.citedJournals = cr;

			citers.clear();
			actualCiters.clear();

			overlay.yearCounts = citingPaths;
			overlay.yearLinks = citedRoutes;

			String colorBox = JOptionPane.showInputDialog(null, "Choose a color for the new overlay:\n"
					+ "red, green, yellow, blue, pink, orange, black, white, darkgray, gray, cyan, magenta", "red");
			// Cancelling here returns from inside the try; the finally block still runs, but the
			// overlay is not added.
			if (colorBox == null) {
				return;
			}

			if (this.namedColors.containsKey(colorBox.toLowerCase())) {

				overlay.fillColor = (Color) namedColors.get(colorBox.toLowerCase());

			} else {

				overlay.fillColor = Color.blue;
			}

			overlay.clusterId = colorBox; // user-defined value

		} catch (final IOException ex) {

			Logger.getLogger(GraphMLView.class.getName()).log(Level.SEVERE, null, ex);

		} finally {

			// When the directory held no matching files, fr stays null and this return skips
			// adding the overlay.
			if (fr == null) {
				return;
			}

			try {

				fr.close();

			} catch (final IOException ex) {

				Logger.getLogger(GraphMLView.class.getName()).log(Level.SEVERE, null, ex);
			}
		}

		// The overlay is added only after all files are read and a color is chosen.
		overlay.edgeWeights = edges; // citing-to-cited mappings
		overlays.add(overlay);

		// recompute upon adding the new overlay
		updateMetrics();
		System.err.println("JournalsBaseMap(2521): Metrics:\n" + metrics.toString());
	}

	// -------------------------------------------------------------------------
	final void addOrganizationOverlay() {

		if (overlays.size() == namedColors.size()) {

			JOptionPane.showMessageDialog(null, "The maximum number of overlays has reached.");
			return;
		}

		final HashMap edges = new HashMap();

		// The organization name is taken as typed and uppercased before the queries.
		String keywordSO = JOptionPane.showInputDialog(null, "Enter the name of an organization (e.g. PFIZER or MERCK)");
		if (keywordSO == null) {
			return;
		}

		final OverlayInfo info2 = new OverlayInfo(keywordSO);

		final TreeMap citingPaths = new TreeMap();
		final TreeMap citedRoutes = new TreeMap();

		final Set citers = new HashSet();
		final Set actualCiters = new HashSet();
		final Set journals = new HashSet();

		// Without a database connection the user is told and nothing is added.
		final MySqlDatabase myq = new MySqlDatabase("comets");
		if (!myq.isConnected()) {

			JOptionPane.showMessageDialog(null, "Make sure the MySQL database is running properly on your localhost. Then try again.");
			return;
		}

		keywordSO = keywordSO.toUpperCase();

		// pTOID maps a key to a StringGroup of citing items with a group name; citedPTOs maps the
		// same kind of key to a map of StringGroups of cited items.
		final Map pTOID = myq.getAssigneePatentClasses(keywordSO);
		final Map citedPTOs = myq.getCitationsByAssignee(keywordSO);

		myq.closeResources();

		// For each key present in both maps, every cited group's items join journals and the cited
		// list under the citing group's name.
		for (String term : (Set<String>) citedPTOs.keySet()) {

			if (pTOID.containsKey(term)) {

				final StringGroup group = (StringGroup) pTOID.get(term);
				final ArrayList citingItems = group.items;
				final String citingO = group.name;

				final Map temp = (Map) citedPTOs.get(term);

				for (final Iterator itr = temp.keySet().iterator(); itr.hasNext();) {

					final String blcID = (String) itr.next();

					final StringGroup temp2 = (StringGroup) temp.get(blcID);
					journals.addAll(temp2.items);

					ArrayList entries = new ArrayList();

					if (citedRoutes.containsKey(citingO)) {
						entries = (ArrayList) citedRoutes.get(citingO);
					}

					entries.addAll(temp2.items);
					citedRoutes.put(citingO, entries);
				}

				// Each citing item's edge set becomes the union of its earlier set and this key's
				// cited items.
				if (journals.size() > 0) {

					actualCiters.addAll(journals);

					for (String s : (ArrayList<String>) citingItems) {

						if (edges.containsKey(s)) {
							journals.addAll((Collection) edges.get(s));
						}

						final HashSet backup = new HashSet();
						backup.addAll(journals);
						edges.put(s, backup);
					}

					journals.clear();
				}
			}
		}

		// Citing time keys are group names, so the citing trajectory follows the sort order of
		// those names.
		for (final String dateRecord : (Set<String>) pTOID.keySet()) {

			final StringGroup temp3 = (StringGroup) pTOID.get(dateRecord);
			citers.addAll(temp3.items);

			final String groupName = temp3.name;

			ArrayList entries = new ArrayList();
			if (citingPaths.containsKey(groupName)) {
				entries = (ArrayList) citingPaths.get(groupName);
			}

			entries.addAll(temp3.items);
			citingPaths.put(groupName, entries);
		}

		final HashSet cp = new HashSet();
		cp.addAll(citers);
		info2.citingJournals = cp;

		final HashSet cr = new HashSet();
		cr.addAll(actualCiters);
		info2.citedJournals = cr;

		citers.clear();
		actualCiters.clear();

		info2.yearCounts = citingPaths;
		info2.yearLinks = citedRoutes;

		// No default color is offered, and cancelling adds nothing.
		String colorBox = JOptionPane.showInputDialog(null,
				"Choose a color for the new overlay:\n"
						+ "red, green, yellow, blue, pink, orange, black, white, darkgray, gray, cyan, magenta");
		if (colorBox == null) {
			return;
		}

		if (this.namedColors.containsKey(colorBox.toLowerCase())) {

			info2.fillColor = (Color) namedColors.get(colorBox.toLowerCase());

		} else {

			info2.fillColor = Color.blue;
		}

		info2.clusterId = colorBox; // user-defined value
		info2.edgeWeights = edges; // citing-to-cited mappings
		overlays.add(info2);

		// recompute upon adding the new overlay
		updateMetrics();
		System.err.println("JournalsBaseMap(2581): Metrics:\n" + metrics.toString());
	}

	// -------------------------------------------------------------------------
	final void clearOverlays() {

		// Resets the arc flags and zScores; the label and dot caches and arcCounts stay as they
		// are.
		this.overlays.clear();
		arcsPrecomputed = false;
		nodesReady = false;
		zScores = null;
	}

	// -------------------------------------------------------------------------
	final void showBackgroundColorChooser() {

		// Opens a new chooser in its own frame on each call, with a listener that receives this
		// panel.
		backgroundColorChooser = new JColorChooser();
		backgroundColorChooser.getSelectionModel().addChangeListener(new DualMapBackgroundColorChangeListener(this));

		final JFrame frame = new JFrame("CiteSpace - Choose the Background Color");
		frame.getContentPane().add(backgroundColorChooser);
		frame.pack();
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	// -------------------------------------------------------------------------
	final void showOutlineColorChooser() {

		backgroundColorChooser = new JColorChooser();
		backgroundColorChooser.getSelectionModel().addChangeListener(new DualMapOutlineColorChangeListener(this));

		final JFrame frame = new JFrame("CiteSpace - Choose the Outline Color for Cluster Labels");
		frame.getContentPane().add(backgroundColorChooser);
		frame.pack();
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	// -------------------------------------------------------------------------
	private static String extractThirdField(final String input) {

		// Returns the trimmed third comma field, or null when there are fewer than three: "SMITH
		// J, 2010, NATURE" gives NATURE.
		final String temps[] = input.trim().split(",");
		if (temps.length > 2) {
			return temps[2].trim();
		}

		return null;
	}

	// -------------------------------------------------------------------------
	final void toggleFilledCircles() {

		if (filledCircles) {

			filledCircles = false;
			return;
		}

		filledCircles = true;
	}

	// -------------------------------------------------------------------------
	private void drawTrajectory(final Graphics2D g2, final int kount, final Color color3, final ArrayList members,
			final String label0, final String label1) {

		// Color, stroke and paint are saved and restored at the end; the 0.8 composite stays set
		// for later drawing.
		final BasicStroke labels = new BasicStroke(3.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, null,
				0.0f);
		final Color costColor = g2.getColor();
		final Stroke bkupStroke = g2.getStroke();
		final Paint paint = g2.getPaint();

		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f));

		g2.setColor(color3);
		g2.setStroke(labels);

		final int size = members.size();

		for (int i = 0; i < (size - 1); i++) {

			final Point p = (Point) members.get(i);
			final Point q = (Point) members.get(i + 1);

			final int h = (int) p.distance(q);
			final int x = p.x;
			final int y = p.y;
			final int ua = q.x;
			final int va = q.y;

			// Each step is drawn with a cyclic gradient from dark gray at its start point to the
			// overlay color at its end.
			g2.setPaint(new GradientPaint(x, y, Color.darkGray, ua, va, color3, true));
			g2.drawLine(x, y, ua, va);

			// a bar at the top of the screen whose height is the step length
			int ux;
			int vx;
			int vy;

			// Each step also gets a vertical bar at y = 10 whose height is the step length. For
			// overlay 1 with 5 points, step 2 of length 40 on the left half runs at x = 10 + 6 +
			// 15 = 31 from y = 10 to -30.
			final int offset = kount * 3 * size;
			if (x < screenWidth / 2) {

				ux = 10 + 3 * i + offset;
				vx = 10 + 3 * i + offset;
				vy = 10 - h;

			} else {

				ux = 10 + 3 * i + screenWidth / 2 + offset;
				vx = 10 + 3 * i + screenWidth / 2 + offset;
				vy = 10 - h;
			}

			g2.setPaint(new GradientPaint(ux, 10.0f, Color.darkGray, vx, vy, color3, true));
			g2.drawLine(ux, 10, vx, vy);

			lastLabelX = ux + 5;
			lastLabelY = vx + 5;
		}

		// The first point gets a 6-pixel dot and label0, and the last point gets label1; an
		// IllegalArgumentException from drawing is logged.
		if (members.size() > 0) {

			final Font f = new Font("Calibri", Font.PLAIN, 12);
			final int x = ((Point) members.get(0)).x;
			final int y = ((Point) members.get(0)).y;
			g2.fillOval(x - 3, y - 3, 6, 6);

			try {
				TextRenderer.drawOutlinedText(g2, f, label0, x, y - 3, color3, null, 0.8f);
				TextRenderer.drawOutlinedText(g2, f, label1, ((Point) members.get(size - 1)).x,
						((Point) members.get(size - 1)).y - 3, color3, null, 0.8f);
			} catch (final IllegalArgumentException e) {
				System.err.println("JournalBaseMap(3379): " + e.getMessage());
			}
		}

		g2.setColor(costColor);
		g2.setPaint(paint);
		g2.setStroke(bkupStroke);
	}

	// -------------------------------------------------------------------------
	private static String spacerPadding() {

		final StringBuilder padding = new StringBuilder();
		// Returns 130 spaces; captions are padded with it on both sides before becoming an outline
		// stroke.
		for (int i = 0; i < 130; i++) {
			padding.append(" ");
		}

		return padding.toString();
	}

	// -------------------------------------------------------------------------
	final void clearCaches() {

		// Empties the label and dot caches so that the next full paint rebuilds them; that rebuild
		// also raises journal degree and rank counts again.
		citingLabelNodes.clear();
		citedLabelNodes.clear();

		citingTopLabels.clear();
		citedTopLabels.clear();

		citingJournalNodes.clear();
		citedJournalNodes.clear();
		pendingNodes.clear();

		repaint();
	}

	// -------------------------------------------------------------------------
	private String citationKey(final CitationArc marker) {

		// Builds "SHORT LABEL A  >--->  SHORT LABEL B" from the short labels of the citing and
		// cited clusters, found again through the title and abbreviation stored on the marker.
		final String citingId = (String) citingIds.get(marker.label);
		final String citedId = (String) citedIds.get(marker.tooltip);

		final JournalNode from = (JournalNode) citingRecords.get(citingId);
		final JournalNode to = (JournalNode) citedRecords.get(citedId);

		final String clusterId = from.journal;
		final String clusterId2 = to.journal;

		final ClusterInfo clusterInfo = (ClusterInfo) citingClusterNodes.get(Integer.parseInt(clusterId));
		final ClusterInfo clusterInfo2 = (ClusterInfo) citedClusterNodes.get(Integer.parseInt(clusterId2));

		return clusterInfo.getShortLabel() + "  >--->  " + clusterInfo2.getShortLabel();
	}

	// -------------------------------------------------------------------------
	static void computeClusterTerms(final Map clusterNodes, final Map clusterTerms) {

		// Each cluster gets two labels: its top three terms by chi-square, and its single best
		// term by log-likelihood.
		final Iterator iter = clusterNodes.keySet().iterator();

		final DecimalFormat numberFormat = new DecimalFormat("#.##");

		while (iter.hasNext()) {

			final ClusterInfo ci = (ClusterInfo) clusterNodes.get((Integer) iter.next());
			final String cid = String.valueOf(ci.clusterId);
			final ArrayList l = ci.rawMembers;
			if (l == null) {

				System.err.println("JournalsBaseMap(4605): Cluster #" + cid + "\tTerms not found.");
				continue;
			}

			float p = 0f;
			String term = "...";

			final ArrayList weighted = new ArrayList();
			final ArrayList weighted2 = new ArrayList();

			// total counts across all terms and clusters
			int citingTotal = 0;
			// The sum of every count of every term in every cluster on this side.
			for (final Iterator m = clusterTerms.keySet().iterator(); m.hasNext();) {

				final Map subMap = (Map) clusterTerms.get((String) m.next());
				for (final Iterator n = subMap.keySet().iterator(); n.hasNext();) {

					citingTotal += ((Integer) subMap.get((String) n.next())).intValue();
				}
			}

			for (final Iterator j = clusterTerms.keySet().iterator(); j.hasNext();) {

				final String candidate = (String) j.next();

				final Map counts = (Map) clusterTerms.get(candidate);

				// occurrences of the term in this cluster
				int k1 = 0;
				if (counts.containsKey(cid)) {
					k1 = (Integer) counts.get(cid);
				}

				// occurrences of the term in other clusters
				int k2 = 0;
				for (final Iterator citerator = counts.keySet().iterator(); citerator.hasNext();) {

					final String temp = (String) citerator.next();
					if (!temp.equals(cid)) {
						k2 += ((Integer) counts.get(temp)).intValue();
					}
				}

				// occurrences of other terms in this cluster
				int r1 = 0;

				if (l != null) {

					r1 = 0;
					for (int k = 0; k < l.size(); k++) {

						final TermCount tc = (TermCount) l.get(k);
						if (!candidate.equals(tc.word)) {
							r1 += tc.count.intValue();
						}
					}
				}

				// Contingency counts: k1 is the term in this cluster, k2 the term elsewhere, r1
				// the other terms here, and r2 the total minus k2. A total of 100 with k1 5, k2 10
				// and r1 40 gives r2 90.
				final int r2 = citingTotal - k2;

				final ChiSquareTest cst = new ChiSquareTest(k1, k2, r1, r2);
				weighted.add(new ScoredWord(cst.X2, cst.p, candidate));

				// Only positive scores can replace "...", so a cluster with no positive score
				// keeps that placeholder.
				final float score = LogLikelihood.logLikelihoodRatio(k1, k2, r1, r2);

				// keep the term with the max value
				if (p < score) {
					p = score;
					term = candidate;
				}

				weighted2.add(new ScoredWord(score, 0.0f, candidate));
			}

			Collections.sort(weighted, new ScoredWordComparator());
			final StringBuilder buff = new StringBuilder();

			// top three terms
			int cut = 0;
			// Takes up to three terms after sorting by ScoredWordComparator.
			while ((weighted.size() > cut) && (cut < 3)) {

				final ScoredWord word = (ScoredWord) weighted.get(cut);
				buff.append(word.word + " (" + numberFormat.format(word.score) + ", "
						+ String.valueOf(word.weight) + ")");

				// The "; " separator is skipped only after a term equal to the last entry of the
				// whole list.
				if (!word.equals(weighted.get(weighted.size() - 1))) {
					buff.append("; ");
				}

				cut++;
			}

			// llrTerms receives the three chi-square entries, and mutualInfoTerms the term with
			// the highest log-likelihood score.
			ci.llrTerms = buff.toString();
			ci.mutualInfoTerms = term;
		}
	}

	// -------------------------------------------------------------------------
	private ArrayList extractTerms(final String input) {

		final int count = 1;
		final ArrayList terms = new ArrayList();
		// The character class splits on a single whitespace, '+' or ';', so runs of separators
		// leave empty tokens that the length test drops.
		final String words[] = input.split("[\\s+;]");

		TermCount tc = null;
		final HashMap hashMap = new HashMap();

		for (final String word : words) {

			// Keeps words longer than four characters that are not stop words: "JOURNAL OF NEURAL
			// NETWORKS" counts NEURAL and NETWORKS once each.
			if (!(word.length() > 4) || !isNotStopWord(word)) {
				continue;
			}

			tc = new TermCount(word, 0);
			if (hashMap.containsKey(word)) {
				tc = (TermCount) hashMap.get(word);
			}

			tc.addCount(count);
			hashMap.put(word, tc);
		}

		for (final Iterator i = hashMap.keySet().iterator(); i.hasNext();) {

			tc = (TermCount) hashMap.get((String) i.next());
			terms.add(tc);
		}

		return terms;
	}

	// -------------------------------------------------------------------------
	private boolean isNotStopWord(final String word) {

		// Needs initStopWords to have run first, which buildClusterNodes ensures.
		if (!stopWords.contains(word)) {
			return true;
		}

		return false;
	}

	// -------------------------------------------------------------------------
	final void removeOverlay() {

		final StringBuilder message = new StringBuilder("ID\tColor\tSources\tTargets\tLocation\n");

		for (int i = 0; i < overlays.size(); i++) {
			message.append(i + "\t" + ((OverlayInfo) overlays.get(i)).summarize() + "\n");
		}

		// A cancelled dialog returns null, and the resulting NumberFormatException is caught and
		// logged.
		String trimmed = JOptionPane.showInputDialog(this, new TextArea(message.toString()
				+ "\nEnter the ID to remove a layer, or Cancel:", 10, 100), Integer.valueOf(0));

		try {

			final int index = Integer.parseInt(trimmed);
			if (index >= 0 && index < overlays.size()) {

				// Removing an overlay resets neither arcsPrecomputed, zScores nor the caches.
				overlays.remove(index);
				overlays.trimToSize();
			}

		} catch (final NumberFormatException ex) {

			System.err.println("JournalsBaseMap(4818): " + ex.getMessage());
		}
	}

	// -------------------------------------------------------------------------
	private void initStopWords() {

		// Replaced on each call; the words are uppercase because titles are uppercased when
		// loaded.
		stopWords = new HashSet();

		// customized stop words
		stopWords.add("ACM");
		stopWords.add("ACTA");
		stopWords.add("TRANSACTIONS");
		stopWords.add("REVIEW");
		stopWords.add("JOURNAL");
		stopWords.add("STUDIES");
		stopWords.add("CURRENT");
	}
}
