/*
 * Captures the display state of a GraphView and writes it as JSON. The constructor assigns the
 * view's references, flags, counts and scroll positions to public fields, filling in year weights
 * from node sizes when the view has none. save then serialises a chosen subset of those fields,
 * together with intervals, nodes, links and clusters, into a UTF-8 file. The no-argument
 * constructor leaves every field at its Java default for callers to fill in.
 */
package unnamed;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.table.DefaultTableModel;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NetworkSnapshot
{
    public Matrix matrix;
    public ArrayList intervals;
    public int intervalCount;
    public float[] citations;
    public ArrayList labels;
    public ArrayList nodes;
    public ColorPair[] colorPairs;
    public double[] scores;
    public boolean showCitingPapers;
    public boolean showCitedPapers;
    public boolean showTitle;
    public boolean showLegend;
    public boolean showLabelNames;
    public boolean showBurst;
    public boolean showCentrality;
    public boolean showTimeline;
    public boolean showNodeLabels;
    public boolean labelVisible;
    public boolean showYearLabels;
    public boolean showFrame;
    public boolean useMinSpan;
    public boolean useColorBlend;
    public boolean showBorders;
    public boolean pruneAfterMerge;
    public boolean hideSmallClusters;
    public boolean hideIsolated;
    public boolean showClusterLabels;
    public boolean includeLabels;
    boolean showGrid;
    boolean showHulls;
    boolean useHalo;
    public Map clusterNames;
    public Map clusterLabels;
    public Map clusterColors;
    public float maxWeight;
    public TreeMap clusters;
    public float[] yearWeights;
    public Matrix distances;
    public Signature signature;
    public int clusterId;
    public int nodeCount;
    public int edgeCount;
    public int yearCount;
    public int citationCount;
    public int labelCount;
    public int edgeLimit;
    public int maxRing;
    public ArrayList links;
    public float weightScale;
    public float nodeSize;
    public String title;
    DefaultTableModel summaryModel;
    DefaultTableModel tableModel;
    public String selectedRepository;
    public float ccvThreshold;
    public int docFontSize;
    public int termFontSize;
    public int docLabelThreshold;
    public int termLabelThreshold;
    public int docNodeSizeScale;
    public int minCount;
    public float linkAlpha;
    public float areaAlpha;
    public int[][] partition;
    public Matrix timedMatrix;
    public int horizontalValue = 0;
    public int verticalValue = 0;
    public int zoomValue = 0;

    public NetworkSnapshot(GraphView view) {
        matrix = view.matrix;
        tableModel = null;
        summaryModel = null;
        nodes = view.nodes;
        labels = view.labels;
        yearWeights = view.yearWeights;
        // Fallback weights take each node's size in matrix order, so the view must hold at least
        // as many nodes as the matrix has rows; a 3-row matrix reads nodes 0 to 2.
        if (yearWeights == null)
        {
            int N = matrix.rows();
            yearWeights = new float[N];
            for (int i = 0; i < N; i++)
            {
                GraphNode node = (GraphNode) nodes.get(i);
                yearWeights[i] = node.size;
            }
        }

        // These are plain field assignments, so the lists, maps, arrays and matrices are shared
        // with the view, and later changes made there show up in the snapshot.
        maxWeight = view.maxWeight;
        distances = view.distances;
        signature = view.signature;
        intervals = view.intervals;
        showCitingPapers = view.showCitingPapers;
        showCitedPapers = view.showCitedPapers;
        showTitle = view.showTitle;
        showLegend = view.showLegend;
        showLabelNames = view.showLabelNames;
        showBurst = view.showBurst;
        showCentrality = view.showCentrality;
        showTimeline = view.showTimeline;
        showNodeLabels = view.showNodeLabels;
        labelVisible = view.isLabelVisible;
        showYearLabels = view.showYearLabels;
        showFrame = view.showFrame;
        useMinSpan = view.useMinSpan;
        useColorBlend = view.useColorBlend;
        showBorders = view.showBorders;
        pruneAfterMerge = view.pruneAfterMerge;
        hideSmallClusters = view.hideSmallClusters;
        hideIsolated = view.hideIsolated;
        showClusterLabels = view.showClusterLabels;
        useHalo = view.useHalo;
        showGrid = view.showGrid;
        showHulls = view.showHulls;
        includeLabels = view.includeLabels;
        edgeLimit = view.edgeLimit;
        title = view.title;
        nodeCount = view.nodeCount;
        edgeCount = view.edgeCount;
        yearCount = view.yearCount;
        citationCount = view.citationCount;
        clusterNames = view.clusterNames;
        colorPairs = view.colorPairs;
        scores = view.scores;
        clusterId = view.clusterId;
        labelCount = view.labelCount;
        weightScale = view.weightScale;
        nodeSize = view.nodeSize;
        clusters = view.clusterMap;
        clusterColors = view.clusterColors;
        links = view.links;
        maxRing = view.maxRing;
        clusterLabels = view.settings.clusterLabels;
        // Scroll and zoom positions are read from the view's scroll bars at construction time and
        // saved under zoomBarValue, horizontalBarValue and verticalBarValue.
        horizontalValue = view.horizontalScroll.getValue();
        verticalValue = view.verticalScroll.getValue();
        zoomValue = view.zoomScroll.getValue();
        // What the window was opened with, as LayoutFileLoader hands it back to a new window.
        citations = yearWeights;
        // Requires the view's intervals list to be non-null.
        intervalCount = intervals.size();
        selectedRepository = view.frame.source;
        ccvThreshold = view.frame.threshold;
        timedMatrix = view.frame.similarity;
        docFontSize = (int) view.fontSize;
        // The node size scale is stored times ten and rounded, so 1.25 becomes 12.5 and then 13.
        docNodeSizeScale = Math.round(view.nodeSizeScale * 10);
        linkAlpha = view.linkAlpha;
        areaAlpha = view.areaAlpha;
        // A partition that is not an int[][] is dropped and stored as null.
        partition = view.partition instanceof int[][] ? (int[][]) view.partition : null;
        linkColor = view.edgeColor;
    }

    /** The colour of links that have no colour pair of their own. */
    private Color linkColor;

    /** Writes the snapshot as the JSON LayoutFileLoader reads (a *.viz.json file). */
    public void save(File file) throws IOException {
        // termFontSize, docLabelThreshold and termLabelThreshold are never set by the constructor,
        // so they are written as 0 unless a caller assigns them.
        JSONObject root = new JSONObject().put("citations", citations).put("selectedRepository", selectedRepository)
                .put("threshold_ccv", ccvThreshold).put("docFontSize", docFontSize).put("termFontSize", termFontSize)
                .put("docLabelThreshold", docLabelThreshold).put("termLabelThreshold", termLabelThreshold)
                .put("zoomBarValue", zoomValue).put("horizontalBarValue", horizontalValue)
                .put("verticalBarValue", verticalValue).put("docNodeSizeScale", docNodeSizeScale)
                .put("linkAlpha", linkAlpha).put("areaAlpha", areaAlpha).put("partition", partition)
                .put("mat", cells(matrix)).put("timed", cells(timedMatrix)).put("signature", signature.toJson());
        // The four arrays are put into root under intervals, nodes, links and clusters, and the
        // loops below fill them.
        JSONArray slices = new JSONArray(), nodeArray = new JSONArray(), linkArray = new JSONArray(),
                clusterArray = new JSONArray();
        root.put("intervals", slices).put("nodes", nodeArray).put("links", linkArray).put("clusters", clusterArray);
        // Intervals, nodes and cluster members are written through their own toAttributes and
        // toXml methods, in list order.
        for (Object o : intervals) {
            slices.put(((Interval) o).toAttributes());
        }
        for (Object o : nodes) {
            nodeArray.put(((GraphNode) o).toXml());
        }
        for (Object o : links) {
            NetworkEdge e = (NetworkEdge) o;
            ColorPair c = e.colors;
            // An edge without a colour pair is written with linkColor in both colour entries;
            // otherwise the pair's start and end colours go into colorpair_color and
            // colorpair_mono.
            linkArray.put(new JSONObject().put("source", e.source).put("target", e.target).put("weight", e.weight)
                    .put("colorpair_color", rgba(c == null ? linkColor : c.startColor))
                    .put("colorpair_mono", rgba(c == null ? linkColor : c.endColor)));
        }
        for (Object o : clusters.values()) {
            ClusterInfo ci = (ClusterInfo) o;
            JSONArray members = new JSONArray();
            for (GraphNode node : ci.members) {
                members.put(node.toXml());
            }
            // The label position falls back to the cluster centre, and missing label names are
            // written as empty strings.
            Point2D.Double at = ci.labelPosition == null ? ci.center : ci.labelPosition;
            Point2D.Double offset = ci.getLabelOffset();
            // Each cluster records its centre, label position, the offset from getLabelOffset,
            // fill colour, size, label visibility and its members in full.
            clusterArray.put(new JSONObject().put("cid", ci.clusterId).put("x", ci.center.x).put("y", ci.center.y)
                    .put("x_label", at.x).put("y_label", at.y).put("x_label_o", offset.x).put("y_label_o", offset.y)
                    .put("label", ci.labels == null || ci.labels.name == null ? "" : ci.labels.name)
                    .put("gpt_label", ci.labels == null || ci.labels.longName == null ? "" : ci.labels.longName)
                    .put("fill_color", rgba(ci.fillColor)).put("members", members).put("size", ci.size)
                    .put("ShowLabel", ci.showLabel));
        }
        // The whole document is built in memory and written in one call, replacing the file's
        // contents.
        Files.write(file.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads a square grid of cells, using the row count for both dimensions; a null matrix gives
     * null.
     */
    private static double[][] cells(Matrix m) {
        if (m == null) {
            return null;
        }
        double[][] cells = new double[m.rows()][m.rows()];
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells.length; j++) {
                cells[i][j] = m.get(i, j);
            }
        }
        return cells;
    }

    /**
     * Each colour becomes an object with red, green, blue and alpha components from 0 to 255.
     */
    private static JSONObject rgba(Color c) {
        return new JSONObject().put("red", c.getRed()).put("green", c.getGreen()).put("blue", c.getBlue())
                .put("alpha", c.getAlpha());
    }

    public NetworkSnapshot()
    {
    }
}
