package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import citespace.main.CiteSpace;
import citespace.viz.Contour2D;

/**
 * The network canvas of the visualisation window: it holds the network the window was built
 * with (nodes, edges, clusters, time slices), lays it out, draws it in one of its views, and
 * answers picking, searching, filtering, clustering, labelling and image export.
 */
public class GraphView extends ZoomablePanel {
  public static final int VIEW_CLUSTER = 0, VIEW_TIMELINE = 1, VIEW_TIMEZONE = 2, VIEW_LANDSCAPE = 6,
      VIEW_CIRCULAR = 7;

  public static Color areaColor = new Color(255, 255, 200), markedAreaColor = new Color(255, 220, 150),
      articleLabelBackground = new Color(255, 255, 255, 180), clusterLabelBackground = new Color(255, 255, 255, 200),
      termLabelBackground = new Color(230, 240, 255, 180), glowColor = new Color(255, 255, 0, 90),
      highlightedEdgeColor = Color.orange, labelColor = Color.black, textFillColor = Color.white,
      overlayLabelColor = Color.darkGray;
  /** The screen size, read once for the contour map and the layout area */
  public static int screenWidth, screenHeight;
  public static int labelPlacementIterations = 100;
  private static String view = "default";
  private static int maxIndexTerms = 10, maxTitleTerms = 10, maxLsiTerms = 10, maxLogLikelihoodTerms = 10;
  public static boolean showBorders = true;

  final ClusterFrame frame;

  // The network
  public Project project;
  public Signature signature;
  public Matrix matrix, distances;
  public ArrayList nodes = new ArrayList(), labels, records, links = new ArrayList(), matchedNodes = new ArrayList();
  public ArrayList<Interval> intervals = new ArrayList<Interval>();
  public TreeMap<Integer, ClusterInfo> clusterMap = new TreeMap<Integer, ClusterInfo>();
  public Map clusterNames = new HashMap(), clusterColors = new HashMap(), highlightMap = new HashMap();
  public ColorPair[] colorPairs;
  public double[] scores, centralityValues;
  public float[] yearWeights, weights;
  public String title = "";
  public int nodeCount, edgeCount, yearCount, citationCount, labelCount, clusterId, selectedClusterId = -1,
      edgeLimit, maxRing, visibleNodeCount;
  public float maxWeight = 1, weightScale = 1, nodeSize = 1;
  public final Settings settings = new Settings();
  public LabelSelector labelSelector;
  public Contour2D contour;
  public int contourResolution = 100;
  public Object partition;
  public String[] clusterIds;

  // Selection, search and filters
  public GraphNode selectedNode, primaryAlias;
  public GraphNode selection;
  public HashSet<String> selectedIds = new HashSet<String>();
  public Set hiddenNodes = new HashSet(), hiddenKeys = new HashSet(),
      hiddenClusters = new HashSet(), aliases = new HashSet(), exclusions = new HashSet();
  public final GraphView highlightPanel = this;
  public JPopupMenu popupMenu;
  public JButton[] aliasButtons;
  public float mouseModelX, mouseModelY;
  public AnnotationWindow annotationWindow;
  public JFrame infoWindow;
  public Object record;
  public String detailFormat = "%s", citingFile;
  public Interval currentInterval;
  public int cardIndex = -1;
  public JLabel cardLabel = new JLabel();

  // What is shown
  public int viewMode = VIEW_CLUSTER, labelMode, lastLayout, layoutType, displayMode, displayStyle, clusterLegend = 2,
      labelLevel, scaleMode, colorScheme, mode, kind, phase;
  public boolean showCitingPapers, showCitedPapers = true, showTitle = true, showLegend = true, showLabelNames,
      showBurst = true, showCentrality = true, showTimeline, showNodeLabels = true, isLabelVisible = true,
      showYearLabels = true, showFrame, useMinSpan, useColorBlend, pruneAfterMerge, hideSmallClusters,
      hideIsolated, showClusterLabels = true, includeLabels = true, showGrid, showHulls = true, useHalo,
      showLabels = true, showNodes = true, showEdges = true, showAxes, showAreas = true, showOverlay,
      showCentroids, showHalos, showEdgeIds, showEdgeValues, showEdgeNodes, showAllNodes = true, dashedLines,
      straightLines = true, solidLinesVisible = true, labelShadow, compactLabels, fixedLabels, uniformSize,
      proportionalSize = true, ringMode = true, treeRingMode, spotlight, centralityMode, clusterMode,
      clusterLayout, clusterViewActive, clusterMembership, useFill, useClusterColors = true, useCustomColor,
      colorFlipped, colorPatternTemporal, altScheme, heatMode, displayFlag, allInOne, bubbleByAge,
      bubbleByCitingTime, uncertaintyVisible, transparencyEnabled, tileMode, compactMode, linkOverlay,
      firstDisplayOption, secondDisplayOption, thirdDisplayOption, highlightOn, selectionActive, filterOn,
      invertSelection, unweighted, fastBetweennessApproximation, pajekTimeEnabled,
      timeSlicing, springLayout, midSelected, optionFlag, panelEnabled = true, labelsApplied, labelFlag,
      updateAll, updateCurrent = true, useCache = true, informationBiasOn, loadedFlag, topKChanged,
      highlightedEdgeColorCustom, nodeColorCustom, circleShape = true, squareShape, triangleShape,
      diamondShape, overlayMode, temporalLayout, smoothing, selectionEnabled = true, displayClusters = true,
      applyLayout, firstMode = true, secondMode, thirdMode;
  // Mouse modes
  public boolean pointerMode = true, selectMode, panMode, zoomMode, rotateMode, clusterMoveMode;
  // State of the work
  public boolean busy, ready, initialized, layoutDone, layoutLocked, loadedLayout, restored, clustered,
      partitioned, staticLayout, frozen, running, stopRequested, loadRequested, modified, rebuildRequired,
      repaintPending, refreshPending, pendingLayout, pendingReload, needsRebuild, refreshEnabled = true,
      toggled, autoLayout = true, fixedLayout;
  // Caches to rebuild on the next paint
  public boolean needsRedraw = true, layoutDirty = true, labelsDirty, nodesDirty, hullsDirty, ringsDirty,
      clustersDirty, statsDirty, linksChanged, nodesChanged;

  // Colours
  public Color backgroundColor = Color.white, baseColor = new Color(100, 100, 100), accentColor = Color.red,
      axisColor = Color.lightGray, basemapLinkColor = new Color(200, 200, 200), borderColor = Color.darkGray,
      burstLinkColor = Color.red, customColor = Color.blue, edgeColor = new Color(150, 150, 150),
      fillColor = new Color(220, 230, 255), foregroundLinkColor = new Color(80, 80, 80),
      guidingLineColor = Color.lightGray, highlightColor = Color.magenta, labelHaloColor = Color.white,
      lineColor = new Color(150, 150, 150), markColor = Color.red, markerColor = Color.red,
      nodeColor = new Color(90, 130, 200), secondaryColor = Color.gray, selectedNodeColor = Color.red,
      signatureColor = Color.gray, textColor = Color.black, invertedColor;

  // Sizes, alphas and other values
  public float areaAlpha = 0.3f, clusterLabelAlpha = 1, dashOpacity = 0.5f, guidingLineAlpha = 0.3f,
      labelAlpha = 1, lineAlpha = 0.6f, lineWidth = 1, linkAlpha = 0.6f, linkStrength = 1, nodeAlpha = 1,
      uncertaintyAlpha = 0.5f, topKPercent = 10, fontSize = 12, scale = 1, floatSetting, nodeSizeScale = 1;
  public int alphaValue = 255, changeState, columnLabels, rowLabels, height, intSetting,
      labelSize = 12, layerLimit = 1, legendSize = 12, linkFilter, linkThreshold, lsiDimensions = 10,
      maxLabeledClusters = 20, maxLabelRows = 3, maxLabelWords = 6, minLabelWords = 1, maxLayers = 1,
      maxLsiDims = 10, maxSize = 40, minSize = 2, minClusterSize = 1, minFont = 8, minX, minYear, offsetX,
      offsetY, pointSize = 4, primaryValue, secondaryValue, scaleLevel = 5, scrollOffset, scrollPosition,
      termsPerDimension = 5, tsneMaxIterations = 1000, labelThreshold, ringSpacing = 2, spacing = 50, minCount;
  public double endYear, focalPoint, rotation, zoom = 1;
  public String language = "English", model = "gpt-3.5-turbo", sortMode = "E";
  public final ModelSelector modelSelector = new ModelSelector();
  public final DetailSplitPane nodeDetails = new DetailSplitPane();

  private LinLogLayoutAdaptor layoutAdaptor;
  private Timer layoutTimer;
  private int quietTicks;
  private final Map savedPositions = new IdentityHashMap();
  /** The largest value of the chosen node measure, taken at each paint */
  private double measureMax;

  /** The canvas another model of the network is drawn on */
  public static final class ModelSelector {
    public GraphView graphView;
  }

  /** The search settings of the clusters: the cluster folder and the labels per cluster */
  public static final class Settings {
    public String clusterKey;
    public Map clusterLabels = new HashMap();
  }

  /**
   * Builds the canvas for the window from the network the window was constructed with.
   */
  public GraphView(ClusterFrame frame) {
    this.frame = frame;
    GraphView.screenWidth = super.screenWidth;
    GraphView.screenHeight = super.screenHeight;
    project = frame.project;
    signature = frame.signature;
    if (frame.timeSlices != null) {
      intervals = frame.timeSlices;
    }
    records = frame.nodeRecords;
    distances = frame.similarity;
    if (frame.network != null) {
      matrix = frame.network.matrix;
      labels = frame.network.labels;
      // a network handed over without labels (CitationLoader, the demos) is named by its records' keys
      if (labels == null && records != null) {
        labels = frame.network.labels = new ArrayList();
        records.forEach(r -> labels.add(((ArticleRecord) r).getKey()));
      }
    }
    title = signature != null && signature.projectTitle != null ? signature.projectTitle : "";
    if (project != null) {
      settings.clusterKey = project.projectHome + File.separator + "clusters";
    }
    citingFile = writeCitingArticles(null);
    setBackground(backgroundColor);
    // model coordinates are the canvas's pixels until the scroll bars and zoom move them
    horizontalScroll.setValue(0);
    verticalScroll.setValue(0);
    translateX = new AffineTransform();
    translateY = new AffineTransform();
    buildNetwork(frame.sizes);
    buildPopupMenu();
    nodeDetails.panel = new javax.swing.JPanel(new java.awt.BorderLayout());
    nodeDetails.textArea = new javax.swing.JTextArea(6, 40);
    nodeDetails.textArea.setEditable(false);
    nodeDetails.panel.add(new javax.swing.JScrollPane(nodeDetails.textArea));
    addMouseListener(new NodePickListener(this));
    MouseAdapter selector = new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        if (!e.isPopupTrigger() && SwingUtilities.isLeftMouseButton(e)) {
          selectAt(toModelPoint(e.getX(), e.getY()), e.isControlDown() || e.isShiftDown());
        }
      }

