/*
 * Holds one cluster of graph nodes with its distinct positions, smoothed hull, center, labels and
 * core members, and draws it with Java2D. setMembers, run by the list constructor and again by
 * shift, rebuilds the id index, points and weights, then the hull curve and center; updateMember
 * and translate rework the same state. computeLevelHulls stacks concave hulls year by year into
 * concaveHulls, and buildHullPaths turns them into the paths that drawHulls and getArea use.
 * assignCores loads core records from TSV files under the project folder, or from a fetcher, and
 * sorts matching members into five core lists; exportClusterFiles writes these out, including the
 * TSV that assignCores reads back. The static term sets, the refresh flag and maxLayers are shared
 * by all instances, so the order in which clusters are built and labelled matters.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClusterInfo
{
  public static int NO_ID = -1;
  public static int NO_INDEX = -1;
  
  public static int KIND_NONE = 0;
  public static int KIND_L1 = 1;
  public static int KIND_L2 = 2;
  public static int KIND_L3 = 3;
  public static int KIND_L4 = 4;
  public static int KIND_L5 = 5;
  public static int KIND_OTHER = 6;
  
  /**
   * Typed list of the cluster's nodes. setMembers copies the given list into a fresh one, and
   * updateMember replaces entries at the index recorded in indexById, so the two must keep the
   * same order. Under the no-argument constructor it stays null unless fromJson finds a members
   * array.
   */
  public java.util.ArrayList<GraphNode> members;

  // all core nodes
  public java.util.ArrayList coreL1, coreL2, coreL3, coreL4, coreL5;

  // node id -> index into members
  private java.util.Map indexById;
  /**
   * Maps a DOI to the core record loaded for it. assignCores replaces the whole map.
   * exportClusterFiles tests member DOIs against its keys and writes every value back as a
   * three-column TSV row, which loadCoreFiles can read again.
   */
  private Map coreEntries;
  /**
   * computeCenter assigns the same new point object to center and savedCenter, so restoreCenter
   * only has an effect after center has been pointed at some other object.
   */
  public Point2D.Double center;
  /**
   * drawCircle measures the ring radius from this point rather than from center.
   */
  private Point2D.Double savedCenter;
  /**
   * positionLabel writes into the fields of labelPosition instead of creating it, so it must
   * already be set, as fromJson does; the list constructor leaves it null.
   */
  public Point2D.Double labelPosition, labelAnchor;
  /**
   * points holds the distinct member positions: coinciding nodes are merged by Point2D equality,
   * and the order follows hash-set iteration rather than member order. hullCurve comes from
   * CurveBuilder and stays null when there are fewer than two points or the build throws; the
   * drawing methods then return early.
   */
  public Point2D.Double[] points, hullCurve, outline, sourcePoints, ringPoints;

  public Point2D.Double[] shadowPoints, edgePoints;

  public ArrayList ring1, ring2, ring3, ring4, ring5;
  
  /**
   * buildLabels fills id from the LSI terms, name from the log-likelihood terms and category from
   * the mutual-information terms; fromJson sets only longName and name.
   */
  public Term labels;
  public String lsiTerms;
  public String titleTerms;
  public String llrTerms;
  public String mutualInfoTerms;
  public String label, lsiLabel;
  
  /**
   * Static and shared by every instance. When buildLabels runs for several clusters, each one
   * takes the first LSI or LLR term that no earlier cluster has claimed, so the order of those
   * calls decides which cluster gets a term.
   */
  public static HashSet usedLsiTerms = new HashSet();
  public static HashSet usedLlrTerms = new HashSet();
  
  public ArrayList rawMembers;

  public int clusterId, size;
  public java.awt.Color fillColor, strokeColor;
  public static java.awt.Color defaultColor = new Color(100, 238, 255);
  public java.awt.Color backgroundColor;
  
  /**
   * Shared by all instances; the list constructor resets it to false, so creating a cluster clears
   * any refresh request already raised.
   */
  public static boolean pendingRefresh = false;
  
  public boolean highlighted;
  public boolean selected;
  
  public boolean showLabel;
  public boolean visible;
  /**
   * setMembers resets peakWeight to -1 and recomputes meanWeight and medianWeight from the
   * members' parsed article values.
   */
  private float peakWeight;
  float meanWeight;
  /**
   * -1 marks the citing-year median as not yet computed; getMedianWeight fills it once and then
   * returns the cached value. It is separate from medianWeight, which setMembers derives from
   * parsed values.
   */
  private float cachedMedianWeight = -1;
  public float medianWeight;
  /**
   * Chooses the median over the mean in computeCenter; the list constructor sets it true, while an
   * instance from the no-argument constructor keeps false.
   */
  public boolean useMedian;

  public boolean outlined;
  
  /**
   * Integer label offsets; fromJson and shift pass values truncated toward zero, so 12.9 becomes
   * 12.
   */
  private int labelOffsetX, labelOffsetY;
  
  // hull curves at different layers: year and ArrayList of coordinates.
  public Map concaveHulls;
  /**
   * Smoothed quadratic paths built lazily from concaveHulls by buildHullPaths, in ascending
   * layer-key order; getArea uses only the first, and drawHulls draws at most maxLayers of them.
   */
  private ArrayList hullPaths;
  
  private MonthCodec drawSettings;

  public double totalWeight;
  private double prevSumX;
  private double prevSumY;

  /**
   * Static, so it caps drawHulls for every cluster; each call of the list constructor resets it to
   * 1.
   */
  public static int maxLayers = 1;

  /**
   * Cached smoothed outline of hullCurve at coreShapeScale. drawCoreShape rebuilds it when the
   * scale differs, and the cache is keyed only on the scale.
   */
  private GeneralPath coreShape;
  private float coreShapeScale;
  public transient GeneralPath cachedPath;
  
  /**
   * Once getArea has built it, later calls return it as is; no method of this class resets it.
   */
  private transient Area cachedArea;
  
  public static String[] COLUMN_HEADERS = {
      "Select",
      "Cluster ID",
      "Size",  
      "Silhouette",
      "mean(Year)", 
      "Top Terms (LSI)",
      "Top Terms (log-likelihood ratio, p-level)",
      "Terms (mutual information)"
  };

  public int sortOrder;
  public int count;
  public float silhouette;

  /**
   * Lower bounds on the ratio of local to global citations used by assignCores. They rise from L1
   * to L5 and each level is tested on its own, so a node in coreL5 is also in every lower list; a
   * ratio of 0.12 reaches L1, L2 and L3 but not L4.
   */
  public static float coreThresholdL1 = .01f;
  public static float coreThresholdL2 = .05f;
  public static float coreThresholdL3 = .10f;
  public static float coreThresholdL4 = .20f;
  public static float coreThresholdL5 = .30f;

  /**
   * Leaves every collection, color and flag at its Java default. fromJson relies on this and sets
   * only the fields its JSON carries, so indexById, hullCurve and the core lists stay null.
   */
  public ClusterInfo() {}

  /**
   * Sets the flags and empty collections before setMembers, because setMembers goes on to compute
   * the hull and center from them. nodes must hold at least one node, since setMembers reads the
   * first to pick the color and cluster id.
   */
  public ClusterInfo(ArrayList nodes)
  {
    drawSettings = new MonthCodec();
    coreEntries = new HashMap();
    highlighted = false;
    selected = false;
    showLabel = true;
    visible = true;
    outlined = false;
    pendingRefresh = false;
    useMedian = true;
    labels = new Term();
    totalWeight = 0.0D;
    prevSumX = 0.0D;
    prevSumY = 0.0D;
    maxLayers = 1;
    cachedMedianWeight = -1;
    coreL1 = new ArrayList<>();
    coreL2 = new ArrayList<>();
    coreL3 = new ArrayList<>();
    coreL4 = new ArrayList<>();
    coreL5 = new ArrayList<>();
    setMembers(nodes);
  }

  /**
   * Rebuilds all position and weight state from nodes. It copies them into members, maps each id
   * to its index, collects distinct positions into points, and takes the mean and median of the
   * article parsed values. It then takes the color and cluster id from the first node and computes
   * the curve and the center, both of which read points.
   */
  public void setMembers(ArrayList nodes)
  {
    int i = 0;
    members = new ArrayList();
    for (Iterator iterator = nodes.iterator(); iterator.hasNext(); ) { 
      Object obj = iterator.next();
      members.add((GraphNode)obj);
    }

    indexById = new HashMap();
    int zc = 0;
    peakWeight = -1.0F;
    meanWeight = 0.0F;

    Set mset = new HashSet();

    // size first counts all nodes to size the weights array, then is overwritten with the number
    // of distinct positions: five nodes, two of them sharing a position, give size 4.
    size = members.size();
    double[] weights = new double[size];
    for (i = 0; i < size; ++i) {
      GraphNode node = (GraphNode)nodes.get(i);
      Point2D.Double pt = new Point2D.Double(node.x, node.y);
      indexById.put(node.id, i);
      mset.add(pt);

      ArticleRecord record = node.article;
      // A node without an article leaves 0 in its weights slot, and the median still sees that 0.
      // The mean leaves it out, because its divisor zc counts only nodes with an article.
      if (record != null) {
        float weight = record.getParsedValue();
        weights[i] = weight;
        meanWeight += weight;
        ++zc;
      }
    }

    size = mset.size();
    points = new Point2D.Double[size];

    i = 0;
    for (Iterator iterator = mset.iterator(); iterator.hasNext(); ) { Object obj = iterator.next();
      points[(i++)] = (Point2D.Double)obj;
    }

    if (zc > 0) {
      // The mean is floored, so parsed values 3, 4 and 4 (sum 11 over 3) give 3. With no articles
      // at all, meanWeight stays 0 and medianWeight keeps its earlier value.
      meanWeight = (float)Math.floor(meanWeight / zc);

      Estimator estimator2 = new MedianEstimator();
      medianWeight = (float)estimator2.estimate(weights);
    }

    GraphNode rep = (GraphNode)nodes.get(0);
    // An existing fill color wins over the first node's color, so a cluster rebuilt through shift
    // keeps its color; strokeColor is derived only when a fill color is known.
    if (this.fillColor == null) {
      this.fillColor = rep.color;
    }
    if (this.fillColor != null) {
      this.strokeColor = this.fillColor.darker();
    }

    this.clusterId = rep.cluster;

    this.backgroundColor = new Color(255, 255, 255, 125);

    // Both steps read points, so they must follow its rebuild; computeCurve leaves hullCurve as it
    // was when fewer than two distinct points remain.
    computeCurve();
    computeCenter();
  }

  public static void clearPendingRefresh() {
    pendingRefresh = false;
  }

  public static boolean isPendingRefresh() {
    return pendingRefresh;
  }

  /**
   * Computes the mean of the point coordinates and, when useMedian is set, replaces it with the
   * MedianEstimator result on each axis separately, so the center need not be one of the points.
   */
  public void computeCenter() {
    double[] xvect = new double[points.length];
    double[] yvect = new double[points.length];
    for (int i = 0; i < xvect.length; ++i) {
      Point2D.Double pt = points[i];
      xvect[i] = pt.getX();
      yvect[i] = pt.getY();
    }

    Estimator estimator = new MeanEstimator();
    double mx = estimator.estimate(xvect);
    double my = estimator.estimate(yvect);

    if (this.useMedian) {
      estimator = new MedianEstimator();
      mx = estimator.estimate(xvect);
      my = estimator.estimate(yvect);
    }
    center = new Point2D.Double(mx, my);
    savedCenter = center;
  }

  /**
   * Centers the label's text bounds on center, truncating each half extent to an int: a label 41
   * pixels wide around center.x 100 gets x 80.
   */
  public void positionLabel(Graphics2D g2d, String label) {
    Font font = g2d.getFont();
    FontRenderContext frc = g2d.getFontRenderContext();
    TextLayout layout = new TextLayout(label, font, frc);

    Rectangle2D r2d = layout.getBounds();
    labelPosition.x = (center.x - (int)(r2d.getWidth() / 2.0D));
    labelPosition.y = (center.y - (int)(r2d.getHeight() / 2.0D));
  }

  public void restoreCenter() {
    center = savedCenter;
  }

  public static void setPendingRefresh(boolean pending) {
    pendingRefresh = pending;
  }

  /**
   * Only ids recorded by setMembers are accepted, so an instance from fromJson has no id map and
   * ignores every call. The new node takes the old one's index, after which points, the curve and
   * the center are rebuilt from all members.
   */
  public void updateMember(GraphNode node) {
    String id = node.id;
    if (indexById == null) {
      return;
    }
    if (!indexById.containsKey(id)) {
      return;
    }
    int i = ((Integer)indexById.get(id)).intValue();
    members.set(i, node);
    points = uniquePoints(members);

    computeCurve();
    computeCenter();
  }

  /**
   * Fills the three label slots in turn. For LSI and LLR it takes the first term not yet in the
   * matching static set, cuts it to LabelLimits.maxTermLength characters plus an ellipsis, and
   * records it as used. When the string is null, no longer than three characters, or every term is
   * taken, the slot gets the ellipsis.
   */
  public void buildLabels() {
    if (labels == null) {
      labels = new Term();
    }
    String label = "...";
    if ((lsiTerms != null) && (lsiTerms.length() > 3)) {
      // Entries are split on a semicolon followed by whitespace: with usedLsiTerms already holding
      // cell, "cell; gene expression" yields gene expression.
      String[] temp = lsiTerms.split(";\\s+");
      for (String word : temp) {
        if (!usedLsiTerms.contains(word)) {
          label = word;
          if (label.length() > LabelLimits.maxTermLength) {
            label = label.substring(0, LabelLimits.maxTermLength) + "...";
          }
          usedLsiTerms.add(word);
          break;
        }
      }
    }

    labels.id = label;

    label = "...";
    if ((llrTerms != null) && (llrTerms.length() > 3)) {
      String[] terms = llrTerms.split(";\\s+");

      for (String term : terms) {
        // Each entry is expected as a term followed by a space and parenthesised values, and the
        // term is the text before that. Without that marker indexOf gives -1 and substring throws.
        // The whole llrTerms string then becomes the label, though a later well-formed entry can
        // still replace it.
        int l = term.indexOf(" (");
        try {
          String temp = term.substring(0, l);
          if (!usedLlrTerms.contains(temp)) {
            label = temp;
            if (label.length() > LabelLimits.maxTermLength) {
              label = label.substring(0, LabelLimits.maxTermLength) + "...";
            }
            usedLlrTerms.add(temp);
            break;
          }
        }
        catch (Exception e)
        {
          label = llrTerms;
          System.err.println("ClusterInfo(438): " + llrTerms + "\t" + l);
        }
      }
    }

    labels.name = label;

    label = "...";

    if ((mutualInfoTerms != null) && (mutualInfoTerms.length() > 3))
    {
      // Takes the trimmed text before the first opening parenthesis, with no check against earlier
      // clusters: "gene expression (0.42); ..." yields gene expression.
      String[] terms = mutualInfoTerms.split("\\(");
      label = terms[0].trim();
    }

    labels.category = label;
  }

  /**
   * Builds a cluster from a saved JSON object. Required keys are cid, x, y, x_label, y_label,
   * x_label_o, y_label_o, gpt_label, label and fill_color with its red, green, blue and alpha, and
   * a missing one throws JSONException. members, points, size, silhouette, ShowLabel and concaves
   * are optional. No curve or center computation runs, so the stored center is kept as is.
   */
  public static ClusterInfo fromJson(JSONObject cObject)
    throws JSONException
  {
    ClusterInfo cInfo = new ClusterInfo();

    cInfo.clusterId = cObject.getInt("cid");

    cInfo.center = new Point2D.Double(cObject.getDouble("x"), cObject.getDouble("y"));

    cInfo.labelPosition = new Point2D.Double(cObject.getDouble("x_label"), cObject.getDouble("y_label"));

    // Offsets are read as doubles and truncated to int, so 3.8 becomes 3.
    int ox = (int)cObject.getDouble("x_label_o");
    int oy = (int)cObject.getDouble("y_label_o");

    cInfo.setLabelOffset(ox, oy);

    Term terms = new Term();
    terms.longName = cObject.getString("gpt_label");
    terms.name = cObject.getString("label");

    cInfo.labels = terms;

    JSONObject color = cObject.getJSONObject("fill_color");
    int red = color.getInt("red");
    int green = color.getInt("green");
    int blue = color.getInt("blue");
    int alpha = color.getInt("alpha");

    Color fillColor = new Color(red, green, blue, alpha);
    cInfo.setFillColor(fillColor);

    if (cObject.has("members")) {
      JSONArray jsonMembers = cObject.getJSONArray("members");
      java.util.ArrayList list = new java.util.ArrayList();

      int len = jsonMembers.length();

      for (int i = 0; i < len; ++i)
      {
        JSONObject tmp = jsonMembers.getJSONObject(i);
        GraphNode node = GraphNode.fromXml(tmp);
        list.add(node);
      }
      cInfo.members = list;
    }

    if (cObject.has("points")) {
      JSONArray jsonPoints = cObject.getJSONArray("points");
      int len = jsonPoints.length();
      Point2D.Double[] points = new Point2D.Double[len];

      for (int i = 0; i < len; ++i) {
        JSONObject pt = jsonPoints.getJSONObject(i);
        points[i] = new Point2D.Double(pt.getDouble("x"), pt.getDouble("y"));
      }

      cInfo.points = points;
    }

    if (cObject.has("size")) {
      cInfo.size = cObject.getInt("size");
    }

    if (cObject.has("silhouette")) {
      cInfo.silhouette = (float)cObject.getDouble("silhouette");
    }

    // Without this key showLabel keeps false, the default of the no-argument constructor, rather
    // than the true set by the list constructor.
    if (cObject.has("ShowLabel")) {
      cInfo.showLabel = cObject.getBoolean("ShowLabel");
    }

    if (cObject.has("concaves")) {
      JSONObject concaves = cObject.getJSONObject("concaves");
      Iterator keys = concaves.keys();

      // Keys are parsed as integers into a TreeMap, so layers are ordered numerically rather than
      // as strings; a non-numeric key throws NumberFormatException.
      Map map = new TreeMap();
      while (keys.hasNext()) {
        String key = (String)keys.next();

        JSONArray points = concaves.getJSONArray(key);
        int len = points.length();
        ArrayList coords = new ArrayList();
        for (int i = 0; i < len; ++i) {
          JSONObject pt = points.getJSONObject(i);
          coords.add(new Point2D.Double(pt.getDouble("x"), pt.getDouble("y")));
        }

        map.put(Integer.parseInt(key), coords);
      }
      cInfo.concaveHulls = map;
    }

    return cInfo;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("cluster_" + this.clusterId + ": " + this.lsiTerms);
    return builder.toString();
  }

  /**
   * Hands the distinct points to CurveBuilder. With fewer than two points, or when build throws,
   * hullCurve keeps its previous value, which is null on first use.
   */
  private void computeCurve()
  {
    CurveBuilder curve = new CurveBuilder();

    ArrayList list = new ArrayList();
    int len = points.length;
    if (len < 2) {
      return;
    }
    for (int i = 0; i < len; ++i) {
      Point2D.Double pt = points[i];
      list.add(pt);
    }
    curve.setPoints(list);
    try {
      hullCurve = curve.build();
    } catch (Exception e) {
      System.err.println("ClusterInfo(673): " + e.getMessage());
      if (AppSettings.debugLogging) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Static helper that returns null for fewer than three points or when the builder throws;
   * otherwise it returns the builder's result for the given initial scale.
   */
  public static ArrayList concaveHull(Point2D.Double[] points, int initScale)
  {
    ArrayList result = null;
    ConcaveHullBuilder builder = new ConcaveHullBuilder();
    ArrayList list = new ArrayList();

    int len = points.length;
    if (len < 3) {
      return result;
    }
    for (int i = 0; i < len; ++i) {
      Point2D.Double pt = points[i];
      list.add(pt);
    }
    try {
      result = builder.compute(list, Integer.valueOf(initScale));
      return result;
    } catch (Exception e) {
      System.err.println("ClusterInfo(701): Concave hulls: Exceptions: " + e.getMessage());
    }return result;
  }

  /**
   * Draws a translucent disk around the cluster. It is skipped when there is no center or hull
   * curve, or when silhouette is below 0.5. The radius is the distance from savedCenter to the
   * farthest hull point plus 5, truncated, so a farthest point at 37.6 gives 42. Red marks
   * highlighted, yellow selected and light blue the rest.
   */
  public void drawCircle(Graphics2D g2d, float localAlpha, float scale)
  {
    if ((center == null) || (hullCurve == null)) {
      return;
    }
    if (silhouette < 0.5D) {
      return;
    }

    // Dashed pattern of 5 pixels on and 3 off, used for the outline of a selected cluster.
    BasicStroke stroke = new BasicStroke(1.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0F, new float[] { 5.0F, 3.0F }, 0.0F);
    BasicStroke stroke1 = new BasicStroke(1.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

    int x = (int)savedCenter.x;
    int y = (int)savedCenter.y;

    double maxDistance = 0.0D;
    Point2D.Double[] curve; int j = (curve = hullCurve).length; for (int i = 0; i < j; ++i) { Point2D.Double pt = curve[i];

      double d = distance(pt, savedCenter);
      if (d > maxDistance) {
        maxDistance = d;
      }

    }

    int r = (int)(maxDistance + 5.0D);
    // Rule 3 is AlphaComposite.SRC_OVER; the fill is drawn at 30 percent opacity and the outline
    // afterwards at 80 percent.
    g2d.setComposite(AlphaComposite.getInstance(3, 0.3F));

    if (highlighted) {
      g2d.setColor(Color.red);
    }
    else if (selected) {
      g2d.setColor(Color.yellow);
    } else {
      g2d.setColor(new Color(75, 180, 255));
    }

    // The box is worked out in layout coordinates and then scaled, so the scale applies to the
    // center and the radius alike.
    g2d.fillOval((int)((x - r) * scale), (int)((y - r) * scale), (int)(2 * r * scale), (int)(2 * r * scale));

    g2d.setComposite(AlphaComposite.getInstance(3, 0.8F));

    if (highlighted) {
      g2d.setColor(Color.red);
    }
    else if (selected) {
      g2d.setColor(Color.yellow);
    } else {
      g2d.setColor(new Color(150, 200, 255));
    }

    if (selected)
      g2d.setStroke(stroke);
    else {
      g2d.setStroke(stroke1);
    }
    g2d.drawOval((int)((x - r) * scale), (int)((y - r) * scale), (int)(2 * r * scale), (int)(2 * r * scale));

    // Leaves the composite at the caller's alpha so later drawing is not stuck at the outline
    // opacity.
    g2d.setComposite(AlphaComposite.getInstance(3, localAlpha));
  }

  /**
   * Draws the smoothed hull outline, skipped without a hull curve or when silhouette is under
   * sizeThreshold. It fills only when filled is true and fillColor is given. The outline is 2
   * pixels wide in the current color, or 3.5 pixels in strokeColor when unfilled with a stroke
   * color, and the composite ends at strokeAlpha.
   */
  public void drawCoreShape(Graphics2D g2d, float strokeAlpha, float fillAlpha, float scale, boolean filled, float sizeThreshold, Color fillColor, Color strokeColor)
  {
    if (hullCurve == null) {
      return;
    }
    if (silhouette < sizeThreshold) {
      return;
    }

    if (coreShape == null || coreShapeScale != scale) {
      coreShapeScale = scale;
      int len = hullCurve.length;

      int[] xPoints = new int[len];
      int[] yPoints = new int[len];
      for (int i = 0; i < len; ++i) {
        Point2D.Double pt = hullCurve[i];
        // Points are scaled and then truncated, so the cached shape is in device coordinates and
        // is valid only for this scale.
        xPoints[i] = (int)(pt.x * scale);
        yPoints[i] = (int)(pt.y * scale);
      }

      int[][] hull = new int[len][2];
      for (int i = 0; i < len; ++i) {
        hull[i][0] = xPoints[i];
        hull[i][1] = yPoints[i];
      }

      coreShape = pathFromPoints(Arrays.asList(hull));
    }

    if (filled) {
      if (fillColor != null) {
        g2d.setComposite(AlphaComposite.getInstance(3, fillAlpha));
        g2d.setColor(fillColor);
        g2d.fill(coreShape);
      }
    }

    g2d.setComposite(AlphaComposite.getInstance(3, .8f));

    float ringThickness = 2.0f;

    if (!filled && strokeColor != null) {
      ringThickness = 3.5f;
      g2d.setColor(strokeColor);
    }
    g2d.setStroke(new BasicStroke(ringThickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    g2d.draw(coreShape);

    g2d.setComposite(AlphaComposite.getInstance(3, strokeAlpha));
  }

  /**
   * Draws up to five nested rings starting from ring1. Alpha is halved for clusters with
   * silhouette under 0.5, and null or empty rings are skipped without changing the color. When
   * filled is false no ring is painted.
   */
  public void drawRings(Graphics2D g2d, float strokeAlpha, float scale, boolean filled, Color fillColor)
  {
    if (silhouette < 0.5F) {
      strokeAlpha = (float)(strokeAlpha * 0.5D);
    }

    // A TreeMap keyed 1 to 5 fixes the drawing order, so ring1 is painted first and later rings
    // lie on top.
    Map rings = new TreeMap();
    rings.put(Float.valueOf(1.0F), ring1);
    rings.put(Float.valueOf(2.0F), ring2);
    rings.put(Float.valueOf(3.0F), ring3);
    rings.put(Float.valueOf(4.0F), ring4);
    rings.put(Float.valueOf(5.0F), ring5);

    g2d.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

    if (fillColor == null) {
      fillColor = Color.blue;
    }

    Iterator iterator = rings.keySet().iterator(); while (iterator.hasNext()) { Float layer = (Float)iterator.next();
      ArrayList ring = (ArrayList)rings.get(layer.floatValue());
      if ((ring == null) || (ring.isEmpty()))
      {
        continue;
      }

      int len = ring.size();
      int[] xpoints = new int[len];
      int[] ypoints = new int[len];
      for (int i = 0; i < len; ++i) {
        Point2D.Double pt = (Point2D.Double)ring.get(i);
        xpoints[i] = (int)(pt.x * scale);
        ypoints[i] = (int)(pt.y * scale);
      }

      Polygon core = new Polygon(xpoints, ypoints, len);
      if (filled) {
        g2d.setComposite(AlphaComposite.getInstance(3, strokeAlpha));

        g2d.setColor(fillColor);
        g2d.fill(core);

        // Each edge, including the one from the last point back to the first, is also filled as a
        // curved segment, so the polygon's straight sides get rounded.
        int n = ring.size();
        for (int i = 0; i < n; ++i) {
          Point2D.Double p = (Point2D.Double)ring.get(i);
          int j;
          if ((j = i + 1) == n)
            j = 0;
          Point2D.Double q = (Point2D.Double)ring.get(j);
          Shape segment = ArcPathBuilder.curvePath(new Point((int)(p.x * scale), (int)(p.y * scale)), new Point((int)(q.x * scale), (int)(q.y * scale)), false);
          g2d.fill(segment);
        }
      }

      // The color is lightened after each drawn ring, so the ring order gives a gradient.
      fillColor = ColorPair.lighten(fillColor); }
  }

  /**
   * Returns the area of the first hull path, the one with the smallest layer key, building the
   * paths if needed; without concave hulls it returns null.
   */
  public Area getArea() {
    if (cachedArea != null) {
      return cachedArea;
    }

    if ((hullPaths == null) || (this.hullPaths.isEmpty())) {
      hullPaths = buildHullPaths();
    }

    if (hullPaths != null) {
      cachedArea = new Area((Shape)hullPaths.get(0));
    }
    return cachedArea;
  }

  /**
   * Fills and outlines at most maxLayers hull paths, building them first if needed. The first path
   * is filled with fillColor and outlined with a brighter tone. Each later fill uses the outline
   * color left from the path before, so the layers lighten in turn.
   */
  public void drawHulls(Graphics2D g2d, float strokeAlpha, Color fillColor)
  {
    if ((concaveHulls == null) || (concaveHulls.isEmpty())) {
      return;
    }
    // Clusters with silhouette under 0.5 are drawn at half the given alpha.
    if (silhouette < 0.5F) {
      strokeAlpha = (float)(strokeAlpha * 0.5D);
    }

    if (fillColor == null) {
      fillColor = Color.green;
    }

    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);

    g2d.setComposite(AlphaComposite.getInstance(3, strokeAlpha));
    g2d.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

    if ((hullPaths == null) || (this.hullPaths.isEmpty()))
    {
      hullPaths = buildHullPaths();
    }
    if (hullPaths != null) {
      java.awt.Color colorA = fillColor.brighter();
      g2d.setColor(fillColor);

      int n = 0;
      Iterator iterator = hullPaths.iterator(); while (iterator.hasNext()) { Object obj = iterator.next();
        if (n >= maxLayers)
          break;
        GeneralPath hull = (GeneralPath)obj;
        g2d.fill(hull);
        g2d.setColor(colorA);
        g2d.draw(hull);

        fillColor = fillColor.brighter();
        colorA = colorA.brighter();
        ++n; }
    }
  }

  /**
   * Returns an SVG path string for the hull stored under key 1 only, or null when it is absent.
   * Each point is shifted by the given offsets plus a 50 pixel margin, so (120, 80) with shifts
   * 100 and 60 becomes (70, 70). The path starts with M at the first point and adds one Q segment
   * per edge, closing back to the first point.
   */
  public String buildSvgPath(int xshift, int yshift)
  {
    if ((concaveHulls == null) || (concaveHulls.isEmpty())) {
      return null;
    }

    String path = null;
    if (!concaveHulls.containsKey(Integer.valueOf(1))) {
      return path;
    }

    ArrayList ring = (ArrayList)concaveHulls.get(1);
    int len = ring.size();
    StringBuilder builder = new StringBuilder();

    for (int i = 0; i < len; ++i) {
      Point2D.Double point = (Point2D.Double)ring.get(i);

      int i1 = i;
      int j; if ((j = i1 + 1) == len)
        j = 0;
      Point2D.Double point2 = (Point2D.Double)ring.get(j);

      Point p1 = new Point((int)(point.x - xshift + 50.0D), (int)(point.y - yshift + 50.0D));
      Point p2 = new Point((int)(point2.x - xshift + 50.0D), (int)(point2.y - yshift + 50.0D));

      Point p3 = ArcPathBuilder.controlPoint(p2, p1);

      Point p4;

      if (i == 0) {
        p4 = new Point((int)(point.x - xshift + 50.0D), (int)(point.y - yshift + 50.0D));
        builder.append("M ");
        builder.append(p4.x + "," + p4.y + " ");
      }

      if (i == len - 1) {
        p4 = new Point((int)(point2.x - xshift + 50.0D), (int)(point2.y - yshift + 50.0D));
      }

      builder.append("Q " + p3.x + "," + p3.y + " ");

      builder.append(p2.x + "," + p2.y + " ");
    }

    if (!builder.isEmpty()) {
      path = builder.toString();
    }

    return path;
  }

  /**
   * Recomputes concave hulls over every year, since a minimum of 0 keeps all members, then
   * rebuilds the paths drawHulls uses.
   */
  public void refreshHulls() {
    computeLevelHulls(0);
    hullPaths = buildHullPaths();
  }

  /**
   * Turns the stored hull rings into closed quadratic paths, walking layers in ascending key order
   * and keeping layer positions 0 through lastLayer inclusive.
   */
  private ArrayList buildHullPaths()
  {
    ArrayList paths = null;
    int minYear = 0;
    if ((concaveHulls == null) || (concaveHulls.isEmpty()))
      return paths;
    int numLayers = concaveHulls.size();
    // only the first half of the layers (rounded up) gets a path
    int lastLayer = (numLayers / 2);
    // With 5 layers lastLayer is 3, and positions 0 to 3 give four paths; with 4 layers it is 2
    // and three paths are built; one layer gives one path.
    if (numLayers % 2 == 1) {
      ++lastLayer;
    }
    numLayers = 0;
    paths = new ArrayList();

    Iterator keys = concaveHulls.keySet().iterator();

    while (keys.hasNext()) {
      Integer year = (Integer)keys.next();

      if ((numLayers >= minYear) && (numLayers <= lastLayer)) {
        ArrayList ring = (ArrayList)concaveHulls.get(year);
        if (ring == null) {
          continue;
        }

        int len = ring.size();
        GeneralPath path = new GeneralPath();

        for (int i = 0; i < len; ++i) {
          Point2D.Double point = (Point2D.Double)ring.get(i);

          int j;
          if ((j = i + 1) == len)
            j = 0;
          Point2D.Double point2 = (Point2D.Double)ring.get(j);

          // Coordinates are truncated to ints before ArcPathBuilder picks the control point for
          // the edge, and the last edge wraps to the first point to close the ring.
          Point p1 = new Point((int)point.x, (int)point.y);
          Point p2 = new Point((int)point2.x, (int)point2.y);
          Point p3 = ArcPathBuilder.controlPoint(p2, p1);

          if (i == 0) {
            path.moveTo(p1.x, p1.y);
          }
          path.quadTo(p3.x, p3.y, p2.x, p2.y);
        }
        paths.add(path);
      }
      ++numLayers;
    }

    return paths;
  }

  private static GeneralPath pathFromPoints(List<int[]> points)
  {
    List pts = new ArrayList();
    for (Iterator iterator = points.iterator(); iterator.hasNext(); ) { Object obj = iterator.next();
      int[] pt = (int[])obj;
      pts.add(new Point(pt[0], pt[1]));
    }

    return smoothPath(pts);
  }

  /**
   * Appends the first two points to the list so that every original corner, including the first,
   * has neighbours on both sides. Each corner becomes a straight line to a point 20 pixels before
   * it, then a cubic curve to a point 20 pixels after it, with both control points on the corner.
   */
  private static GeneralPath smoothPath(List points) {
    points.add((Point)points.get(0));
    points.add((Point)points.get(1));
    GeneralPath path = new GeneralPath();

    // The path starts 20 pixels from the first point toward the second, which is where the final
    // corner's curve ends, so the outline closes smoothly.
    Point point = offsetPoint((Point)points.get(points.size() - 1), (Point)points.get(0));
    path.moveTo(point.x, point.y);

    for (int i = 1; i < points.size() - 1; ++i) {
      Point point1 = (Point)points.get(i - 1);
      Point point2 = (Point)points.get(i);
      Point point3 = (Point)points.get(i + 1);
      Point before = offsetPoint(point1, point2);
      path.lineTo(before.x, before.y);
      Point after = offsetPoint(point3, point2);
      path.curveTo(point2.x, point2.y, point2.x, point2.y, after.x, after.y);
    }
    return path;
  }

  /**
   * Returns the point 20 pixels from pe in the direction of ps: pe (0, 0) and ps (100, 0) give
   * (20, 0). When ps is nearer than 20, the result lies beyond ps. For coincident points the
   * offset is NaN, and both coordinates cast to 0.
   */
  private static Point offsetPoint(Point ps, Point pe) {
    double smoothFactor = 20.0D;
    double distance = Math.sqrt(Math.pow(ps.x - pe.x, 2.0D) + Math.pow(ps.y - pe.y, 2.0D));

    double ratio = smoothFactor / distance;
    double dx = (ps.x - pe.x) * ratio;
    double dy = (ps.y - pe.y) * ratio;

    int x = (int)(pe.x + dx);
    int y = (int)(pe.y + dy);

    return new Point(x, y);
  }

  /**
   * Joins the first whitespace-delimited word of each semicolon-separated LLR entry with commas:
   * "gene therapy (12.1, 1.0E-4); cell (8.2, 0.005)" gives gene, cell. Returns an ellipsis when
   * there are no LLR terms.
   */
  public String getShortLabel() {
    if (this.llrTerms == null) {
      return "...";
    }

    String[] terms = this.llrTerms.split(";");
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < terms.length; ++i) {
      String term = terms[i];
      term = term.trim();
      String firstToken = term.split("\\s")[0];
      builder.append(firstToken);
      if (i < terms.length - 1) {
        builder.append(", ");
      }
    }
    return builder.toString();
  }

  /**
   * Writes clusters to the clusters table of the wos database under the project's title. It
   * returns at once on an empty list or a failed count, and asks before replacing rows already
   * stored for the project. It then inserts, clears the caller's list, recounts and reports the
   * new total.
   */
  public static void saveClusters(Project project, ArrayList clusters)
  {
    if ((clusters == null) || (clusters.isEmpty())) {
      clusters = new ArrayList();

      JOptionPane.showMessageDialog(null, "Please generate clusters and labels first. Then try again.");

      return;
    }

    String db_project = project.title;
    // escaped for use inside the SQL string literals below
    String sqlProject = (db_project == null) ? null : db_project.replace("\\", "\\\\").replace("'", "''");

    MysqlDatabase database = new MysqlDatabase("wos");

    String query = "SELECT count(*) FROM clusters WHERE project='" + sqlProject + "'";

    String count = database.getTableInfo(query);

    // getTableInfo reports failure as text starting with this marker instead of throwing, so the
    // count is not parsed in that case.
    if (count.startsWith("Oops ...null.")) {
      database.close();
      return;
    }

    int num = Integer.parseInt(count.trim());

    if (num != 0) {
      Object[] options = { "Continue", "Cancel" };

      // Option type 0 is YES_NO_OPTION and message type 3 is QUESTION_MESSAGE. Only Continue,
      // index 0, proceeds; closing the dialog returns -1 and cancels.
      int choice = JOptionPane.showOptionDialog(null, "Found " + num + " previously saved cluster members for this project." + "\n" + "Click Continue to refresh them with the new results.", "Options", 0, 3, null, options, options[0]);

      if (choice != 0) {
        database.close();
        return;
      }

      // Old rows are deleted and committed before the insert, so the final count holds only the
      // new results.
      String sql = "DELETE FROM clusters WHERE project='" + sqlProject + "'";

      database.update(sql);
      database.commit();
    }

    database.insertClusters(clusters);
    clusters.clear();

    count = database.getTableInfo(query);
    num = Integer.parseInt(count.trim());

    database.close();
    JOptionPane.showMessageDialog(null, "The wos.clusters table now has " + num + " records" + " " + "from the project " + db_project);
  }

  /**
   * Builds one row for each pair of a member's citing string and a record map in the project's
   * citespace.space file that holds that string, so a string found in two maps yields two rows.
   * The row fields carry cluster data by position: author the cluster id, title, source and year
   * the three labels, volume and issue the record's id and title, citations its truncated parsed
   * value, frequency the cluster size and doi the project title. Returns null when the file is
   * missing or reading fails.
   */
  public ArrayList exportRecords(Project project)
  {
    try {
      ArrayList records = new ArrayList();

      String sid = project.title;
      String path = project.projectHome;

      File spaceFile = new File(path + File.separator + "citespace.space");
      if (!spaceFile.exists()) {
        return null;
      }

      FileInputStream fis = new FileInputStream(spaceFile);
      ObjectInputStream ois = new ObjectInputStream(fis);
      Map[] maplist = (Map[])ois.readObject();
      ois.close();
      fis.close();

      for (Iterator iterator = members.iterator(); iterator.hasNext(); ) { Object obj = iterator.next();
        GraphNode node = (GraphNode)obj;

        ArticleRecord record = node.article;
        ArrayList<String> cited = record.collectCitingStrings();

        for (String key : cited) {
          Map[] maps; int j = (maps = maplist).length; for (int i = 0; i < j; ++i) { Map map = maps[i];
            if (!map.containsKey(key)) {
              continue;
            }

            ArticleRecord articleRecord = (ArticleRecord)map.get(key);

            ClusterReferenceRow r = new ClusterReferenceRow();
            r.author = String.valueOf(clusterId);
            r.title = labels.id;
            r.source = labels.name;
            r.year = labels.category;
            r.volume = articleRecord.uniqueId;
            r.issue = articleRecord.title;

            r.citations = (int)articleRecord.getParsedValue();
            r.pages = articleRecord.source;
            r.frequency = size;
            r.doi = sid;

            records.add(r);
          }
        }
      }

      return records;
    }
    catch (IOException|ClassNotFoundException e)
    {
      System.err.println("ClusterInfo(1595): " + e.getMessage());
    }return null;
  }

  /**
   * Builds cumulative concave hulls per year. Members are grouped by year, newest first, and their
   * points are added to a growing list, so each year's hull covers that year and every later one:
   * 2020 with 3 nodes, 2019 with 2 and 2018 with 4 give hulls over 3, 5 and 9 points. concaveHulls
   * is ascending by year, so its first layer is the oldest and widest. Returns the members whose
   * year is at least minimumYear.
   */
  public ArrayList computeLevelHulls(int minimumYear)
  {
    ArrayList pickedup = new ArrayList();
    // Fewer than three members return an empty list and leave concaveHulls untouched.
    if (this.members.size() < 3) {
      return pickedup;
    }

    Map timeslices = new TreeMap(Collections.reverseOrder());

    Iterator iterator = this.members.iterator();
    while (iterator.hasNext()) {
      GraphNode node = (GraphNode)iterator.next();

      int year = node.getYear();
      ArrayList candidates = new ArrayList();

      if (timeslices.containsKey(Integer.valueOf(year))) {
        candidates = (ArrayList)timeslices.get(Integer.valueOf(year));
      }
      candidates.add(node);

      timeslices.put(Integer.valueOf(year), candidates);
    }

    Iterator years = timeslices.keySet().iterator();

    this.concaveHulls = new TreeMap();

    ConcaveHullBuilder builder = new ConcaveHullBuilder();
    ArrayList incrementals = new ArrayList();

    ColorInterpolator interpolator = null;
    if (ClusterFrame.smoothLines) {
      interpolator = new ColorInterpolator();
    }

    float alpha = ClusterFrame.defaultOpacity;

    while (years.hasNext()) {
      Integer year = (Integer)years.next();

      ArrayList<GraphNode> members = (ArrayList<GraphNode>)timeslices.get(year);

      if (year.intValue() >= minimumYear) {
        pickedup.addAll(members);
      }
      ArrayList data = new ArrayList();

      for (GraphNode node : members) {
        Point2D.Double point = new Point2D.Double(node.x, node.y);
        data.add(point);
      }

      incrementals.addAll(data);

      try
      {
        ArrayList hull = builder.compute(incrementals, year);

        // Smoothing through ColorInterpolator runs only when ClusterFrame.smoothLines is set,
        // using the frame's default opacity; empty hulls are not stored.
        if (ClusterFrame.smoothLines) {
          hull = interpolator.interpolate(hull, alpha);
        }

        if (!hull.isEmpty())
          this.concaveHulls.put(year, hull);
      }
      catch (Exception e) {
        System.err.println("ClusterInfo(1641): Concave hulls: Exceptions: " + e.getMessage());
        // On a failure the loop stops, so older years get no hull and their members are not added
        // to the returned list.
        break;
      }
    }
    return pickedup;
  }

  /**
   * Delegates to the fetcher's fetchPublicationsByDoi for the given DOIs; on any exception it logs
   * and returns an empty map, so assignCores finds no cores.
   */
  private static Map loadCoreMap(ArrayList nodes)
  {
    Map core = new HashMap();
    try
    {
      DimensionsCitationFetcher retriever = new DimensionsCitationFetcher();
      core = retriever.fetchPublicationsByDoi(nodes);
    } catch (Exception e) {
      System.err.println("ClusterInfo(1490): " + e.getMessage());
      if (AppSettings.debugLogging) {
        e.printStackTrace();
      }
    }
    return core;
  }

  /**
   * Reads cached core records from this cluster's folder under rpath/cores. Files whose names
   * start with core_ and end in tsv are tried in listFiles order, and the first one read without
   * an I/O error ends the search. Each line with exactly three tab-separated fields becomes a
   * record keyed by its DOI, with the middle field parsed as an integer; a later line with the
   * same DOI wins.
   */
  private Map loadCoreFiles(String rpath)
  {
    Map core = new HashMap();

    String path = rpath + File.separator + "cores" + File.separator + this.clusterId;

    File folder = new File(path);
    if (folder.exists()) {
      File[] files = folder.listFiles();

      for (File file : files) {
        String fileName = file.getName();

        if ((fileName.startsWith("core_")) && (fileName.endsWith("tsv")))
          try {
            FileReader fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader);

            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
              if (line.length() <= 0) {
                continue;
              }

              String[] fields = line.split("\t");
              // Blank lines and lines with any other field count are skipped; a non-integer middle
              // field throws NumberFormatException, which is not caught here.
              if (fields.length != 3) {
                continue;
              }

              CitedReference cr = new CitedReference();
              cr.doi = fields[0];
              cr.globalCitationScore = Integer.parseInt(fields[1]);
              cr.journal = fields[2];
              core.put(fields[0], cr);
            }

            bufferedReader.close();
            fileReader.close();

            break;
          }
          catch (FileNotFoundException e)
          {
            System.err.println("ClusterInfo(1281): " + e.getMessage());
          } catch (IOException e) {
            System.err.println("ClusterInfo(1283): " + e.getMessage());
          }
      }
    }
    return core;
  }

  /**
   * Marks core members. Every member must have an article with a non-null DOI; empty DOIs are
   * skipped. Cores come from the cached TSV files first, and from the fetcher only when none are
   * found. For each core DOI that is a member, the article's times cited becomes the global score
   * and its title the journal. With more than one local citation, the local-to-global ratio is
   * compared with each threshold: 6 local and 40 global citations give 0.15, entering L1, L2 and
   * L3.
   */
  public void assignCores(String path)
  {
    int n = this.members.size();
    if (n < 3) {
      return;
    }

    ArrayList dois = new ArrayList();
    Map docMap = new HashMap();
    float hitRatio = 0.0F;
    for (Iterator iterator = this.members.iterator(); iterator.hasNext(); ) { Object obj = iterator.next();
      GraphNode node = (GraphNode)obj;

      String doi = node.article.doi;
      if (doi.length() > 0) {
        dois.add(doi);
        docMap.put(doi, node);
      }
    }
    int size = this.members.size();
    int hits = docMap.size();
    // Integer division happens before the float assignment, so 7 hits out of 9 give 77.0 rather
    // than 77.8.
    hitRatio = hits * 100 / size;
    System.err.println("ClusterInfo(1309): " + hits + " of " + size + " with matched DOIs" + " " + "(" + hitRatio + "%)" + "." );

    Map coreMap = loadCoreFiles(path);
    if (coreMap.isEmpty()) {
      coreMap = loadCoreMap(dois);
    }

    this.coreEntries = coreMap;
    Map map = new HashMap();
    for (Iterator iterator = this.members.iterator(); iterator.hasNext(); ) { Object obj = iterator.next();
      GraphNode node = (GraphNode)obj;
      String doi = node.article.doi;
      if (doi.length() > 0) {
        map.put(doi, node);
      }
    }

    for (Iterator iterator = this.coreEntries.keySet().iterator(); iterator.hasNext(); ) { Object obj = iterator.next();
      String doi = (String)obj;

      if (!map.containsKey(doi)) {
        continue;
      }

      GraphNode node = (GraphNode)map.get(doi);

      ArticleRecord article = node.article;
      float localCitations = article.citations;

      CitedReference cr = (CitedReference)this.coreEntries.get(doi);
      float globalCitations = cr.globalCitationScore;
      article.setTimesCited(globalCitations);
      article.title = cr.journal;

      node.article = article;

      // A global score of 0 makes the float ratio infinite, so such a node enters all five lists.
      if (localCitations > 1.0F)
      {
        if (localCitations / globalCitations >= coreThresholdL1) {
          this.coreL1.add(node);
        }
        if (localCitations / globalCitations >= coreThresholdL2) {
          this.coreL2.add(node);
        }
        if (localCitations / globalCitations >= coreThresholdL3) {
          this.coreL3.add(node);
        }
        if (localCitations / globalCitations >= coreThresholdL4) {
          this.coreL4.add(node);
        }
        if (localCitations / globalCitations >= coreThresholdL5) {
          this.coreL5.add(node);
        }
      }
    }

    // Percentages use integer division over all members, including those without a DOI.
    System.err.println("ClusterInfo: Cluster " + this.clusterId + ": L1 Core: " + this.coreL1.size() + "(" + this.coreL1.size() * 100 / n + "%)");

    System.err.println("ClusterInfo: Cluster " + this.clusterId + ": L2 Core: " + this.coreL2.size() + "(" + this.coreL2.size() * 100 / n + "%)");

    System.err.println("ClusterInfo: Cluster " + this.clusterId + ": L3 Core: " + this.coreL3.size() + "(" + this.coreL3.size() * 100 / n + "%)");

    System.err.println("ClusterInfo: Cluster " + this.clusterId + ": L4 Core: " + this.coreL4.size() + "(" + this.coreL4.size() * 100 / n + "%)");

    System.err.println("ClusterInfo: Cluster " + this.clusterId + ": L5 Core: " + this.coreL5.size() + "(" + this.coreL5.size() * 100 / n + "%)");
  }

  /**
   * Returns distinct member positions in hash-set order; nodes at the same coordinates count once.
   */
  public static Point2D.Double[] uniquePoints(ArrayList nodes)
  {
    HashSet set = new HashSet();
    int i = 0;
    int len = nodes.size();
    for (i = 0; i < len; ++i) {
      GraphNode node = (GraphNode)nodes.get(i);
      Point2D.Double pt = new Point2D.Double(node.x, node.y);
      set.add(pt);
    }

    Point2D.Double[] points = new Point2D.Double[set.size()];
    i = 0;

    for (Iterator iterator = set.iterator(); iterator.hasNext(); ) { Object obj = iterator.next();
      points[(i++)] = ((Point2D.Double)obj);
    }
    return points;
  }

  /**
   * Writes this cluster's export files under rpath and adds the titles of frequently cited records
   * to dataset, which it returns. Records come from the in-memory list when present, or else from
   * the serialized citespace.space file. The core files are opened only when some L1 core node has
   * a non-blank label. Errors from I/O or from reading the file are logged, and dataset is
   * returned with whatever was added so far.
   */
  public Set exportClusterFiles(String rpath, Set dataset)
  {
    try
    {
      List spaces = CiteSpace.recordsByYear;

      if (CiteSpace.recordsByYear == null)
      {
        File spaceFile = new File(rpath + File.separator + "citespace.space");
        if (!spaceFile.exists()) {
          JOptionPane.showMessageDialog(null, "Insufficient data", "Save Cluster Information", JOptionPane.WARNING_MESSAGE);

          return dataset;
        }

        FileInputStream fis = new FileInputStream(spaceFile);
        ObjectInputStream ois = new ObjectInputStream(fis);
        spaces = (List)ois.readObject();
        ois.close();
        fis.close();
      }

      Map keys2titles = new HashMap();
      Map keys2records = new HashMap();

      StringBuilder builder = new StringBuilder();
      Set hits = new HashSet();
      // hits counts the non-blank labels of L1 core nodes; its size decides whether the core files
      // are written and is used in their names.
      if (!this.coreL1.isEmpty()) {
        Iterator iterator = this.coreL1.iterator();
        while (iterator.hasNext()) {
          GraphNode node = (GraphNode)iterator.next();

          String title = node.label;
          if (!title.isBlank()) {
            hits.add(title);
          }
        }
      }
      int m = 0;
      int n = this.members.size();

      TreeMap heatmap = new TreeMap();

      m = this.members.size();
      for (int i = 0; i < m; ++i) {
        GraphNode node = this.members.get(i);
        ArticleRecord rec = node.article;
        // With node keys each member counts once under its record key; otherwise every citing
        // string is counted across all members.
        if (CiteSpace.useNodeKeys) {
          heatmap.put(rec.getKey(), Integer.valueOf(1));
        }
        else {
          ArrayList nodeStrings = rec.collectCitingStrings();
          nodeStrings.forEach(key -> {
            int freq = 0;
            if (heatmap.containsKey(key)) {
              freq = (Integer)heatmap.get(key);
            }
            heatmap.put(key, Integer.valueOf(freq + 1));
          });
        }
      }

      Map sorted = ValueSorter.sortByValue(heatmap);
      Set heavyweights = new HashSet();
      for (String key : (Set<String>) sorted.keySet()) {
        int frequency = ((Integer)heatmap.get(key)).intValue();
        // A citing string is a heavyweight when its count is at least 5 percent of the member
        // count: with 40 members, a count of 2 qualifies.
        if (frequency >= m * 0.05D) {
          heavyweights.add(key);
        }
      }

      for (int i = 0; i < n; ++i) {
        GraphNode node = this.members.get(i);
        builder.append(node.label + "\n");

        ArticleRecord record = node.article;
        String doi = record.doi;
        boolean iscore = this.coreEntries.containsKey(doi);
        ArrayList nodeStrings = record.collectCitingStrings();
        if (CiteSpace.useNodeKeys) {
          ArrayList keys = new ArrayList();
          keys.add(node.label);
          keys2records.put(node.label, node.article);
        }
        else {
          // Each citing string is looked up in every year's record map, and a later map overwrites
          // an earlier one for the same key; strings cited by core members are also kept for the
          // core download file.
          Iterator keyCiters = nodeStrings.iterator();
          while (keyCiters.hasNext()) {
            String key = (String)keyCiters.next();
            Iterator spaceMaps = spaces.iterator();
            while (spaceMaps.hasNext()) {
              Map map = (Map)spaceMaps.next();
              if (!map.containsKey(key)) {
                continue;
              }
              ArticleRecord record2 = (ArticleRecord)map.get(key);

              keys2records.put(key, record2);

              if (iscore) {
                keys2titles.put(key, record2);
              }

            }

          }

        }

      }

      String path = rpath + File.separator + "clusters" + File.separator + this.clusterId;

      File folder = new File(path);

      // If either folder cannot be created, the method returns before writing anything.
      if ((!folder.exists()) && 
        (!folder.mkdirs()))
      {
        return dataset;
      }

      String corePath = rpath + File.separator + "cores" + File.separator + this.clusterId;

      File coreFolder = new File(corePath);
      if ((!coreFolder.exists()) && 
        (!coreFolder.mkdirs()))
      {
        return dataset;
      }

      FileWriter fileWriter;
      BufferedWriter bufferedWriter;
      if (builder.length() > 0) {
        // The key list holds each member's label on its own line, and the file name carries the
        // member count.
        String keyFile = path + File.separator + "cluster" + this.clusterId + "_keys_" + n + ".list";

        File output = new File(keyFile);
        fileWriter = new FileWriter(output);
        bufferedWriter = new BufferedWriter(fileWriter);
        bufferedWriter.write(builder.toString());
        bufferedWriter.flush();
        fileWriter.flush();
        bufferedWriter.close();
        fileWriter.close();
      }

      String recordFile = path + File.separator + "download_cluster_" + this.members.size() + ".txt";

      File recordFileHandle = new File(recordFile);
      FileWriter recordsWriter = new FileWriter(recordFileHandle);
      BufferedWriter recordWriter = new BufferedWriter(recordsWriter);

      int l = hits.size();
      FileWriter recordsWriterCore = null;
      BufferedWriter recordWriterCore = null;

      FileWriter citeWriter = null;
      BufferedWriter citeWriterHandle = null;

      if (l > 0) {
        String coreFile = corePath + File.separator + "download_core_" + l + ".txt";

        File coreFileHandle = new File(coreFile);
        recordsWriterCore = new FileWriter(coreFileHandle);
        recordWriterCore = new BufferedWriter(recordsWriterCore);

        String citeFile = corePath + File.separator + "core_" + l + ".tsv";

        File citeFileHandle = new File(citeFile);
        citeWriter = new FileWriter(citeFileHandle);
        citeWriterHandle = new BufferedWriter(citeWriter);
      }

      String uidFile = path + File.separator + "UIDs.txt";

      File uidFileHandle = new File(uidFile);
      FileWriter uidFileWriter = new FileWriter(uidFileHandle);
      BufferedWriter uidWriter = new BufferedWriter(uidFileWriter);

      String xmlFile = path + File.separator + "carrot2.xml";

      File xmlFileHandle = new File(xmlFile);
      FileWriter xmlFileWriter = new FileWriter(xmlFileHandle);
      BufferedWriter xmlWriter = new BufferedWriter(xmlFileWriter);

      xmlWriter.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
      xmlWriter.write("<searchresult>\n");
      xmlWriter.write("<query>Global</query>\n");

      String majorFile = path + File.separator + "major_titles_C" + this.clusterId + ".txt";

      File majorFileHandle = new File(majorFile);
      FileWriter majorFileWriter = new FileWriter(majorFileHandle);
      BufferedWriter majorWriter = new BufferedWriter(majorFileWriter);

      Iterator keyTitles = keys2records.keySet().iterator();

      int xc = 0;

      // The record file starts with a two-line header, then one record text per collected key,
      // written in the same pass as the UID list, the XML search result and the major titles file.
      recordWriter.write("FN Thomson Reuters Web of Science\u2122\n");
      recordWriter.write("VR 1.0\n");

      while (keyTitles.hasNext()) {
        ++xc;
        String ckey = (String)keyTitles.next();
        ArticleRecord tecord = (ArticleRecord)keys2records.get(ckey);

        recordWriter.write(tecord.toRecordText(false) + "\n");
        uidWriter.write(tecord.uniqueId + "\n");
        xmlWriter.write(tecord.toXmlDocument(xc) + "\n");

        // Only heavyweight keys go to the major titles file and into dataset.
        if (heavyweights.contains(ckey)) {
          String rtitle = tecord.title;
          majorWriter.write(rtitle + "\n");

          dataset.add(rtitle);
        }
      }

      keyTitles = keys2titles.keySet().iterator();
      while (keyTitles.hasNext()) {
        String ckey = (String)keyTitles.next();
        ArticleRecord tecord = (ArticleRecord)keys2titles.get(ckey);
        // Core records end with ER and a blank line.
        if (recordWriterCore != null)
          recordWriterCore.write(tecord.toRecordText(false) + "ER\n\n");
      }
      keyTitles = this.coreEntries.keySet().iterator();
      while (keyTitles.hasNext()) {
        String ckey = (String)keyTitles.next();
        CitedReference cr = (CitedReference)this.coreEntries.get(ckey);
        if (citeWriterHandle != null) {
          // Writes the DOI, score and journal separated by tabs, the three-field layout
          // loadCoreFiles parses; this happens only when hits is non-empty.
          citeWriterHandle.write(cr.doi + "\t" + cr.globalCitationScore + "\t" + cr.journal + "\n");
        }
      }

      xmlWriter.write("</searchresult>\n");

      recordWriter.flush();
      recordsWriter.flush();
      recordWriter.close();
      recordsWriter.close();

      if ((recordWriterCore != null) && (recordsWriterCore != null)) {
        recordWriterCore.flush();
        recordsWriterCore.flush();
        recordWriterCore.close();
        recordsWriterCore.close();
      }

      if ((citeWriterHandle != null) && (citeWriter != null)) {
        citeWriterHandle.flush();
        citeWriter.flush();
        citeWriterHandle.close();
        citeWriter.close();
      }

      uidFileWriter.flush();
      uidWriter.flush();

      uidFileWriter.close();
      uidWriter.close();

      xmlWriter.flush();
      xmlFileWriter.flush();

      xmlWriter.close();
      xmlFileWriter.close();

      majorWriter.flush();
      majorFileWriter.flush();

      majorWriter.close();
      majorFileWriter.close();
    }
    catch (IOException|ClassNotFoundException e)
    {
      System.err.println("ClusterInfo(2166): " + e.getMessage());
    }
    return dataset;
  }

  /**
   * Median of the years in which members were cited, with each year repeated once per entry in its
   * citing set: a member cited twice in 2018 and once in 2019 contributes 2018, 2018 and 2019. The
   * result is cached after the first call, so later member changes do not alter it.
   */
  public float getMedianWeight()
  {
    if (this.cachedMedianWeight > -1.0F) {
      return this.cachedMedianWeight;
    }

    ArrayList values = new ArrayList();

    for (Iterator iterator = this.members.iterator(); iterator.hasNext(); ) { Object obj = iterator.next();
      GraphNode node = (GraphNode)obj;
      ArticleRecord record = node.article;
      Map<Float, Set> citingByYear = record.citingByYear;

      for (Float year : citingByYear.keySet()) {
        Set citers = citingByYear.get(year);
        int spans = citers.size();
        for (int i = 0; i < spans; ++i) {
          values.add(Double.valueOf(year.floatValue()));
        }
      }
    }
    double[] valueset = new double[values.size()];
    for (int i = 0; i < valueset.length; ++i) {
      valueset[i] = ((Double)values.get(i)).doubleValue();
    }

    Estimator estimator = new MedianEstimator();
    this.cachedMedianWeight = (float)estimator.estimate(valueset);
    return this.cachedMedianWeight;
  }

  /**
   * Euclidean distance; (0, 0) and (3, 4) are 5 apart.
   */
  public static double distance(Point2D.Double pt1, Point2D.Double pt2)
  {
    return Math.sqrt((pt1.x - pt2.x) * (pt1.x - pt2.x) + (pt1.y - pt2.y) * (pt1.y - pt2.y));
  }

  /**
   * Moves a cluster in place and returns the same object. The point and hull arrays get new
   * shifted elements, computeCenter resets both centers, and every member node moves by the same
   * amount. Concave hulls, the label position and the cached core shape are not touched. points
   * must be non-null, while a null hull curve is allowed.
   */
  public static ClusterInfo translate(ClusterInfo cluster, double dx, double dy)
  {
    Point2D.Double[] points = cluster.points;
    Point2D.Double[] hull = cluster.hullCurve;

    int len = points.length;
    for (int i = 0; i < len; ++i) {
      points[i] = new Point2D.Double(points[i].x + dx, points[i].y + dy);
    }
    cluster.points = points;

    len = (hull == null) ? 0 : hull.length;
    for (int i = 0; i < len; ++i) {
      hull[i] = new Point2D.Double(hull[i].x + dx, hull[i].y + dy);
    }

    cluster.hullCurve = hull;

    cluster.computeCenter();

    for (int i = 0; i < cluster.members.size(); ++i) {
      GraphNode node = cluster.members.get(i);
      node.x += dx;
      node.y += dy;

      cluster.members.set(i, node);
    }

    return cluster;
  }

  /**
   * Moves every member by the offset, first recording its old position as the anchor and clearing
   * dirty. setMembers then rebuilds positions, weights, curve and center, the label offset and
   * position are shifted, and the concave hulls are recomputed. Each node id must parse as an
   * integer, or NumberFormatException stops the move partway.
   */
  public void shift(double dx, double dy) {
    int n = this.members.size();
    for (int i = 0; i < n; ++i) {
      GraphNode node = this.members.get(i);
      int id = Integer.parseInt(node.id);

      node.anchorX = node.x;
      node.anchorY = node.y;

      node.x += dx;
      node.y += dy;
      node.dirty = false;

      this.members.set(i, node);
    }

    setMembers(this.members);

    Point2D.Double offset = getLabelOffset();
    // The new offset is truncated to int: an offset of 10 moved by 2.7 becomes 12.
    setLabelOffset((int)(offset.x + dx), (int)(offset.y + dy));

    if (this.labelPosition != null) {
      this.labelPosition = new Point2D.Double(this.labelPosition.x + dx, this.labelPosition.y + dy);
    }

    refreshHulls();
  }

  public static void setDefaultColor(Color color) {
    defaultColor = color;
  }

  /**
   * fillColor must be non-null, since the stroke color is derived from it.
   */
  public void setFillColor(Color fillColor) {
    this.fillColor = fillColor;
    this.strokeColor = this.fillColor.darker();
  }

  public Point2D.Double getLabelOffset() {
    return new Point2D.Double(this.labelOffsetX, this.labelOffsetY);
  }

  public void setLabelOffset(int ox, int oy) {
    this.labelOffsetX = ox;
    this.labelOffsetY = oy;
  }

  /**
   * Measures the direction of citation between two clusters. n0 counts citing strings from
   * cluster1 that are record keys of cluster0, and n1 counts citing strings from cluster0 that are
   * record keys of cluster1. The result is (n0 - n1) / (n0 + n1), which lies between -1 and 1 and
   * is 0 when both counts are zero; n0 of 6 and n1 of 2 give 0.5.
   */
  public static float computeTermDrift(ClusterInfo cluster0, ClusterInfo cluster1)
  {
    boolean sliceByYears = TimeSlicerPanel.sliceByYears;

    ArrayList<GraphNode> members0 = cluster0.members;
    ArrayList<GraphNode> members1 = cluster1.members;

    Set aNodes = new HashSet();
    Set bNodes = new HashSet();

    Set aKeys = new HashSet();
    Set bKeys = new HashSet();

    for (GraphNode node : members0) {
      ArticleRecord record = node.article;
      if (record != null) {
        aKeys.add(record.getKey());
        ArrayList<String> nodeStrings = record.collectCitingStrings();
        for (String key : nodeStrings) {
          aNodes.add(key);
        }
      }
    }

    String dateStampPattern = "\\d{4}\\-[A-Z]{3}";
    Pattern pattern = Pattern.compile(dateStampPattern);

    for (GraphNode node : members1) {
      ArticleRecord record = node.article;
      if (record != null) {
        bKeys.add(record.getKey());
        ArrayList<String> nodeStrings = record.collectCitingStrings();
        for (String key : nodeStrings)
        {
          if (sliceByYears) {
            bNodes.add(key);
            continue;
          }

          // Unless slicing by years, a cluster1 citing string is kept only when it holds four
          // digits, a hyphen and three capital letters. That stamp is replaced by its four digits,
          // so "X, 2019-MAR, Y" becomes "X, 2019, Y", and strings without a stamp are dropped.
          Matcher matcher = pattern.matcher(key);
          if (matcher.find()) {
            String chunk = matcher.group();
            String year = chunk.substring(0, 4);
            String trending = key.replaceAll(chunk, year);
            bNodes.add(trending);
          }
        }
      }
    }

    bNodes.retainAll(aKeys);
    float n0 = bNodes.size();

    aNodes.retainAll(bKeys);
    float n1 = aNodes.size();

    if ((n0 == 0.0F) && (n1 == 0.0F)) {
      return 0.0F;
    }

    return (n0 - n1) / (n0 + n1);
  }
}
