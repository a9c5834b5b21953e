package unnamed;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.table.DefaultTableModel;

/**
 * Captures the view's data and display settings at construction. Collections, arrays, maps and
 * matrices are shared by reference with the view, while flags, counts and scroll positions are
 * copied values.
 */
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
        // Both table models start out null.
        tableModel = null;
        summaryModel = null;
        nodes = view.nodes;
        labels = view.labels;
        yearWeights = view.yearWeights;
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
        // Taken from the view's isLabelVisible.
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
        // Cluster labels come from the view's settings rather than from the view itself.
        clusterLabels = view.settings.clusterLabels;
        // The scroll positions and zoom level are read from the view's scrollbars at this moment.
        horizontalValue = view.horizontalScroll.getValue();
        verticalValue = view.verticalScroll.getValue();
        zoomValue = view.zoomScroll.getValue();
    }

    /**
     * Leaves every field at its default, for callers to fill in.
     */
    public NetworkSnapshot()
    {
    }
}