      @Override
      public void mouseDragged(MouseEvent e) {
        if (selectedNode != null && !panMode && !layoutLocked) {
          Point2D p = toModelPoint(e.getX(), e.getY());
          moveNode(selectedNode, p.getX(), p.getY());
          repaint();
        }
      }
    };
    addMouseListener(selector);
    addMouseMotionListener(selector);
    searchField.addActionListener(new KeywordFilterListener(this));
  }

  // ---- network --------------------------------------------------------------------------------

  /** Nodes from the labels, sizes and records; links from the non-zero cells of the matrix. */
  private void buildNetwork(float[] sizes) {
    nodes = new ArrayList();
    links = new ArrayList();
    citationCount = 0;
    int n = labels == null ? 0 : labels.size();
    // the citation bursts the run wrote into the project folder
    Map bursts = signature == null || intervals.isEmpty() ? null : CitationHistoryPlot.loadBursts(intervals, signature.projectHomePath);
    for (int i = 0; i < n; i++) {
      GraphNode node = new GraphNode(String.valueOf(i), 0);
      node.key = String.valueOf(labels.get(i));
      node.parseLabel();
      node.size = sizes != null && i < sizes.length ? Math.max(1, (int) sizes[i]) : 1;
      if (records != null && i < records.size() && records.get(i) instanceof ArticleRecord) {
        node.article = (ArticleRecord) records.get(i);
        node.occurrences = (int) node.article.citations;
        node.articleStats = bursts == null ? null : (BurstRecord) bursts.get(node.article.getKey());
      }
      node.color = nodeColor;
      maxWeight = Math.max(maxWeight, node.size);
      citationCount += node.size;
      nodes.add(node);
    }
    if (matrix != null) {
      matrix.forEachNonZero((Weigher) (a, b, w) -> {
        if (a != b && a < nodes.size() && b < nodes.size() && (a < b || matrix.get(b, a) == 0)) {
          links.add(new NetworkEdge(a, b, 1, w));
          ((GraphNode) nodes.get(a)).degree++;
          ((GraphNode) nodes.get(b)).degree++;
        }
        return w;
      });
    }
    nodeCount = visibleNodeCount = n;
    edgeCount = links.size();
    labelCount = n;
    yearCount = intervals.size();
    colorPairs = ColorPair.createPalette(Math.max(1, yearCount));
    placeOnCircle();
  }

  /** A starting place for every node: evenly on a circle around the centre of the canvas. */
  private void placeOnCircle() {
    int n = nodes.size();
    double r = Math.min(super.screenWidth, super.screenHeight) * 0.35;
    for (int i = 0; i < n; i++) {
      double a = 2 * Math.PI * i / Math.max(1, n);
      moveNode((GraphNode) nodes.get(i), super.screenWidth / 2.0 + r * Math.cos(a), super.screenHeight / 2.0 + r * Math.sin(a));
    }
  }

  private static void moveNode(GraphNode node, double x, double y) {
    node.posX = x;
    node.posY = y;
    node.setLocation((int) Math.round(x), (int) Math.round(y));
  }

  /** Adds a link between two nodes given by index, with its colour pair. */
  public void addLink(String from, String to, String tag, boolean directed, double min, double max, ColorPair colors, int cluster) {
    int a = Integer.parseInt(from);
    int b = Integer.parseInt(to);
    for (Object o : links) {
      NetworkEdge e = (NetworkEdge) o;
      if ((e.source == a && e.target == b) || (!directed && e.source == b && e.target == a)) {
        e.colors = colors;
        e.weight = max;
        e.count = cluster;
        return;
      }
    }
    NetworkEdge e = new NetworkEdge(a, b, min, max);
    e.colors = colors;
    e.count = cluster;
    links.add(e);
    edgeCount = links.size();
  }

  public boolean hasMatrix() {
    return matrix != null;
  }

  public void loadMatrix(Matrix m) {
    if (m != null) {
      matrix = m;
      buildNetwork(sizesOfNodes());
      relayout();
    }
  }

  /** Takes the clusters from a membership matrix: a row per node, a column per cluster. */
  public void setClusterMatrix(Matrix m) {
    if (m == null) {
      return;
    }
    ArrayList[] members = new ArrayList[m.columns()];
    for (int c = 0; c < members.length; c++) {
      members[c] = new ArrayList();
    }
    for (int i = 0; i < m.rows() && i < nodes.size(); i++) {
      for (int c = 0; c < members.length; c++) {
        if (m.getQuick(i, c) > 0) {
          members[c].add(i);
          break;
        }
      }
    }
    int[][] clusters = new int[members.length][];
    for (int c = 0; c < members.length; c++) {
      clusters[c] = members[c].stream().mapToInt(i -> (Integer) i).toArray();
    }
    applyClusters(clusters);
  }

  public void setMatrixMode(Matrix m) {
    setClusterMatrix(m);
    refresh();
  }

  private float[] sizesOfNodes() {
    float[] s = new float[nodes.size()];
    for (int i = 0; i < s.length; i++) {
      s[i] = ((GraphNode) nodes.get(i)).size;
    }
    return s;
  }

  public GraphNode findNode(String id) {
    for (Object o : nodes) {
      GraphNode node = (GraphNode) o;
      if (id.equals(node.id) || id.equals(node.key)) {
        return node;
      }
    }
    return null;
  }

  public int indexOfNode(String id) {
    GraphNode node = findNode(id);
    return node == null ? -1 : nodes.indexOf(node);
  }

  public ArrayList nodesInCluster(int cluster) {
    ArrayList members = new ArrayList();
    for (Object o : nodes) {
      if (((GraphNode) o).cluster == cluster) {
        members.add(o);
      }
    }
    return members;
  }

  public boolean hasClusters() {
    return !clusterMap.isEmpty();
  }

  public boolean hasSelection() {
    return selectedNode != null || !selectedIds.isEmpty();
  }

  private boolean isShown(GraphNode node) {
    return node.visible && !hiddenNodes.contains(node.id)
        && (showAllNodes || node.highlighted || node.selected) && !(hideIsolated && node.degree == 0)
        && (currentInterval == null || node.getYear() == 0
            || node.getYear() >= currentInterval.beginYear && node.getYear() <= currentInterval.endYear);
  }

  // ---- layout ---------------------------------------------------------------------------------

  /** Runs the LinLog layout of the network in the background and follows it on screen. */
  public void relayout() {
    if (layoutLocked || fixedLayout || matrix == null || nodes.isEmpty()) {
      repaint();
      return;
    }
    setRunning(true);
    layoutAdaptor = new LinLogLayoutAdaptor(signature, frame.network, matrix, labels, records);
    // the betweenness the layout computed (none above the node limit) goes on the nodes
    for (int i = 0; layoutAdaptor.positions != null && i < nodes.size() && i < layoutAdaptor.positions.length; i++) {
      ((GraphNode) nodes.get(i)).centrality = layoutAdaptor.positions[i];
    }
    quietTicks = 0;
    if (layoutTimer != null) {
      layoutTimer.stop();
    }
    layoutTimer = new Timer(100, (ActionEvent e) -> {
      if (!applyLayoutPositions() && ++quietTicks > 20 || stopRequested) {
        ((Timer) e.getSource()).stop();
        setRunning(false);
        writeLayoutFile();
      }
      repaint();
    });
    layoutTimer.start();
  }

  /**
   * Copies the layout's current positions onto the nodes, fitted into the canvas; nodes the
   * layout does not hold (no links) go on a row at the bottom. Returns whether anything moved.
   */
  private boolean applyLayoutPositions() {
    if (layoutAdaptor == null || layoutAdaptor.layout.positions == null) {
      return false;
    }
    Map byId = new HashMap();
    for (Object e : layoutAdaptor.layout.positions.entrySet()) {
      Map.Entry entry = (Map.Entry) e;
      byId.put(((GraphNode) entry.getKey()).id, entry.getValue());
    }
    double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
    for (Object p : byId.values()) {
      double[] xy = (double[]) p;
      minX = Math.min(minX, xy[0]);
      maxX = Math.max(maxX, xy[0]);
      minY = Math.min(minY, xy[1]);
      maxY = Math.max(maxY, xy[1]);
    }
    double w = super.screenWidth * 0.8, h = super.screenHeight * 0.7;
    double s = Math.min(w / Math.max(1e-9, maxX - minX), h / Math.max(1e-9, maxY - minY));
    boolean moved = false;
    int loose = 0;
    for (int i = 0; i < nodes.size(); i++) {
      GraphNode node = (GraphNode) nodes.get(i);
      double[] xy = (double[]) byId.get(node.id);
      double x, y;
      if (xy == null) {
        x = super.screenWidth * 0.1 + (loose % 40) * 20;
        y = super.screenHeight * 0.85 + (loose++ / 40) * 20;
      } else {
        x = super.screenWidth * 0.1 + (xy[0] - minX) * s;
        y = super.screenHeight * 0.1 + (xy[1] - minY) * s;
      }
      moved |= Math.abs(node.x - x) + Math.abs(node.y - y) > 0.5;
      moveNode(node, x, y);
    }
    layoutDone = true;
    layoutDirty = false;
    refreshClusterShapes();
    return moved;
  }

  /**
   * Writes the places of the nodes to layoutXY.tsv in the project folder (x, y about the centre
   * of the screen, and size), where the contour map reads them.
   */
  private void writeLayoutFile() {
    if (project == null || project.projectHome == null || !new File(project.projectHome).isDirectory()) {
      return;
    }
    try (PrintWriter out = new PrintWriter(new FileWriter(new File(project.projectHome, "layoutXY.tsv")))) {
      for (Object o : nodes) {
        GraphNode node = (GraphNode) o;
        out.println((node.x - screenWidth / 2.0) + "\t" + (node.y - screenHeight / 2.0) + "\t" + node.size);
      }
    } catch (IOException e) {
      System.err.println("GraphView: " + e.getMessage());
    }
  }

  public void setRunning(boolean running) {
    this.running = running;
    if (running) {
      stopRequested = false;
    }
  }

  public void resetLayout() {
    placeOnCircle();
    relayout();
  }

  public void updateLayout(boolean run) {
    layoutDirty = true;
    if (run) {
      relayout();
    } else {
      repaint();
    }
  }

  public void clearLayout() {
    layoutAdaptor = null;
    placeOnCircle();
    repaint();
  }

  /** Moves every node by (dx, dy); (0, 0) moves the centre of the network to the origin. */
  public void shift(int dx, int dy) {
    if (dx == 0 && dy == 0) {
      Point2D c = centre();
      dx = (int) -c.getX();
      dy = (int) -c.getY();
    }
    for (Object o : nodes) {
      GraphNode node = (GraphNode) o;
      moveNode(node, node.x + dx, node.y + dy);
    }
    refreshClusterShapes();
    repaint();
  }

  private Point2D centre() {
    double x = 0, y = 0;
    for (Object o : nodes) {
      x += ((GraphNode) o).x / nodes.size();
      y += ((GraphNode) o).y / nodes.size();
    }
    return new Point2D.Double(x, y);
  }

  /** Turns the network by the current rotation, in degrees, about its centre. */
  public void rotate() {
    double a = Math.toRadians(rotation == 0 ? 90 : rotation);
    Point2D c = centre();
    saveState();
    for (Object o : nodes) {
      GraphNode node = (GraphNode) o;
      double dx = node.x - c.getX(), dy = node.y - c.getY();
      moveNode(node, c.getX() + dx * Math.cos(a) - dy * Math.sin(a), c.getY() + dx * Math.sin(a) + dy * Math.cos(a));
    }
    refreshClusterShapes();
    repaint();
  }

  public void expand() {
    stretch(1.1);
  }

  public void shrink() {
    stretch(1 / 1.1);
  }

  private void stretch(double f) {
    Point2D c = centre();
    saveState();
    for (Object o : nodes) {
      GraphNode node = (GraphNode) o;
      moveNode(node, c.getX() + (node.x - c.getX()) * f, c.getY() + (node.y - c.getY()) * f);
    }
    refreshClusterShapes();
    repaint();
  }

  private void saveState() {
    savedPositions.clear();
    for (Object o : nodes) {
      GraphNode node = (GraphNode) o;
      savedPositions.put(node, new double[] {node.posX, node.posY});
    }
  }

  /** Puts the nodes back where they were before the last rotate, expand or shrink. */
  public void undo() {
    for (Object o : nodes) {
      double[] p = (double[]) savedPositions.get(o);
      if (p != null) {
        moveNode((GraphNode) o, p[0], p[1]);
      }
    }
    refreshClusterShapes();
    repaint();
  }

  /** Moves labels that overlap another label below it, a few rounds. */
  public void minimizeOverlaps() {
    FontMetrics fm = getFontMetrics(new Font("SansSerif", Font.PLAIN, (int) fontSize));
    for (int round = 0; round < labelPlacementIterations / 10 + 1; round++) {
      for (int i = 0; i < nodes.size(); i++) {
        GraphNode a = (GraphNode) nodes.get(i);
        for (int j = i + 1; j < nodes.size(); j++) {
          GraphNode b = (GraphNode) nodes.get(j);
          if (Math.abs(a.x - b.x) < fm.stringWidth(a.getShortLabel()) && Math.abs(labelY(a) - labelY(b)) < fm.getHeight()) {
            b.dy += fm.getHeight();
          }
        }
      }
    }
    repaint();
  }

  private int labelY(GraphNode node) {
    return node.y + radius(node) + (int) node.dy;
  }

  public Point2D toModelPoint(int x, int y) {
    try {
      AffineTransform t = new AffineTransform(translateX);
      t.concatenate(translateY);
      t.concatenate(scaleTransform);
      return t.inverseTransform(new Point2D.Double(x, y), null);
    } catch (java.awt.geom.NoninvertibleTransformException e) {
      return new Point2D.Double(toModelX(x), toModelY(y));
    }
  }

  // ---- views ----------------------------------------------------------------------------------

  public static void setView(String name) {
    view = name;
  }

  public static String currentView() {
    return view;
  }

  public static void resetViewState() {
    view = "default";
  }

  public void showTimeline() {
    setViewMode(VIEW_TIMELINE);
  }

  public void showTimezone() {
    setViewMode(VIEW_TIMEZONE);
  }

  public void showCircular() {
    setViewMode(VIEW_CIRCULAR);
  }

  private static final double LANDSCAPE_GROUND = 600;

  /** Opens the landscape window: one hill per cluster, placed at the cluster's x. */
  public void showLandscape() {
    viewMode = VIEW_LANDSCAPE;
    if (!hasClusters()) {
      recomputeClusters();
    }
    double[] values = new double[clusterMap.size()];
    int i = 0;
    for (ClusterInfo ci : clusterMap.values()) {
      double x = values[i++] = ci.center == null ? 0 : ci.center.x;
      clusterColors.put(ci.clusterId, ci.fillColor);
      // a hill as high as the cluster is large, standing on a common ground line, its label at the top
      double h = 30 * Math.sqrt(ci.members.size());
      GeneralPath hill = new GeneralPath();
      hill.moveTo(x - h, LANDSCAPE_GROUND);
      hill.quadTo(x, LANDSCAPE_GROUND - 2 * h, x + h, LANDSCAPE_GROUND);
      hill.closePath();
      ci.cachedPath = hill;
      ci.labelAnchor = new Point2D.Double(x - h / 2, LANDSCAPE_GROUND - h - 10);
    }
    SwingUtilities.invokeLater(new LandscapeViewOpener(this, values));
  }

  public void showSimpleView() {
    setViewMode(VIEW_LANDSCAPE);
  }

  public void showAdvancedView() {
    setViewMode(VIEW_CIRCULAR);
  }

  public void showYearView() {
    applyToggle(false);
  }

  public void showMonthView() {
    applyToggle(true);
  }

  public void applyToggle(boolean months) {
    toggled = months;
    nodesDirty = true;
    repaint();
  }

  private void setViewMode(int mode) {
    viewMode = mode;
    needsRedraw = true;
    repaint();
  }

  public void applyViewMode() {
    setViewMode(viewMode);
  }

  public void prepareView() {
    visibleNodeCount = nodes.size();
    if (loadedLayout) {
      // a loaded layout keeps the places it was saved with
      nodes.forEach(o -> moveNode((GraphNode) o, ((GraphNode) o).posX, ((GraphNode) o).posY));
      refreshClusterShapes();
    } else if (layoutDirty && !layoutLocked) {
      relayout();
    }
    repaint();
  }

  public void setDisplayMode(int mode) {
    displayMode = mode;
    repaint();
  }

  public void setDisplayStyle(int style) {
    displayStyle = style;
    repaint();
  }

  public void setLayout(int type) {
    lastLayout = layoutType;
    layoutType = type;
    relayout();
  }

  public void setLayoutType(int type) {
    setLayout(type);
  }

  /** The options of a layout: its type, handed back through the window to applyLayoutOptions. */
  public Object getLayoutOptions(int type) {
    return Integer.valueOf(type);
  }

  public void applyLayoutOptions(Object options) {
    if (options instanceof Integer) {
      setLayout(((Integer) options).intValue());
    }
  }

  /** Another canvas on the same network, chosen by the user among the open views. */
  public GraphView chooseModel() {
    return null;
  }

  /** Moves to the next or previous time slice card, showing only the nodes of that slice. */
  void showCard(int index) {
    if (intervals.isEmpty()) {
      return;
    }
    cardIndex = Math.max(0, Math.min(intervals.size() - 1, index));
    currentInterval = intervals.get(cardIndex);
    cardLabel.setText(currentInterval.label);
    repaint();
  }

  // ---- painting -------------------------------------------------------------------------------

  @Override
  public void paintComponent(Graphics g) {
    setBackground(backgroundColor);
    measureMax = nodes.stream().mapToDouble(o -> measure((GraphNode) o)).max().orElse(0);
    Graphics2D g2 = (Graphics2D) g;
    AffineTransform screen = g2.getTransform();
    super.paintComponent(g);
    if (ClusterFrame.antialias) {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }
    drawNetwork(g2, screen);
    needsRedraw = false;
  }

  /** Draws everything in model coordinates, then the legend and title in screen coordinates. */
  private void drawNetwork(Graphics2D g2, AffineTransform screen) {
    Map places = placesForView();
    if (showGrid) {
      drawGrid(g2);
    }
    if (viewMode == VIEW_TIMELINE || viewMode == VIEW_TIMEZONE) {
      drawTimeAxis(g2);
    }
    if (contour != null) {
      AffineTransform model = g2.getTransform();
      g2.translate(screenWidth / 2.0, screenHeight / 2.0);
      contour.draw(g2);
      g2.setTransform(model);
    }
    if (viewMode == VIEW_CLUSTER && showAreas && showHulls && displayClusters) {
      for (ClusterInfo ci : clusterMap.values()) {
        if (!hiddenClusters.contains(ci.clusterId)) {
          ci.drawHulls(g2, areaAlpha, ci.fillColor == null ? areaColor : ci.fillColor);
        }
      }
      g2.setComposite(AlphaComposite.SrcOver);
    }
    if (showEdges) {
      drawEdges(g2, places);
    }
    if (showNodes) {
      for (Object o : nodes) {
        GraphNode node = (GraphNode) o;
        if (isShown(node)) {
          drawNode(g2, node, (Point2D) places.get(node));
        }
      }
    }
    if (showLabels) {
      drawLabels(g2, places);
    }
    if (showClusterLabels && displayClusters && viewMode != VIEW_CIRCULAR) {
      drawClusterLabels(g2, places);
    }
    g2.setTransform(screen);
    if (showLegend) {
      drawLegend(g2);
    }
    if (showTitle) {
      g2.setColor(textColor);
      g2.setFont(new Font("SansSerif", Font.BOLD, 14));
      g2.drawString(title, 10, 20);
      g2.setFont(new Font("SansSerif", Font.PLAIN, 11));
      g2.drawString("N=" + nodeCount + ", E=" + edgeCount + (hasClusters() ? ", clusters=" + clusterMap.size() : ""), 10, 36);
    }
  }

  /** Where each node is drawn in the current view. */
  private Map placesForView() {
    Map places = new HashMap();
    int n = nodes.size();
    if (viewMode == VIEW_CIRCULAR) {
      ArrayList sorted = new ArrayList(nodes);
      sorted.sort((a, b) -> Integer.compare(((GraphNode) a).cluster, ((GraphNode) b).cluster));
      double r = Math.min(super.screenWidth, super.screenHeight) * 0.35;
      for (int i = 0; i < n; i++) {
        double a = 2 * Math.PI * i / n;
        places.put(sorted.get(i), new Point2D.Double(super.screenWidth / 2.0 + r * Math.cos(a), super.screenHeight / 2.0 + r * Math.sin(a)));
      }
    } else if (viewMode == VIEW_TIMELINE || viewMode == VIEW_TIMEZONE) {
      int[] range = yearRange();
      double w = super.screenWidth * 0.8 / Math.max(1, range[1] - range[0]);
      TreeMap rows = new TreeMap();
      for (Object o : nodes) {
        GraphNode node = (GraphNode) o;
        double x = super.screenWidth * 0.1 + (node.getYear() == 0 ? 0 : (node.getYear() - range[0]) * w);
        double y = viewMode == VIEW_TIMEZONE ? node.y : 80 + 60 * rowOf(rows, node.cluster);
        places.put(node, new Point2D.Double(x, y));
      }
    } else {
      for (Object o : nodes) {
        places.put(o, new Point2D.Double(((GraphNode) o).x, ((GraphNode) o).y));
      }
    }
    return places;
  }

  private static int rowOf(TreeMap rows, int cluster) {
    if (!rows.containsKey(cluster)) {
      rows.put(cluster, rows.size());
    }
    return (Integer) rows.get(cluster);
  }

  private int[] yearRange() {
    int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
    for (Interval t : intervals) {
      min = Math.min(min, t.beginYear);
      max = Math.max(max, t.endYear);
    }
    for (Object o : nodes) {
      int y = ((GraphNode) o).getYear();
      if (y > 0) {
        min = Math.min(min, y);
        max = Math.max(max, y);
      }
    }
    return min > max ? new int[] {0, 1} : new int[] {min, max};
  }

  private void drawGrid(Graphics2D g2) {
    g2.setColor(axisColor);
    g2.setStroke(new BasicStroke(0.5f));
    for (int x = 0; x <= super.screenWidth; x += spacing) {
      g2.drawLine(x, 0, x, super.screenHeight);
    }
    for (int y = 0; y <= super.screenHeight; y += spacing) {
      g2.drawLine(0, y, super.screenWidth, y);
    }
  }

  private void drawTimeAxis(Graphics2D g2) {
    int[] range = yearRange();
    double w = super.screenWidth * 0.8 / Math.max(1, range[1] - range[0]);
    g2.setColor(axisColor);
    g2.setFont(new Font("SansSerif", Font.PLAIN, 11));
    for (int year = range[0]; year <= range[1] && range[0] > 0; year++) {
      int x = (int) (super.screenWidth * 0.1 + (year - range[0]) * w);
      g2.drawLine(x, 40, x, super.screenHeight);
      if (showYearLabels) {
        g2.drawString(String.valueOf(year), x - 12, 35);
      }
    }
  }

  private void drawEdges(Graphics2D g2, Map places) {
    Stroke stroke = dashedLines
        ? new BasicStroke(lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1, new float[] {5, 3}, 0)
        : new BasicStroke(lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, lineAlpha));
    for (Object o : links) {
      NetworkEdge e = (NetworkEdge) o;
      if (e.source >= nodes.size() || e.target >= nodes.size() || e.weight < linkThreshold) {
        continue;
      }
      GraphNode a = (GraphNode) nodes.get(e.source);
      GraphNode b = (GraphNode) nodes.get(e.target);
      if (!isShown(a) || !isShown(b)) {
        continue;
      }
      Point2D pa = (Point2D) places.get(a), pb = (Point2D) places.get(b);
      Color c = e.colors != null && e.colors.startColor != null ? e.colors.startColor : edgeColor;
      if (highlightOn && (a.selected || b.selected)) {
        c = highlightedEdgeColor;
      }
      g2.setColor(c);
      g2.setStroke(e.stroke != null ? e.stroke : stroke);
      Point p = new Point((int) pa.getX(), (int) pa.getY()), q = new Point((int) pb.getX(), (int) pb.getY());
      g2.draw(straightLines ? ArcPathBuilder.linePath(p, q, false) : ArcPathBuilder.curvePath(p, q, false));
      if (showEdgeValues) {
        g2.drawString(String.format("%.2f", e.weight), (p.x + q.x) / 2, (p.y + q.y) / 2);
      }
    }
    g2.setComposite(AlphaComposite.SrcOver);
  }

  /** The value of the measure the Nodes menu chose (layoutType) for a node; its citations for 0 and 1. */
  private double measure(GraphNode node) {
    switch (layoutType) {
      case 2: return node.pageRank;
      case 3: return node.centrality;
      case 4: return node.score;
      case 5: return node.getWeightedCentrality();
      case 6:
        try {
          return node.article.parseTimesCitedRobust();
        } catch (RuntimeException e) {
          return 0;
        }
      case 7: return node.article == null ? 0 : node.article.scoreOne;
      case 8: return node.article == null ? 0 : node.article.scoreTwo;
      case 9: return node.uncertaintyE;
      case 10: return node.uncertaintyH;
      case 11: return node.uncertaintyT;
      default: return node.size;
    }
  }

  /** A node's size by the chosen measure, scaled so that the largest value has the largest citation count. */
  private int radius(GraphNode node) {
    double size = layoutType < 2 ? node.size : measureMax > 0 ? measure(node) / measureMax * maxWeight : 0;
    double r = uniformSize || !proportionalSize ? pointSize : pointSize + Math.sqrt(size) * nodeSize * nodeSizeScale;
    return (int) Math.max(minSize, Math.min(maxSize, r));
  }

  /** A node: its shape in its colour, with rings for bursts, centrality, selection and matches. */
  private void drawNode(Graphics2D g2, GraphNode node, Point2D p) {
    int r = radius(node);
    double x = p.getX(), y = p.getY();
    Shape shape = nodeShape(x, y, r);
    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, nodeAlpha));
    if (useHalo || showHalos) {
      g2.setColor(glowColor);
      g2.fill(new Ellipse2D.Double(x - 2 * r, y - 2 * r, 4 * r, 4 * r));
    }
    // the uncertainty the Sort by items chose (E, H or T) around the node, in its colour of the node details
    double u = "H".equals(sortMode) ? node.uncertaintyH : "T".equals(sortMode) ? node.uncertaintyT : node.uncertaintyE;
    if (uncertaintyVisible && u > 0) {
      double ru = r + Math.sqrt(u);
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, uncertaintyAlpha));
      g2.setColor(new Color("H".equals(sortMode) ? 0x33cc33 : "T".equals(sortMode) ? 0x0099ff : 0xff8000));
      g2.fill(new Ellipse2D.Double(x - ru, y - ru, 2 * ru, 2 * ru));
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, nodeAlpha));
    }
    g2.setColor(node.color == null ? nodeColor : node.color);
    g2.fill(shape);
    if (showBorders) {
      g2.setColor(borderColor);
      g2.setStroke(new BasicStroke(1));
      g2.draw(shape);
    }
    if (showBurst && node.articleStats != null) {
      g2.setColor(burstLinkColor);
      g2.setStroke(new BasicStroke(2));
      g2.draw(new Ellipse2D.Double(x - r - ringSpacing, y - r - ringSpacing, 2 * (r + ringSpacing), 2 * (r + ringSpacing)));
    }
    if (showCentrality && node.isBridge()) {
      int rr = r + 2 * ringSpacing + (int) Math.round(10 * node.centrality);
      g2.setColor(new Color(160, 0, 200));
      g2.setStroke(new BasicStroke(2));
      g2.draw(new Ellipse2D.Double(x - rr, y - rr, 2 * rr, 2 * rr));
    }
    if (node.highlighted || node.selected || node.flagged) {
      g2.setColor(node.selected ? selectedNodeColor : node.flagged && node.highlightColor != null ? node.highlightColor : highlightColor);
      g2.setStroke(new BasicStroke(3));
      g2.draw(new Ellipse2D.Double(x - r - 3, y - r - 3, 2 * r + 6, 2 * r + 6));
    }
    g2.setComposite(AlphaComposite.SrcOver);
  }

  private Shape nodeShape(double x, double y, int r) {
    if (squareShape) {
      return new java.awt.geom.Rectangle2D.Double(x - r, y - r, 2 * r, 2 * r);
    }
    if (triangleShape || diamondShape) {
      java.awt.geom.Path2D.Double s = new java.awt.geom.Path2D.Double();
      s.moveTo(x, y - r);
      if (diamondShape) {
        s.lineTo(x + r, y);
        s.lineTo(x, y + r);
        s.lineTo(x - r, y);
      } else {
        s.lineTo(x + r, y + r);
        s.lineTo(x - r, y + r);
      }
      s.closePath();
      return s;
    }
    return new Ellipse2D.Double(x - r, y - r, 2 * r, 2 * r);
  }

  private void drawLabels(Graphics2D g2, Map places) {
    g2.setFont(new Font("SansSerif", Font.PLAIN, Math.max(minFont, (int) fontSize)));
    FontMetrics fm = g2.getFontMetrics();
    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, labelAlpha));
    for (Object o : nodes) {
      GraphNode node = (GraphNode) o;
      if (!isShown(node) || node.size < labelThreshold && !node.selected && !node.highlighted) {
        continue;
      }
      String text = node.getShortLabel();
      Point2D p = (Point2D) places.get(node);
      int x = (int) (p.getX() + node.dx) - fm.stringWidth(text) / 2;
      int y = (int) (p.getY() + node.dy) + radius(node) + fm.getAscent();
      if (labelShadow) {
        g2.setColor(labelHaloColor);
        g2.drawString(text, x + 1, y + 1);
      }
      g2.setColor(labelColor);
      g2.drawString(text, x, y);
    }
    g2.setComposite(AlphaComposite.SrcOver);
  }

  private void drawClusterLabels(Graphics2D g2, Map places) {
    g2.setFont(new Font("SansSerif", Font.BOLD, Math.max(minFont, labelSize + 4)));
    FontMetrics fm = g2.getFontMetrics();
    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, clusterLabelAlpha));
    int shown = 0;
    for (ClusterInfo ci : clusterMap.values()) {
      if (ci.members == null || !ci.showLabel || hiddenClusters.contains(ci.clusterId) || shown++ >= maxLabeledClusters) {
        continue;
      }
      double x = 0, y = 0;
      int n = 0;
      for (Object o : ci.members) {
        Point2D p = (Point2D) places.get(o);
        if (p != null) {
          x += p.getX();
          y += p.getY();
          n++;
        }
      }
      if (n == 0) {
        continue;
      }
      String text = clusterLabel(ci);
      int w = fm.stringWidth(text);
      g2.setColor(clusterLabelBackground);
      g2.fillRect((int) (x / n) - w / 2 - 2, (int) (y / n) - fm.getAscent(), w + 4, fm.getHeight());
      g2.setColor(ci.fillColor == null ? textColor : ci.fillColor.darker());
      g2.drawString(text, (int) (x / n) - w / 2, (int) (y / n));
    }
    g2.setComposite(AlphaComposite.SrcOver);
  }

  private String clusterLabel(ClusterInfo ci) {
    Object named = settings.clusterLabels.get(ci.clusterId);
    String label = named != null ? named.toString() : ci.labels == null ? null
        : clusterLegend == ClusterInfo.KIND_L1 ? ci.labels.id : clusterLegend == ClusterInfo.KIND_L3 ? ci.labels.category : ci.labels.name;
    return "#" + ci.clusterId + (label == null || label.isEmpty() ? "" : " " + label);
  }

  /** The colour of each time slice, oldest first, and the node size scale. */
  private void drawLegend(Graphics2D g2) {
    int x = getWidth() - 30 * Math.max(1, intervals.size()) - 20;
    int y = 20;
    g2.setFont(new Font("SansSerif", Font.PLAIN, Math.max(8, legendSize - 2)));
    for (int i = 0; i < intervals.size(); i++) {
      ColorPair pair = colorPairs[i % colorPairs.length];
      g2.setColor(pair.startColor == null ? nodeColor : pair.startColor);
      g2.fillRect(x + 30 * i, y, 30, 12);
      g2.setColor(textColor);
      if (i == 0 || i == intervals.size() - 1) {
        g2.drawString(String.valueOf(intervals.get(i).beginYear), x + 30 * i, y + 26);
      }
    }
  }

  // ---- clusters and labels --------------------------------------------------------------------

  /** Finds clusters of the network by modularity and colours the nodes by cluster. */
  public void recomputeClusters() {
    if (matrix == null || links.isEmpty()) {
      return;
    }
    EdgeClusterer clusterer = new EdgeClusterer(matrix);
    clusterer.cluster();
    if (clusterer.clusters != null) {
      applyClusters(clusterer.clusters);
    }
  }

  /** Makes the given node sets (indices) the clusters: colours, hulls, centres and labels. */
  private void applyClusters(int[][] clusters) {
    ColorPair[] palette = ColorPair.createPalette(Math.max(1, clusters.length));
    clusterMap = new TreeMap<Integer, ClusterInfo>();
    for (int k = 0; k < clusters.length; k++) {
      ArrayList members = new ArrayList();
      for (int i : clusters[k]) {
        GraphNode node = (GraphNode) nodes.get(i);
        node.cluster = k;
        node.color = palette[k % palette.length].startColor;
        members.add(node);
      }
      if (members.isEmpty() || members.size() < minClusterSize) {
        continue;
      }
      ClusterInfo ci = new ClusterInfo(members);
      ci.clusterId = k;
      ci.size = members.size();
      ci.fillColor = palette[k % palette.length].startColor;
      ci.labels.name = topMember(members).getShortLabel();
      clusterMap.put(k, ci);
    }
    clusterIds = clusterMap.keySet().stream().map(String::valueOf).toArray(String[]::new);
    clustered = true;
    clusterViewActive = true;
    setClusterCount(clusterMap.size());
    refreshClusterShapes();
    repaint();
  }

  private static GraphNode topMember(ArrayList members) {
    GraphNode top = (GraphNode) members.get(0);
    for (Object o : members) {
      if (((GraphNode) o).size > top.size) {
        top = (GraphNode) o;
      }
    }
    return top;
  }

  /** Recomputes each cluster's hull and centre from where its members are now. */
  private void refreshClusterShapes() {
    for (ClusterInfo ci : clusterMap.values()) {
      if (ci.members != null && !ci.members.isEmpty()) {
        ci.setMembers(nodesInCluster(ci.clusterId));
        ci.refreshHulls();
      }
    }
    hullsDirty = false;
  }

  public void refreshClusters(boolean recompute) {
    if (recompute || !hasClusters()) {
      recomputeClusters();
    } else {
      refreshClusterShapes();
      repaint();
    }
  }

  public void refreshClusters() {
    refreshClusters(false);
  }

  public void clearClusters() {
    clusterMap = new TreeMap<Integer, ClusterInfo>();
    clusterIds = null;
    for (Object o : nodes) {
      ((GraphNode) o).cluster = -1;
      ((GraphNode) o).color = nodeColor;
    }
    clustered = false;
    setClusterCount(0);
    repaint();
  }

  /** Shows only the clusters whose ids are given; an empty set shows them all. */
  public void filterClusters(HashSet<String> ids) {
    hiddenClusters.clear();
    hiddenNodes.clear();
    if (!ids.isEmpty()) {
      for (ClusterInfo ci : clusterMap.values()) {
        if (!ids.contains(String.valueOf(ci.clusterId))) {
          hiddenClusters.add(ci.clusterId);
          for (Object o : ci.members == null ? new ArrayList() : ci.members) {
            hiddenNodes.add(((GraphNode) o).id);
          }
        }
      }
    }
    filterOn = !ids.isEmpty();
    repaint();
  }

  public void clearFilters() {
    hiddenClusters.clear();
    hiddenNodes.clear();
    filterOn = false;
    showAllNodes = true;
    repaint();
  }

  /** Keeps the nodes of the largest connected components: mode is how many to keep. */
  public void applyFilter(int keep) {
    int n = nodes.size();
    int[] comp = new int[n];
    java.util.Arrays.fill(comp, -1);
    ArrayList adjacency = new ArrayList();
    for (int i = 0; i < n; i++) {
      adjacency.add(new ArrayList());
    }
    for (Object o : links) {
      NetworkEdge e = (NetworkEdge) o;
      ((ArrayList) adjacency.get(e.source)).add(e.target);
      ((ArrayList) adjacency.get(e.target)).add(e.source);
    }
    ArrayList sizes = new ArrayList();
    for (int s = 0; s < n; s++) {
      if (comp[s] >= 0) {
        continue;
      }
      int c = sizes.size(), size = 0;
      java.util.ArrayDeque<Integer> queue = new java.util.ArrayDeque<Integer>();
      queue.add(s);
      comp[s] = c;
      while (!queue.isEmpty()) {
        int v = queue.poll();
        size++;
        for (Object w : (ArrayList) adjacency.get(v)) {
          if (comp[(Integer) w] < 0) {
            comp[(Integer) w] = c;
            queue.add((Integer) w);
          }
        }
      }
      sizes.add(new int[] {c, size});
    }
    sizes.sort((a, b) -> Integer.compare(((int[]) b)[1], ((int[]) a)[1]));
    Set kept = new HashSet();
    for (int i = 0; i < Math.max(1, keep) && i < sizes.size(); i++) {
      kept.add(((int[]) sizes.get(i))[0]);
    }
    hiddenNodes.clear();
    for (int i = 0; i < n; i++) {
      if (!kept.contains(comp[i])) {
        hiddenNodes.add(((GraphNode) nodes.get(i)).id);
      }
    }
    filterOn = true;
    repaint();
  }

  public void refreshLabels() {
    ClusterInfo.usedLsiTerms.clear();
    ClusterInfo.usedLlrTerms.clear();
    for (ClusterInfo ci : clusterMap.values()) {
      ci.buildLabels();
    }
    labelsDirty = false;
    repaint();
  }

  /** Reads user-defined cluster labels: one "id TAB label" per line in the cluster folder. */
  public void loadUserLabels() {
    loadLabels("user_labels.txt");
  }

  /** Reads the labels a language model gave the clusters, in the same form. */
  public void loadGptLabels() {
    loadLabels("gpt_labels.txt");
  }

  /**
   * Asks the chosen model, in the chosen language, for a label of each cluster from the titles of
   * the records that cite its members, joined, and keeps each as the cluster's long name (saved as
   * gpt_label) and in gpt_labels.txt, where "Show GPT Defined Labels" reads them. Nothing is asked
   * without a key (OPENAI_API_KEY).
   */
  public void generateGptLabels() {
    GptTitleClient client = new GptTitleClient(model);
    if (!client.hasApiKey()) {
      JOptionPane.showMessageDialog(this, "OPENAI_API_KEY is not defined.");
      return;
    }
    StringBuilder lines = new StringBuilder();
    for (ClusterInfo ci : clusterMap.values()) {
      Map<String, String> titles = new LinkedHashMap<String, String>();
      for (Object node : nodesInCluster(ci.clusterId)) {
        if (((GraphNode) node).article == null) {
          continue;
        }
        for (Object key : ((GraphNode) node).article.collectCitingStrings()) {
          ArticleRecord citer = citingRecord(key);
          if (citer != null) {
            titles.put((String) key, citer.title);
          }
        }
      }
      String label = titles.isEmpty() ? null : client.generateTitle(String.join("; ", titles.values()), language);
      if (label != null) {
        if (ci.labels == null) {
          ci.labels = new Term();
        }
        ci.labels.longName = label;
        lines.append(ci.clusterId).append('\t').append(label).append('\n');
      }
    }
    try {
      File file = new File(settings.clusterKey, "gpt_labels.txt");
      file.getAbsoluteFile().getParentFile().mkdirs();
      Files.writeString(file.toPath(), lines);
    } catch (IOException e) {
      System.err.println("GraphView: " + e.getMessage());
    }
  }

  /** The citing record the run handed on under this key, or null. */
  private static ArticleRecord citingRecord(Object key) {
    for (Object slice : CiteSpace.recordsByYear == null ? new ArrayList() : CiteSpace.recordsByYear) {
      if (((Map) slice).containsKey(key)) {
        return (ArticleRecord) ((Map) slice).get(key);
      }
    }
    return null;
  }

  /**
   * The citing articles of a cluster as the cluster summary reads them, a row a line: how many of
   * its members the article cites (coverage), its times cited (GCS), the citations of its node in
   * this network (LCS, 0 when it is none) and the article as the node details list it; largest
   * coverage first.
   */
  public String citingArticles(ClusterInfo ci) {
    Map<String, Integer> coverage = new HashMap<String, Integer>();
    for (Object node : nodesInCluster(ci.clusterId)) {
      if (((GraphNode) node).article == null) {
        continue;
      }
      for (Object key : new HashSet(((GraphNode) node).article.collectCitingStrings())) {
        coverage.merge((String) key, 1, Integer::sum);
      }
    }
    Map<String, GraphNode> byKey = new HashMap<String, GraphNode>();
    nodes.forEach(o -> byKey.put(((GraphNode) o).key, (GraphNode) o));
    StringBuilder rows = new StringBuilder();
    coverage.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> {
      ArticleRecord citer = citingRecord(e.getKey());
      GraphNode local = byKey.get(e.getKey());
      if (citer != null) {
        rows.append("<tr><td align=center>" + e.getValue() + "</td><td align=center>" + citer.parseTimesCitedRobust()
            + "</td><td align=center>" + (local == null ? 0 : local.occurrences) + "</td><td>" + citer.getKey() + "</td></tr>\n");
      }
    });
    return rows.toString();
  }

  private void loadLabels(String name) {
    File file = new File(settings.clusterKey, name);
    if (!file.exists()) {
      JOptionPane.showMessageDialog(this, "No labels in " + file);
      return;
    }
    try {
      for (String line : Files.readAllLines(file.toPath())) {
        String[] parts = line.split("\t", 2);
        if (parts.length == 2) {
          try {
            settings.clusterLabels.put(Integer.valueOf(parts[0].trim()), parts[1].trim());
          } catch (NumberFormatException e) {
            // a line whose id is not a number (such as a header) is skipped
          }
        }
      }
    } catch (IOException | NumberFormatException e) {
      System.err.println("GraphView: " + e.getMessage());
    }
    labelsApplied = true;
    repaint();
  }

  public void setLabelType(int type) {
    clusterLegend = type;
    refreshLabels();
  }

  public void applyLabelMode(int mode) {
    labelMode = mode;
    repaint();
  }

  public void setLabelLevel(int level) {
    labelLevel = level;
    labelThreshold = level * 2;
    repaint();
  }

  public void setLabelLevel(int level, int threshold) {
    labelLevel = level;
    labelThreshold = threshold;
    repaint();
  }

  public void resetLabels(int level) {
    for (Object o : nodes) {
      ((GraphNode) o).dx = 0;
      ((GraphNode) o).dy = 0;
    }
    setLabelLevel(level);
  }

  public void prepareLabels() {
    minimizeOverlaps();
  }

  public void setLabelSize(int size) {
    labelSize = size;
    fontSize = size;
    repaint();
  }

  public void setNodeSize(int size) {
    nodeSize = size / 10f;
    repaint();
  }

  public void setNodeSizeScale(int scale) {
    nodeSizeScale = scale / 10f;
    repaint();
  }

  public void setLabelsEnabled(boolean on) {
    showLabels = on;
    repaint();
  }

  public void setLabeled(GraphNode node, boolean on) {
    if (node != null) {
      node.selected = on;
      if (on) {
        selectedIds.add(node.id);
      } else {
        selectedIds.remove(node.id);
      }
      repaint();
    }
  }

  public void setBookmarked(GraphNode node, boolean on) {
    if (node != null) {
      node.flagged = on;
      repaint();
    }
  }

  /** Opens the notes window on the node's record. */
  public void setAnnotated(GraphNode node, boolean on) {
    if (node == null || node.article == null) {
      return;
    }
    selection = node;
    if (on) {
      if (annotationWindow == null) {
        annotationWindow = new AnnotationWindow(signature == null ? "." : signature.projectHomePath);
      }
      new ClusterTask(this).start();
    } else if (annotationWindow != null) {
      annotationWindow.setVisible(false);
    }
  }

  public void addAlias(GraphNode node) {
    if (node != null && primaryAlias != null) {
      aliases.add(primaryAlias.getLabel() + "\t" + node.getLabel());
      writeList("alias_list.txt", aliases);
    }
  }

  public void addToExclusionList() {
    if (selectedNode != null) {
      exclusions.add(selectedNode.getLabel());
      writeList("exclusion_list.txt", exclusions);
    }
  }

  public void clearExclusionList() {
    exclusions.clear();
    writeList("exclusion_list.txt", exclusions);
  }

  private void writeList(String name, Set lines) {
    if (signature == null || signature.projectHomePath == null) {
      return;
    }
    try (PrintWriter out = new PrintWriter(new FileWriter(new File(signature.projectHomePath, name)))) {
      for (Object line : lines) {
        out.println(line);
      }
    } catch (IOException e) {
      System.err.println("GraphView: " + e.getMessage());
    }
  }

  // ---- selection and search -------------------------------------------------------------------

  /** Selects the nearest node drawn within 10 units (or its radius) of the point. */
  private void selectAt(Point2D p, boolean add) {
    GraphNode nearest = null;
    double best = Double.MAX_VALUE;
    Map places = placesForView();
    for (Object o : nodes) {
      GraphNode node = (GraphNode) o;
      double d = p.distanceSq((Point2D) places.get(node));
      if (isShown(node) && d < Math.max(100, radius(node) * radius(node)) && d < best) {
        nearest = node;
        best = d;
      }
    }
    if (!add) {
      deselectAll();
      selectedNode = null;
    }
    if (nearest != null) {
      selectedNode = nearest;
      setLabeled(nearest, true);
      nodeDetails.textArea.setText(formatDetails(detailFormat).replace("<br>", ""));
    }
    repaint();
  }

  public void deselectAll() {
    for (Object o : nodes) {
      ((GraphNode) o).selected = false;
    }
    selectedIds.clear();
    repaint();
  }

  public void clearSelection() {
    deselectAll();
    for (Object o : nodes) {
      ((GraphNode) o).highlighted = false;
      ((GraphNode) o).flagged = false;
    }
    selectedNode = null;
    matchedNodes.clear();
  }

  /** Selects the nodes that a search matched, and only those. */
  public void setHighlighted(ArrayList matches) {
    deselectAll();
    for (Object o : matches) {
      setLabeled((GraphNode) o, true);
    }
    selectionActive = !matches.isEmpty();
    repaint();
  }

  /** Runs the search in the search field. */
  public void searchAttributes() {
    new KeywordFilterListener(this).actionPerformed(new ActionEvent(searchField, ActionEvent.ACTION_PERFORMED, "search"));
  }

  public void resetNodeStyles() {
    for (Object o : nodes) {
      GraphNode node = (GraphNode) o;
      node.color = node.cluster >= 0 && clusterMap.containsKey(node.cluster) ? clusterMap.get(node.cluster).fillColor : nodeColor;
      node.highlighted = false;
    }
    repaint();
  }

  public void resetEdgeStyles() {
    for (Object o : links) {
      ((NetworkEdge) o).stroke = null;
    }
    repaint();
  }

  public void darkenNodes() {
    recolorNodes(true);
  }

  public void lightenNodes() {
    recolorNodes(false);
  }

  private void recolorNodes(boolean darker) {
    for (Object o : nodes) {
      GraphNode node = (GraphNode) o;
      Color c = node.color == null ? nodeColor : node.color;
      node.color = darker ? c.darker() : c.brighter();
    }
    repaint();
  }

  public void darkenLabels() {
    labelColor = labelColor.darker();
    repaint();
  }

  /**
   * A node's details for the history window: its label, year, size, degree and centrality, then its
   * neighbours, one a line, each as its PubMed link when a PubMed look-up found one.
   */
  public String formatDetails(String format) {
    if (selectedNode == null) {
      return "";
    }
    StringBuilder text = new StringBuilder(selectedNode.getLabel() + " (" + selectedNode.getYear() + "): size " + selectedNode.size
        + ", degree " + selectedNode.degree + ", centrality " + String.format("%.2f", selectedNode.centrality));
    int at = nodes.indexOf(selectedNode);
    for (Object o : links) {
      NetworkEdge e = (NetworkEdge) o;
      GraphNode other = e.source == at ? (GraphNode) nodes.get(e.target) : e.target == at ? (GraphNode) nodes.get(e.source) : null;
      if (other != null) {
        text.append("<br>\n").append(other.linkHtml != null ? other.linkHtml : other.getLabel());
      }
    }
    return String.format(format, text);
  }

  public void openInDatabase(String database, GraphNode node) {
    if (node == null) {
      return;
    }
    String q = java.net.URLEncoder.encode(node.article != null && node.article.title != null ? node.article.title : node.getLabel(),
        java.nio.charset.StandardCharsets.UTF_8);
    String url;
    switch (database) {
      case "ACM DL": url = "https://dl.acm.org/action/doSearch?AllField=" + q; break;
      case "Amazon": url = "https://www.amazon.com/s?k=" + q; break;
      case "CiteSeer": url = "https://citeseerx.ist.psu.edu/search_result?query=" + q; break;
      case "Cross Ref": url = "https://search.crossref.org/?q=" + q; break;
      case "Google Patents": url = "https://patents.google.com/?q=" + q; break;
      default: url = "https://scholar.google.com/scholar?q=" + q;
    }
    BrowserLauncher.openUrl(url);
  }

  /**
   * Looks the nodes up in PubMed; the search puts each match's title, MeSH topics and link into its
   * node, and a table then shows the nodes with the major and minor topics of all matches.
   */
  public void queryPubMed(ArrayList list) {
    PubMedSearch search = new PubMedSearch(new ArrayList(list));
    new Thread(() -> {
      search.run();
      SwingUtilities.invokeLater(() -> {
        TableView view = new TableView(search.results, GraphNode.getColumnNames());
        view.setMajorTopics(search.majorTopics);
        view.setMinorTopics(search.minorTopics);
        JFrame results = new JFrame("PubMed Search Results");
        results.getContentPane().add(view);
        results.pack();
        results.setVisible(true);
      });
    }).start();
  }

  /**
   * Writes the citing records the run handed on (those of the year given, or all when it is null)
   * as a WoS file into a folder of its own; returns its path, or null when there are none.
   */
  public static String writeCitingArticles(String year) {
    if (CiteSpace.recordsByYear == null) {
      return null;
    }
    StringBuilder wos = new StringBuilder("FN Thomson Reuters Web of Science\u2122\nVR 1.0\n");
    for (Object slice : CiteSpace.recordsByYear) {
      for (Object o : ((Map) slice).values()) {
        ArticleRecord r = (ArticleRecord) o;
        if (year == null || year.equals(r.year)) {
          wos.append(r.toRecordText(false)).append("\n");
        }
      }
    }
    try {
      File file = new File(Files.createTempDirectory("citing").toFile(),
          "download_citing_articles" + (year == null ? "" : "_" + year) + ".txt");
      Files.writeString(file.toPath(), wos.append("EF\n"));
      return file.getPath();
    } catch (IOException e) {
      return null;
    }
  }

  public void listCitingPapers() {
    if (selectedNode != null) {
      queryPubMed(nodesInCluster(selectedNode.cluster));
    }
  }

  public void drawSimilarityNetworks() {
    if (labelSelector == null) {
      JOptionPane.showMessageDialog(this, "Label the clusters first.");
    }
  }

  /** A cluster counts as hidden while all its members are. */
  public void refreshNodes() {
    hiddenClusters.clear();
    for (ClusterInfo ci : clusterMap.values()) {
      boolean allHidden = ci.members != null && !ci.members.isEmpty();
      for (Object o : allHidden ? ci.members : new ArrayList()) {
        allHidden &= hiddenNodes.contains(((GraphNode) o).id);
      }
      if (allHidden) {
        hiddenClusters.add(ci.clusterId);
      }
    }
    visibleNodeCount = nodes.size();
    nodesDirty = false;
    repaint();
  }

  // ---- values set from the window's controls --------------------------------------------------

  public void setBackgroundColor(Color color) {
    backgroundColor = color;
    setBackground(color);
    if (contour != null) {
      contour.setBackgroundColor(color);
    }
    repaint();
  }

  public void setFillColor(Color color) {
    fillColor = color;
    repaint();
  }

  public void applyTheme() {
    backgroundColor = Color.white;
    labelColor = Color.black;
    borderColor = Color.darkGray;
    repaint();
  }

  public static void setShowBorders(boolean show) {
    showBorders = show;
  }

  public void setDashedLines(boolean dashed) {
    dashedLines = dashed;
    repaint();
  }

  public void setLinks(boolean curved) {
    straightLines = !curved;
    repaint();
  }

  public void setProportional(boolean proportional) {
    proportionalSize = proportional;
    repaint();
  }

  public void setRingSpacing(int s) {
    ringSpacing = s;
    repaint();
  }

  public void toggleOverlays() {
    showOverlay = !showOverlay;
    repaint();
  }

  public void toggleColorPattern() {
    colorPatternTemporal = !colorPatternTemporal;
    repaint();
  }

  public void setCircleShape(boolean on) {
    circleShape = on;
    repaint();
  }

  public void setSquareShape(boolean on) {
    squareShape = on;
    repaint();
  }

  public void setTriangleShape(boolean on) {
    triangleShape = on;
    repaint();
  }

  public void setDiamondShape(boolean on) {
    diamondShape = on;
    repaint();
  }

  public void setOverlayMode(boolean on) {
    overlayMode = on;
    repaint();
  }

  public void setSelectionMode(boolean on) {
    selectMode = on;
  }

  public void setSelectionEnabled(boolean on) {
    selectionEnabled = on;
  }

  public void updateCursorMode() {
    setCursor(Cursor.getPredefinedCursor(clusterMoveMode || panMode ? Cursor.MOVE_CURSOR : Cursor.DEFAULT_CURSOR));
  }

  public void setDisplayClusters(boolean on) {
    displayClusters = on;
    repaint();
  }

  public void setLinkThreshold(int value) {
    linkThreshold = value;
  }

  public void applyLinkThreshold(int value) {
    linkThreshold = value;
    repaint();
  }

  public static void applyThreshold(int value) {
    CentralityUtil.nodeLimit = value;
  }

  public void setScale(float s) {
    scale = s;
    repaint();
  }

  public void setScaleMode(int m) {
    scaleMode = m;
    repaint();
  }

  public void setOffsetX(int x) {
    int dx = x - offsetX;
    offsetX = x;
    if (dx != 0) {
      shift(dx, 0);
    }
  }

  public void setOffsetY(int y) {
    int dy = y - offsetY;
    offsetY = y;
    if (dy != 0) {
      shift(0, dy);
    }
  }

  public void setMinX(int x) {
    minX = x;
    repaint();
  }

  public void setMinYear(int year) {
    minYear = year;
    repaint();
  }

  public void setHeight(int h) {
    height = h;
    repaint();
  }

  public void setSpacing(int s) {
    spacing = Math.max(5, s);
    repaint();
  }

  public void setSmoothing(boolean on) {
    smoothing = on;
  }

  public void setTemporalLayout(boolean on) {
    temporalLayout = on;
    setViewMode(on ? VIEW_TIMEZONE : VIEW_CLUSTER);
  }

  public void setFrozen(boolean on) {
    frozen = on;
    layoutLocked = on;
  }

  public void setLocked(boolean on) {
    layoutLocked = on;
  }

  public void setFixedLayout(boolean on) {
    fixedLayout = on;
  }

  public void setAutoLayout(boolean on) {
    autoLayout = on;
  }

  public void setApplyLayout(boolean on) {
    applyLayout = on;
  }

  public void setPartition(Object p) {
    partition = p;
    partitioned = p != null;
  }

  public void setMinCount(int count) {
    minCount = count;
    labelThreshold = count;
    repaint();
  }

  public void setBusy(boolean on) {
    busy = on;
    setCursor(Cursor.getPredefinedCursor(on ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
  }

  public void setRefreshEnabled(boolean on) {
    refreshEnabled = on;
  }

  public boolean isRefreshEnabled() {
    return refreshEnabled;
  }

  public boolean canShowMembership() {
    return hasClusters();
  }

  public void setIntSetting(int v) {
    intSetting = v;
  }

  public void setFloatSetting(float v) {
    floatSetting = v;
  }

  public void setMode(int m) {
    mode = m;
    repaint();
  }

  public void setKind(int k) {
    kind = k;
    repaint();
  }

  public void setPhase(int p) {
    phase = p;
    repaint();
  }

  public void setSortMode(String m) {
    sortMode = m;
    repaint();
  }

  public void setFirstMode(boolean on) {
    firstMode = on;
  }

  public void setSecondMode(boolean on) {
    secondMode = on;
  }

  public void setThirdMode(boolean on) {
    thirdMode = on;
  }

  public void setMaxLsiDims(int d) {
    maxLsiDims = d;
  }

  public static int getMaxIndexTerms() {
    return maxIndexTerms;
  }

  public static void setMaxIndexTerms(int n) {
    maxIndexTerms = n;
  }

  public static int getMaxTitleTerms() {
    return maxTitleTerms;
  }

  public static void setMaxTitleTerms(int n) {
    maxTitleTerms = n;
  }

  public static int getMaxLsiTerms() {
    return maxLsiTerms;
  }

  public static void setMaxLsiTerms(int n) {
    maxLsiTerms = n;
  }

  public static int getMaxLogLikelihoodTerms() {
    return maxLogLikelihoodTerms;
  }

  public static void setMaxLogLikelihoodTerms(int n) {
    maxLogLikelihoodTerms = n;
  }

  public void scrollTo(int position) {
    scrollPosition = position;
    horizontalScroll.setValue(position);
  }

  public void updatePosition(int offset) {
    scrollOffset = offset;
    verticalScroll.setValue(offset);
  }

  /** Centrality of every node: betweenness from the network matrix. */
  public void recomputeCentrality() {
    if (matrix == null) {
      return;
    }
    centralityValues = CentralityUtil.betweennessCentrality(matrix);
    for (int i = 0; i < nodes.size() && i < centralityValues.length; i++) {
      ((GraphNode) nodes.get(i)).centrality = centralityValues[i];
    }
    repaint();
  }

  public void refresh() {
    needsRedraw = true;
    repaint();
  }

  public void reset() {
    clearSelection();
    viewMode = VIEW_CLUSTER;
    refresh();
  }

  public void resetView() {
    scale = 1;
    zoomScroll.setValue(100);
    reset();
  }

  public void clearCurrentView() {
    clearFilters();
    clearSelection();
  }

  public void alignView() {
    shift(0, 0);
    shift(super.screenWidth / 2, super.screenHeight / 2);
  }

  // ---- commands of the window -----------------------------------------------------------------

  /** Starts the layout of the network, the first time the window shows it. */
  public void runTask() {
    prepareView();
  }

  public void runAnimation() {
    relayout();
  }

  /** Scores the nodes by a random walk (PageRank) over the network. */
  public void runP() {
    if (matrix != null) {
      scores = new RandomWalkScorer(matrix).computeScores();
      for (int i = 0; i < nodes.size() && i < scores.length; i++) {
        ((GraphNode) nodes.get(i)).pageRank = scores[i];
      }
      repaint();
    }
  }

  /** Centrality, then clusters, then layout: the whole processing of the shown network. */
  public void runProcess() {
    recompute();
    relayout();
  }

  public void compute() {
    recomputeCentrality();
  }

  public void recompute() {
    recomputeCentrality();
    recomputeClusters();
  }

  /** Eigenvector centrality of every node, with or without the link weights. */
  public void computeEigen() {
    if (matrix != null) {
      scores = CentralityUtil.spectralCentrality(matrix, unweighted);
      for (int i = 0; i < nodes.size() && i < scores.length; i++) {
        ((GraphNode) nodes.get(i)).score = scores[i];
      }
      repaint();
    }
  }

  /** Labels only the n largest nodes. */
  public void update(int n) {
    ArrayList sorted = new ArrayList(nodes);
    sorted.sort((a, b) -> Integer.compare(((GraphNode) b).size, ((GraphNode) a).size));
    labelThreshold = sorted.isEmpty() ? 0 : ((GraphNode) sorted.get(Math.min(n, sorted.size()) - 1)).size;
    repaint();
  }

  public void updateView() {
    refresh();
  }

  public void rebuild() {
    refreshClusters(false);
    relayout();
  }

  /** Redraws the nodes where they are and the clusters it holds (as Compact Clusters hands them over). */
  public void reload() {
    refreshClusterShapes();
    repaint();
  }

  /** Builds the nodes and links again from the window's network and lays them out. */
  public void reloadData() {
    buildNetwork(frame.sizes);
    clusterMap = new TreeMap<Integer, ClusterInfo>();
    clusterIds = null;
    relayout();
  }

  public void resetGraph() {
    reloadData();
  }

  public void refreshEdges() {
    resetEdgeStyles();
  }

  public void refreshSizes() {
    float[] sizes = frame.sizes;
    for (int i = 0; sizes != null && i < nodes.size() && i < sizes.length; i++) {
      ((GraphNode) nodes.get(i)).size = Math.max(1, (int) sizes[i]);
    }
    repaint();
  }

  /** The level of change asked for (small, medium, large) when clusters are rebuilt. */
  public void applyChange(int level, int state) {
    changeState = level;
    modified = true;
  }

  /** Selects the node of the given record. */
  public void applyRecord(Object rec) {
    for (Object o : nodes) {
      GraphNode node = (GraphNode) o;
      if (rec != null && node.article == rec) {
        selectedNode = node;
        setLabeled(node, true);
      }
    }
  }

  public void applyPrimaryInput() {
    labelThreshold = primaryValue;
    repaint();
  }

  public void applySecondaryInput() {
    linkThreshold = secondaryValue;
    repaint();
  }

  public void applyTertiaryInput() {
    maxLabeledClusters = intSetting;
    repaint();
  }

  /** Puts the uncertainty scores of the project's citation contexts (MySQL) on the nodes, unless it is a clear. */
  public void applyUncertainty(boolean clear) {
    if (!clear) {
      new DataAccess(signature.projectTitle).applyUncertainty(new ArrayList(nodes));
    }
    repaint();
  }

  public void applyYearLayout() {
    setViewMode(VIEW_TIMEZONE);
  }

  public void applySliceLayout() {
    showCard(cardIndex < 0 ? 0 : cardIndex);
  }

  public void showSlices() {
    showCard(0);
  }

  public void hideSlices() {
    currentInterval = null;
    cardIndex = -1;
    cardLabel.setText("");
    repaint();
  }

  public void renderSliced() {
    showSlices();
    setBusy(false);
  }

  public void renderAll() {
    hideSlices();
    setBusy(false);
  }

  /** Collects the nodes shown now (the current slice, if one is shown) into matchedNodes. */
  public void collectNodes() {
    matchedNodes = new ArrayList();
    for (Object o : nodes) {
      if (isShown((GraphNode) o)) {
        matchedNodes.add(o);
      }
    }
  }

  // ---- images ---------------------------------------------------------------------------------

  /** The canvas, drawn at its size into an image. */
  private BufferedImage image() {
    int w = Math.max(1, getWidth() > 0 ? getWidth() : super.screenWidth);
    int h = Math.max(1, getHeight() > 0 ? getHeight() : super.screenHeight);
    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setColor(backgroundColor);
    g.fillRect(0, 0, w, h);
    g.setClip(0, 0, w, h);
    paintComponent(g);
    g.dispose();
    return img;
  }

  public void savePng(String file) {
    try {
      ImageIO.write(image(), "png", new File(withExtension(file, ".png")));
    } catch (IOException e) {
      JOptionPane.showMessageDialog(this, "Cannot save the image: " + e.getMessage());
    }
  }

  public void savePdf(String file) {
    BufferedImage img = image();
    try (PDDocument doc = new PDDocument()) {
      PDPage page = new PDPage(new PDRectangle(img.getWidth(), img.getHeight()));
      doc.addPage(page);
      PDImageXObject x = LosslessFactory.createFromImage(doc, img);
      try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
        content.drawImage(x, 0, 0, img.getWidth(), img.getHeight());
      }
      doc.save(withExtension(file, ".pdf"));
    } catch (IOException e) {
      JOptionPane.showMessageDialog(this, "Cannot save the PDF: " + e.getMessage());
    }
  }

  /** Writes the network as SVG: the links, the nodes in their colours and their labels. */
  public void saveSvg(String file) {
    Map places = placesForView();
    try (PrintWriter out = new PrintWriter(new FileWriter(withExtension(file, ".svg")))) {
      out.printf("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"%d\" height=\"%d\" style=\"background:%s\">%n",
          super.screenWidth, super.screenHeight, hex(backgroundColor));
      for (Object o : links) {
        NetworkEdge e = (NetworkEdge) o;
        GraphNode a = (GraphNode) nodes.get(e.source), b = (GraphNode) nodes.get(e.target);
        if (isShown(a) && isShown(b)) {
          Point2D pa = (Point2D) places.get(a), pb = (Point2D) places.get(b);
          out.printf("<line x1=\"%.1f\" y1=\"%.1f\" x2=\"%.1f\" y2=\"%.1f\" stroke=\"%s\" stroke-opacity=\"%.2f\"/>%n",
              pa.getX(), pa.getY(), pb.getX(), pb.getY(), hex(edgeColor), lineAlpha);
        }
      }
      for (Object o : nodes) {
        GraphNode node = (GraphNode) o;
        if (isShown(node)) {
          Point2D p = (Point2D) places.get(node);
          out.printf("<circle cx=\"%.1f\" cy=\"%.1f\" r=\"%d\" fill=\"%s\"/>%n", p.getX(), p.getY(), radius(node),
              hex(node.color == null ? nodeColor : node.color));
          if (showLabels && node.size >= labelThreshold) {
            out.printf("<text x=\"%.1f\" y=\"%.1f\" font-size=\"%d\" text-anchor=\"middle\">%s</text>%n", p.getX(),
                p.getY() + radius(node) + fontSize, (int) fontSize, xml(node.getShortLabel()));
          }
        }
      }
      out.println("</svg>");
    } catch (IOException e) {
      JOptionPane.showMessageDialog(this, "Cannot save the SVG: " + e.getMessage());
    }
  }

  /** Saves the canvas as an image in the format of the name the user chooses. */
  public void exportImage() {
    javax.swing.JFileChooser chooser = new javax.swing.JFileChooser(signature == null ? null : signature.projectHomePath);
    if (chooser.showSaveDialog(this) == javax.swing.JFileChooser.APPROVE_OPTION) {
      String name = chooser.getSelectedFile().getPath();
      if (name.toLowerCase().endsWith(".pdf")) {
        savePdf(name);
      } else if (name.toLowerCase().endsWith(".svg")) {
        saveSvg(name);
      } else {
        savePng(name);
      }
    }
  }

  /** Saves the canvas as a PNG in the project folder; with a selection, only if there is one. */
  public void saveImage(boolean selectionOnly) {
    if (selectionOnly && !hasSelection()) {
      return;
    }
    String dir = signature == null || signature.projectHomePath == null ? "." : signature.projectHomePath;
    savePng(dir + File.separator + (title.isEmpty() ? "network" : title.replaceAll("[^\\w-]", "_")) + ".png");
  }

  private static String withExtension(String file, String ext) {
    return file.toLowerCase().endsWith(ext) ? file : file + ext;
  }

  private static String hex(Color c) {
    return String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
  }

  private static String xml(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  // ---- popup menu -----------------------------------------------------------------------------

  private void buildPopupMenu() {
    popupMenu = new JPopupMenu();
    MenuActionListener listener = new MenuActionListener(this);
    String[][] groups = {
        {"Node Details", "List Cluster Members", "List Citing Papers to the Cluster", "Pennant Diagram",
            "Concept Tree (Citation Context)", "Draw Similarity Networks (LSA)"},
        {"Label the Node", "Clear the Label", "Bookmark the Node", "Clear the Bookmark", "Annotate the Node",
            "Clear the Annotation"},
        {"Hide Node", "Hide Cluster", "Fill Color of the Cluster", "Restore Hidden Nodes", "Add to the Exclusion List",
            "Clear the Exclusion List", "Add to the Alias List (Primary)", "Add to the Alias List (Secondary)"}};
    for (String[] group : groups) {
      for (String item : group) {
        JMenuItem menuItem = new JMenuItem(item);
        menuItem.addActionListener(listener);
        popupMenu.add(menuItem);
      }
      popupMenu.addSeparator();
    }
    JMenu search = new JMenu("Search");
    for (String item : new String[] {"ACM DL", "Amazon", "CiteSeer", "Cross Ref", "DOI", "Google Patents",
        "Google Scholar", "Go to URL", "PubMed", "Supreme Court", "The Lens"}) {
      JMenuItem menuItem = new JMenuItem(item);
      menuItem.addActionListener(listener);
      search.add(menuItem);
    }
    popupMenu.add(search);
    aliasButtons = new JButton[] {new JButton("Primary"), new JButton("Secondary")};
  }
}
