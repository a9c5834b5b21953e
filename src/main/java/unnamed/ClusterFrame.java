package unnamed;

import citespace.main.CiteSpace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The window that shows a network: the canvas (graphPanel), its menus and controls, and the
 * commands the listeners run on the shown network.
 */
public class ClusterFrame extends JFrame {

    /** The current project; its projectHome is the folder exports and reports go to. */
    static Project appState = new Project();
    static boolean antialias = true;
    static boolean colorByShapeFlag;
    static boolean smoothLines;
    static boolean autoLoadEnabled;
    /** The colour maps ColorPair knows; "Legend" cycles through them. */
    static String[] colormapNames = {"plasma", "viridis", "plasma.long", "ylorrd-i", "ylgn-i", "greys-i",
            "ylorrd", "ylgn", "greys", "summer", "winter", "banana", "rainbow.long"};
    static String colorScheme = colormapNames[0];
    /** The buffer size of cluster areas, [1, 30]. */
    static float defaultOpacity = 5.0f;
    /** The citation threshold for selecting sentences. */
    static int defaultThickness = 5;
    /** The width of the border. */
    static int frameCount = 1;
    static JCheckBox autoRefreshCheck = new JCheckBox("Auto Refresh");

    // The network shown, as the constructor receives it.
    Project project;
    Signature signature;
    String source;
    boolean hasLabels;
    boolean hasWeights;
    float scale;
    int sliceCount;
    ArrayList<Interval> timeSlices;
    int nodeCount;
    ListedCluster network;
    float[] sizes;
    float threshold;
    ArrayList nodeRecords;
    Matrix similarity;
    int windowSize;
    boolean enabled;

    /** The canvas. */
    GraphView graphPanel;
    /** Where the data came from and where outputs go. */
    NetworkSource dataSource;

    boolean hasChanges;
    boolean isLoaded;
    boolean autoLayout;
    boolean hasSelection;
    int displayMode = 1;
    int gridRows;
    int gridCols;
    int maxLabelLength;
    int zoomLevel;
    Color backgroundColor = Color.white;
    /** Cluster membership: a row per node, a column per cluster; null until clustering runs. */
    Matrix clusterMatrix;
    Map referenceMap;

    JColorChooser colorChooser;
    JFrame previewFrame;
    JFrame controlFrame;

    // value controls: a field shows what its scroll bar or slider sets
    JFormattedTextField heightField, linkFontSizeField, linkThresholdField, maxFontField, minFontField,
            areaAlphaField, clusterLabelAlphaField, dashLengthField, endYearField, focalPointField, fontSizeField,
            guidingLineAlphaField, improvementRatioField, labelSizeField, legendSizeField, lineAlphaField,
            lineWidthField, linkFilterField, linkStrengthField, maxXField, minXField, minYField, nodeAlphaField,
            pointSizeField;
    JScrollBar linkFontSizeBar, minFontBar, bottomScroll, spacingScroll;
    JSlider alphaSlider, alphaSlider2, movementSlider;
    JTextField colsField;
    JComboBox<String> linkRankCombo;

    // toggles
    AbstractButton bubbleByAgeItem, bubbleByCitingTimeItem, circleRadio, clusterLabelsBox, clusterLabelsCenterItem,
            clusterLabelsMinOverlapItem, clusterMoveModeItem, invertCheck, linearRadio, linearScaleRadio, lowRadio,
            mediumRadio, midRadio, resetViewItem, saveItem, binItem, themeRadio;

    // controls a loaded, fixed layout switches off
    JButton circularButton, downButton, landscapeButton, removeButton;
    JMenuItem circularViewItem, landscapeViewItem, redoAllItem, thickRadio;
    MenuAction circularViewAction, flipAction, mirrorXAction, panAction, recordAction, rotateRightAction;

    private JTabbedPane tabs;
    private DefaultTableModel nodeTableModel;
    private boolean built;

    public ClusterFrame(Project project, Signature signature, String source, boolean hasLabels, boolean hasWeights,
            float scale, int sliceCount, ArrayList<Interval> timeSlices, int nodeCount, ListedCluster network,
            float[] sizes, float threshold, ArrayList nodeRecords, Matrix similarity, int windowSize,
            boolean enabled) {
        this.project = project;
        this.signature = signature;
        this.source = source;
        this.hasLabels = hasLabels;
        this.hasWeights = hasWeights;
        this.scale = scale;
        this.sliceCount = sliceCount;
        this.timeSlices = timeSlices;
        this.nodeCount = nodeCount;
        this.network = network;
        this.sizes = sizes;
        this.threshold = threshold;
        this.nodeRecords = nodeRecords;
        this.similarity = similarity;
        this.windowSize = windowSize;
        this.enabled = enabled;
        appState = project;
        dataSource = new NetworkSource(project, signature, source);
        setTitle(source);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        graphPanel = new GraphView(this);
        CiteSpace.controlPanel = graphPanel;
    }

    /** Builds and shows the window, and starts the layout. */
    public void runTask() {
        buildInterface();
        graphPanel.runTask();
        setCursor(Cursor.getDefaultCursor());
    }

    /** Creates the menus, the controls and the listeners that serve them, and shows the window; builds once. */
    void buildInterface() {
        if (built) {
            setVisible(true);
            return;
        }
        built = true;
        recordAction = new MenuAction(this, "Record", null, "Record the screen to a video", 'R');
        panAction = new MenuAction(this, "Stop Record", null, "Stop recording", 'T');
        panAction.setEnabled(false);
        circularViewAction = new MenuAction(this, "Circular View", null, "Circular View", 'O');
        rotateRightAction = new MenuAction(this, "Rotate", null, "Rotate", 'W');
        flipAction = new MenuAction(this, "Expand", null, "Expand", 'E');
        mirrorXAction = new MenuAction(this, "Shrink", null, "Shrink", 'K');
        MenuAction landscapeViewAction = new MenuAction(this, "Landscape View", null, "Landscape View", 'L');

        JMenuBar bar = new JMenuBar();
        JMenu file = menu(bar, "File");
        actions(file, "Save As PNG", "Save As PDF", "View As SVG", "Save Visualization");
        file.add(recordAction);
        file.add(panAction);
        file.addSeparator();
        add(file, "Export Image", new SaveImageAction(this));
        add(file, "Export Citing Articles", new ExportCitingArticlesListener(this));
        add(file, "Export Citing Articles to the Project Folder", new ExportCitingArticlesToProjectAction(this));
        add(file, "Export Citing Articles of a Year", new YearAction(this));
        add(file, "Export Network (Pajek .net)", new ExportPajekNetListener(this));
        add(file, "Export Network (Pajek .paj)", new ExportPajekPajListener(this));
        add(file, "Export Network (GraphML)", e -> new GraphMLWriter(signature, network, null, nodeRecords, false, false, timeSlices));
        add(file, "Export Network (GEXF)", e -> exportGexf());
        add(file, "Export Adjacency Matrix", new ExportAdjacencyMatrixListener(this));
        add(file, "Export Network (DL)", new RunPrimaryActionListener(this));
        add(file, "Export Node Keys", new RunQActionListener(this));
        add(file, "Export Node Layer", new RunSActionListener(this));
        add(file, "Export ref2pmid", new ExportRef2PmidListener(this));
        add(file, "Export Cluster Lists", new ExportClusterListsAction(this));
        add(file, "Save Nodes to MySQL", new SaveArticlesListener(this));
        add(file, "Network Summary Table", new SaveStateAction(this));
        add(file, "Network Summary Table by Slices", new ExportViewListener(this));
        add(file, "Generate a Narrative Report", new ReportActionListener(this));
        add(file, "Process", new ProcessActionListener(this));
        add(file, "Run P", new RunPListener(this));
        add(file, "Stop", new SetPFlagListener(this));

        JMenu visualization = menu(bar, "Visualization");
        actions(visualization, "Start", "Stop");
        visualization.add(rotateRightAction);
        visualization.add(flipAction);
        visualization.add(mirrorXAction);
        actions(visualization, "Toggle Line Shape", "Uniform Size", "Node: Uniformed/Proportional", "Spotlight",
                "Tree Ring History");
        visualization.addSeparator();
        add(visualization, "Start in the Background", new BackgroundRunListener(this));
        add(visualization, "Run the Layout", new RunAction(this));
        add(visualization, "Layout Options 1", new ApplyFirstSelectionListener(this));
        add(visualization, "Layout Options 2", new ApplySecondSelectionListener(this));
        add(visualization, "Layout Options 4", new ApplyFourthSelectionListener(this));
        add(visualization, "Spring Layout", new SpringLayoutAction(this));
        add(visualization, "Temporal Layout", new TemporalLayoutListener(this));
        add(visualization, "Projection", new ProjectionAction(this));
        add(visualization, "Symmetry", new SymmetryAction(this));
        add(visualization, "Zoom Mode", new ZoomModeAction(this));
        add(visualization, "Cluster Mode", new ClusterModeAction(this));
        add(visualization, "Display Mode", new DisplayModeAction(this));
        add(visualization, "Rotate -15", new RotateMinus15Listener(this));
        add(visualization, "Rotate -30", new RotateMinus30Listener(this));
        add(visualization, "Rotate -45", new RotateMinus45Listener(this));
        add(visualization, "Rotate -60", new RotateMinus60Listener(this));
        add(visualization, "Reset Rotation", new ResetRotationListener(this));
        add(visualization, "Shift to the Origin", new ShiftOriginAction(this));
        add(visualization, "Shift Right", new ShiftRightAction(this));
        add(visualization, "Align", new AlignViewListener(this));
        add(visualization, "Apply the Slice Layout", new ApplyViewLayoutListener(this));
        add(visualization, "Undo", new UndoAction(this));
        add(visualization, "Recenter", new RecenterAction(this));
        add(visualization, "Redraw", new RedrawAction(this));
        add(visualization, "Refresh", new RefreshAction(this));
        add(visualization, "Refresh the View", new RefreshAndRepaintListener(this));
        add(visualization, "Refresh All Views", new RefreshGraphViewListener(this));
        add(visualization, "Rebuild the Layout", new RebuildLayoutListener(this));
        add(visualization, "Generate the Layout", new GenerateLayoutListener(this));
        redoAllItem = add(visualization, "Relayout All", new RepaintListener(this));
        add(visualization, "Repaint All", new RepaintAllAction(this));
        add(visualization, "Reload", new ReloadAction(this));
        add(visualization, "Reload Data", new StaticRefreshListener(this));
        add(visualization, "Reload the Layout", new ClearLayoutListener(this));
        add(visualization, "Reset", new ResetAction(this));
        add(visualization, "Reset the View", new ResetViewListener(this));
        add(visualization, "Reset the View Style", new ResetViewStyleAction(this));
        add(visualization, "Reset the Layout", new ResetLayoutAction(this));
        add(visualization, "Reset the Layout (Clusters)", new ResetLayoutListener(this));
        add(visualization, "Reset the Layout (Nodes)", new ResetNodeLayoutListener(this));
        add(visualization, "Update the Layout", new UpdateButtonListener(this));
        add(visualization, "Reset the Graph", new ResetGraphListener(this));
        add(visualization, "Reset Canvas Flags", new CanvasFlagsResetAction(this));
        add(visualization, "Compact Mode", new ToggleModeAction(this));
        add(visualization, "Redraw Images", new ToggleAction(this));
        add(visualization, "Render", new ComputeButtonListener(this));
        add(visualization, "Render Labels", new RefreshButtonListener(this));

        JMenu display = menu(bar, "Display");
        actions(display, "Background Color", "Black Background", "White Background", "Dashed Lines: Set Color",
                "Solid Lines: Set Color", "Dashed Lines: Show/Hide", "Show/Hide Solid Lines", "Node Fill Color",
                "Node Outline Color", "Legend");
        display.addSeparator();
        add(display, "Article Labels' Background Color", new ArticleLabelColorAction(this));
        add(display, "Cluster Labels' Background Color", new ClusterLabelColorAction(this));
        add(display, "Overlay Labels' Background Color", new OverlayLabelColorAction(this));
        add(display, "Term Labels' Background Color", new TermLabelColorAction(this));
        add(display, "Basemap Link Color", new BasemapColorChooserAction(this));
        add(display, "Foreground Link Color", new ForegroundColorChooserAction(this));
        add(display, "Contour Background Color", new ColorChooserAction(this));
        add(display, "Cluster Area Fill Color", new FillColorListener(this));
        add(display, "Signature Color", new SignatureColorListener(this));
        add(display, "Classic Theme", new ClassicThemeListener(this));
        add(display, "Reset Colors", new ResetColorsAction(this));
        add(display, "Reset Colors and Lines", new ResetColorsListener(this));
        add(display, "Color Pattern", new ColorPatternListener(this));
        add(display, "Toggle the Color Pattern", new ToggleColorPatternListener(this));
        add(display, "Color Range", new ColorRangeAction(this));
        add(display, "Invert Color Maps", new InvertVisibilityListener(this));
        add(display, "Alternative Scheme", new SelectAltSchemeAction(this));
        add(display, "Toggle the Alternative Scheme", new ToggleAltSchemeAction(this));
        add(display, "Default Scheme", new SelectDefaultModeAction(this));
        JMenu schemes = new JMenu("Color Map");
        for (String name : colormapNames) {
            JMenuItem item = add(schemes, name, new ColorMapListener(this));
            item.setActionCommand(name);
        }
        display.add(schemes);
        JMenu contour = new JMenu("Contour Map");
        add(contour, "Open a Contour Map", new LaunchWindowListener(this));
        add(contour, "Colormap", new ColormapAction(this));
        add(contour, "Move", new MoveAction(this));
        add(contour, "Rotate", new RotateAction(this));
        add(contour, "Reset the Contour Map Resolution", new ResetContourResolutionListener(this));
        display.add(contour);
        add(display, "Set the Width of Border", new BorderWidthListener(this));
        add(display, "Font Size", new FontSizeAction(this));
        add(display, "Scale", new ScaleInputAction(this));
        add(display, "Set a Float Value", new SetFloatValueAction(this));
        add(display, "Set a Value", new SetValueAction(this));
        add(display, "Set the Primary Value", new SetPrimaryValueListener(this));
        add(display, "Set the Secondary Value", new SetSecondaryValueListener(this));
        add(display, "Apply the Primary Input", new ApplyPrimaryInputAction(this));
        add(display, "Apply the Secondary Input", new ApplySecondaryInputAction(this));
        add(display, "Apply the Tertiary Input", new ApplyTertiaryInputAction(this));
        add(display, "t-SNE Iterations", new SetIterationsAction(this));
        add(display, "Show Grid", new ToggleGridAction(this));
        add(display, "Show Labels", new ToggleLabelsAction(this));
        add(display, "Labels: Show/Hide", new LabelToggleAction(this));
        add(display, "Display Flag", new ToggleDisplayFlagAction(this));
        add(display, "Edge IDs", new ToggleEdgeIdsAction(this));
        add(display, "Edge Nodes", new ToggleEdgeNodesAction(this));
        add(display, "Edge Values", new ToggleEdgeValuesAction(this));
        add(display, "Flip Colors", new FlipColorsListener(this));
        add(display, "Color by Node Shape", new ToggleColorByShapeListener(this));
        add(display, "All in One", new ToggleAllInOneListener(this));
        add(display, "Overlay On", new EnableOverlayAction(this));
        add(display, "Overlay Off", new DisableOverlayAction(this));
        add(display, "Option Flag On", new SetOptionFlagOnAction(this));
        add(display, "Option Flag Off", new SetOptionFlagOffAction(this));
        add(display, "Clear the Label Flag", new ClearFlagAction(this));
        add(display, "Maximum Layers", new MaxLayersListener(this));
        add(display, "Maximum Layers Allowed", new MaxHullLayersListener(this));
        add(display, "Legend Dialog", new LegendDialogListener(this));
        add(display, "Show", new ShowButtonListener(this));
        add(display, "Reset the Display Mode", new ResetButtonListener(this));
        add(display, "Reset Nodes", new ResetNodesAction(this));
        add(display, "Repaint", new ClusterRepaintListener(this));
        radio(display, "Overlay", i -> new OverlayFlagListener(this, i));
        radio(display, "Panel", i -> new PanelFlagListener(this, i));
        radio(display, "Labels", i -> new RadioItemListener(this, i));
        radio(display, "Labels and Layout", i -> new ToggleFlagListener(this, i));
        thickRadio = radio(display, "Transparency", i -> new TransparencyToggleListener(this, i));
        radio(display, "Selection", i -> new SelectionToggleListener(this, i));
        radio(display, "First Display Option", i -> new SetFirstDisplayOptionListener(this, i));
        radio(display, "Second Display Option", i -> new SetSecondDisplayOptionListener(this, i));
        radio(display, "Third Display Option", i -> new SetThirdDisplayOptionListener(this, i));
        binItem = toggle(display, "Solid Lines", new SetFlagOnDeselectListener(this));
        saveItem = toggle(display, "Dashed Lines", new SetFlagOnSelectListener(this));
        midRadio = toggle(display, "Midpoints", new SetMidSelectedAction(this));
        lowRadio = toggle(display, "Low Scale", new ToggleStateAction(this));
        themeRadio = toggle(display, "Use Cluster Colors", new ShowSelectionListener(this));
        linearScaleRadio = toggle(display, "Linear Scale", new SecondCheckBoxAction(this));
        bubbleByCitingTimeItem = toggle(display, "Bubbles by Citing Time", new CheckBoxExclusiveListener(this));
        bubbleByAgeItem = toggle(display, "Bubbles by Age", new CheckBoxExclusiveListenerB(this));

        JMenu views = menu(bar, "Views");
        actions(views, "Cluster View", "Timeline View", "Timezone View");
        circularViewItem = views.add(circularViewAction);
        landscapeViewItem = views.add(landscapeViewAction);
        add(views, "Circle Packing", new CirclePackListener(this));
        add(views, "Default View", new SetViewMode0Listener(this));
        add(views, "View Mode 1", new SetViewMode1Listener(this));
        add(views, "View Mode 2", new SetViewMode2Listener(this));
        add(views, "View Mode 6", new SetViewMode6Listener(this));
        add(views, "View Mode 7", new SetViewMode7Listener(this));
        add(views, "Simple View", new SwitchToSimpleAction(this));
        add(views, "Advanced View", new SwitchToAdvancedAction(this));
        add(views, "First Mode", new SetFirstModeListener(this));
        add(views, "Second Mode", new SetSecondModeListener(this));
        add(views, "Third Mode", new SetThirdModeListener(this));
        add(views, "EM Clustering", new OpenWindowListener(this));
        add(views, "Controls", new ControlsHelpListener(this));
        add(views, "Years/Months", new ToggleActionListener(graphPanel));
        add(views, "Years/Months (Paint Now)", new ToggleRepaintListener(graphPanel));

        JMenu clusters = menu(bar, "Clusters");
        actions(clusters, "Find Clusters", "1. Clustering (Advanced)", "Refresh Clusters", "Cluster Membership",
                "All in One", "Cluster Labels", "Cluster Labels: Minimize overlaps");
        clusters.addSeparator();
        add(clusters, "Clear and Find Clusters", new ClearClustersListener(this));
        add(clusters, "Rebuild Clusters", new RebuildClustersListener(this));
        add(clusters, "Recompute Clusters", new ClusterRecomputeListener(this));
        add(clusters, "Display Clusters", new DisplayClustersListener(this));
        add(clusters, "Hide Clusters", new DisableListener(this));
        add(clusters, "Cluster (Canvas)", new ClusterAction(this));
        add(clusters, "Reset Clusters", new ClusterResetListener(this));
        add(clusters, "Change Clusters", new LevelChoiceListener(this));
        add(clusters, "K-Core Clusters", new KCoreListener(this));
        add(clusters, "Merge Clusters", new MergeClustersListener(this));
        add(clusters, "Cluster Areas by Year", new ClusterRecolorListener(this));
        add(clusters, "Show Clusters by IDs", new ClusterIdFilterListener(this));
        add(clusters, "Set the Smallest Size of a Cluster to Show", new MinClusterSizeListener(this));
        add(clusters, "Top K% Cluster Dependency Paths", new TopKPathsListener(this));
        add(clusters, "Cluster Explorer", new RunNetworkBuildListener(this));
        add(clusters, "Cluster Summary", new ClusterSummaryListener(this));
        add(clusters, "Summarizing Sentences", new OpenClusterSentencesListener(this));
        add(clusters, "Summarizing Sentences (Saved)", new ShowClusterSentencesListener(this));
        add(clusters, "Citation Threshold for Sentences", new CitationThresholdListener(this));
        add(clusters, "Concept Tree of a Cluster", new TargetClusterListener(this));
        add(clusters, "Concept Tree of a Noun Phrase", new AddPhraseAction(this));
        add(clusters, "Draw Similarity Networks (LSA)", new TermSimilarityNetworkListener(this));
        add(clusters, "Clusters' Boundaries", new BoundaryPromptListener());
        add(clusters, "Buffer Size", new BufferSizeListener());
        add(clusters, "Separate Clusters", e -> {
            ClusterSeparator worker = new ClusterSeparator(graphPanel.clusterMap, new ArrayList(graphPanel.clusterMap.values()));
            worker.addPropertyChangeListener(new ResultsReadyListener(graphPanel, worker));
            worker.show("Separating the clusters ...");
            worker.execute();
        });
        String[] compactModes = {"Compact Clusters", "Compact Clusters (Log)", "Compact Clusters (Log10)"};
        for (int i = 0; i < compactModes.length; i++) {
            int mode = i;
            add(clusters, compactModes[i], e -> {
                ClusterCompactor worker = new ClusterCompactor(mode, graphPanel.clusterMap, graphPanel.nodes);
                worker.addPropertyChangeListener(new ReloadOnDoneListener(graphPanel, worker, mode));
                worker.show("Compacting the clusters ...");
                worker.execute();
            });
        }
        clusterMoveModeItem = toggle(clusters, "Move Clusters", new CursorToggleListener(this));
        clusterLabelsCenterItem = toggle(clusters, "Cluster Labels: Center", new CenterLabelsRepaintAction(this));
        clusterLabelsMinOverlapItem = toggle(clusters, "Cluster Labels: Show", new CheckBoxAction(this));

        JMenu labels = menu(bar, "Labels");
        actions(labels, "Label: Use Titles", "Label: Use Keywords", "Label: Use Abstracts",
                "Label: Use Fields of Study", "Label: T+K+A", "Label: Use Reference Titles",
                "Label Clusters Year by Year", "Show Terms by LSI", "Show Terms by LLR", "Show Terms by MI",
                "Show User Defined Labels", "Show GPT Defined Labels", "Show All Lables", "Term Labels",
                "Similarity Labels", "Article Labels", "Overlay Labels", "Overlay Labels: Show/Hide",
                "Cluster: Uniformed/Proportional", "Label Shadow: Show/Hide", "Label Shadow Color");
        labels.addSeparator();
        add(labels, "Labels: Level 1", new SetKindL1Listener(this));
        add(labels, "Labels: Level 2", new SetKindL2Listener(this));
        add(labels, "Labels: Level 3", new SetKindL3Listener(this));
        add(labels, "Maximum Index Terms", new SetMaxIndexTermsListener(this));
        add(labels, "Maximum Title Terms", new SetMaxTitleTermsListener(this));
        add(labels, "Maximum LSI Terms", new MaxLsiTermsListener(this));
        add(labels, "Maximum LLR Terms", new MaxLogLikelihoodTermsListener(this));
        add(labels, "Maximum LSI Dimensions", new MaxLsiDimsListener(this));
        add(labels, "Apply Maximum LSI Dimensions", new MaxLsiDimsApplyListener(this));
        add(labels, "Maximum Label Words", new SetMaxLabelWordsListener(this));
        add(labels, "Minimum Label Words", new SetMinLabelWordsListener(this));
        add(labels, "Maximum Labeled Clusters", new SetMaxLabeledClustersListener(this));
        add(labels, "Maximum Rows of Labels", new MaxLabelRowsListener(this));
        add(labels, "Maximum Iterations for Label Placement", new SetMaxIterationsAction());
        add(labels, "Reset Labels", new ResetLabelsListener(this));
        add(labels, "Label Mode 1", new SetModeOneListener(this));
        add(labels, "Label Mode 2", new SetModeTwoListener(this));
        add(labels, "Label Mode 3", new SetModeThreeListener(this));
        add(labels, "Label Mode 4", new SetModeFourListener(this));
        add(labels, "Label Mode 5", new SetModeFiveListener(this));
        JMenu gpt = new JMenu("GPT Labels");
        add(gpt, "text-davinci-003", new SetModelDavinciListener(this));
        add(gpt, "gpt-3.5-turbo", new SetModelGpt35Listener(this));
        add(gpt, "gpt-4", new SetModelGpt4Listener(this));
        gpt.addSeparator();
        add(gpt, "English", new SetLanguageEnglishListener(this));
        add(gpt, "Simplified Chinese", new SimplifiedChineseListener(this));
        add(gpt, "French", new FrenchListener(this));
        add(gpt, "German", new GermanListener(this));
        add(gpt, "Japanese", new JapaneseListener(this));
        add(gpt, "Portuguese", new PortugueseListener(this));
        add(gpt, "Russian", new RussianListener(this));
        add(gpt, "Spanish", new SpanishListener(this));
        labels.add(gpt);

        JMenu nodes = menu(bar, "Nodes");
        actions(nodes, "Centrality", "Eigenvector Centrality", "Sigma", "PageRank Scores", "WOS U1", "WOS U2",
                "WOS TC", "Epistemic", "Hedging", "Transitional");
        nodes.addSeparator();
        add(nodes, "Compute Centrality", new ComputeLauncher(this));
        add(nodes, "Recompute Centrality", new CentralityAction(this));
        add(nodes, "Compute", new ComputeActionListener(this));
        add(nodes, "Recompute", new RecomputeAction(this));
        add(nodes, "Recompute (Wait)", new RecomputeWaitCursorListener(this));
        add(nodes, "Update", new BusyCursorAction(this));
        radio(nodes, "Fast Betweenness Approximation", i -> new RadioSelectionAction(this, i));
        add(nodes, "Node Details", new NodeDetailsListener(this));
        add(nodes, "Search Node Attributes", new SearchAttributesListener(this));
        add(nodes, "Searchable Node Attributes", new SearchHelpListener(this));
        add(nodes, "Minimum Degree", new MinDegreeListener(this));
        add(nodes, "Clear the Selection", new ClearSelectionListener(this));
        add(nodes, "Unselect All", new ClearSelectionAction(this));
        add(nodes, "Sort by Epistemic", new SelectEListener(this));
        add(nodes, "Sort by Hedging", new SelectHListener(this));
        add(nodes, "Sort by Transitional", new SelectTListener(this));
        add(nodes, "Uncertainty: Show/Clear", new ShowClearUncertaintyListener(this));
        add(nodes, "Generate Uncertainty Files", new RunRActionListener(this));
        add(nodes, "Load", new EnableKActionListener(this));
        add(nodes, "Startup Check", new StartupCheckListener(this));
        add(nodes, "Choose a Model", new ChangeModelListener(this));
        add(nodes, "Load a Node Filter", e -> chooseNodeFilter(nodes));
        JMenu lookUp = new JMenu("Look Up the Selected Nodes");
        for (String source : new String[] {"ACM DL", "Amazon", "CiteSeer", "Cross Ref", "Google Patents", "Google Scholar"}) {
            add(lookUp, source, e -> new CitationLinkBuilder(selectedNodes(), source, this));
        }
        nodes.add(lookUp);
        nodes.addSeparator();
        linearRadio = toggle(nodes, "Filter: Show All", new SelectAllAction(this));
        mediumRadio = toggle(nodes, "Filter: Largest K Connected Components", new LargestComponentsAction(this));
        resetViewItem = toggle(nodes, "Filter: Largest Connected Component", new ComponentsFilterAction(this));
        circleRadio = toggle(nodes, "Filter: Update the Layout", new CheckBoxToggleListener(this));

        JMenu window = menu(bar, "Window");
        JMenu control = menu(bar, "Control Panel");
        control.addMenuListener(new ViewMenuListener(this));
        add(window, "About", new AboutMessageListener(this));
        add(control, "Show the Control Panel", new ShowControlPanelListener(this));
        setJMenuBar(bar);

        // the control strip under the canvas
        LayoutProvider strip = new LayoutProvider();
        JComboBox<String> modes = new JComboBox<>(new String[] {"Pointer", "Selection", "Zoom", "Pan", "Rotate",
                "Select", "None"});
        modes.addActionListener(new ModeComboListener(this));
        JComboBox<String> tools = new JComboBox<>(new String[] {"Nodes", "Circles", "Edges", "Labels", "Grid",
                "Axes", "Legend", "Title", "Overlay", "Triangles", "Squares", "Diamonds", "None"});
        tools.addActionListener(new ToolComboListener(this));
        JComboBox<String> viewSelector = new JComboBox<>(new String[] {"Default", "t-SNE", "LinLog", "Redraw",
                "Simple", "Advanced"});
        viewSelector.addActionListener(new ViewSelectorListener(this));
        linkRankCombo = new JComboBox<>(new String[] {"Uniform", "Citations", "WOS U1", "WOS U2", "Centrality",
                "Eigenvector Centrality", "WOS TC", "Sigma"});
        strip.add(modes);
        strip.add(tools);
        strip.add(viewSelector);
        strip.add(linkRankCombo);
        circularButton = new JButton(circularViewAction);
        landscapeButton = new JButton(landscapeViewAction);
        removeButton = button(strip, "Clear", new ClearCurrentViewListener(this));
        downButton = button(strip, "Shift Up", new ShiftUpAction(this));
        button(strip, "Previous Slice", new PreviousCardListener(graphPanel));
        strip.add(graphPanel.cardLabel);
        button(strip, "Next Slice", new NextCardListener(graphPanel));
        strip.add(circularButton);
        strip.add(landscapeButton);
        clusterLabelsBox = check(strip, "Cluster Labels", graphPanel.showClusterLabels, new TogglePlaneListener(this));
        invertCheck = check(strip, "Invert", new CheckBoxStateListener(this));
        check(strip, "Labels", true, new CheckBoxListener(this));
        check(strip, "Halos", new HaloCheckListener(this));
        check(strip, "Information Bias", new InformationBiasToggleListener(this));
        check(strip, "Borders", true, new MarkCheckListener(this));
        check(strip, "Grid", new ShowGridListener(this));
        check(strip, "Overlay", new ShowOverlayListener(this));
        check(strip, "All Labels", new ShowRefreshListener(this));
        check(strip, "Color by Shape", new StaticFlagListener(this));
        check(strip, "All Nodes", true, new ShowAllNodesListener(this));
        check(strip, "Centroids", new VisibleCheckListener(this));
        JCheckBox linearScale = new JCheckBox("Scale");
        linearScale.addActionListener(new ToggleCheckBoxListener(this));
        strip.add(linearScale);
        strip.add(autoRefreshCheck);

        // the scroll bars and sliders with the fields that show their values
        JPanel values = new JPanel(new GridLayout(0, 3));
        linkFontSizeBar = new JScrollBar(JScrollBar.HORIZONTAL, 10, 1, 1, 51);
        heightField = value(values, "Label Font Size", linkFontSizeBar, new SliderLayoutListener(this));
        fontSizeField = value(values, "Font Size", bar(10, 1, 51), new ThresholdSliderListener(this));
        bottomScroll = bar(16, 0, 101);
        maxFontField = value(values, "Maximum Font", bottomScroll, new ScrollSyncListener(this));
        maxFontField.addActionListener(new SpinnerChangeListener(this));
        minFontBar = bar(0, 0, 101);
        minFontField = value(values, "Minimum Font", minFontBar, new ScrollListener(this));
        minFontField.addActionListener(new SpinnerListener(this));
        spacingScroll = bar(30, 0, 301);
        linkThresholdField = value(values, "Link Threshold", spacingScroll, new ValueSliderListener(this));
        labelSizeField = value(values, "Label Size", bar(10, 1, 51), new SliderGSListener(this));
        legendSizeField = value(values, "Legend Size", bar(10, 1, 51), new SliderFSListener(this));
        pointSizeField = value(values, "Point Size", bar(5, 1, 51), new YearSliderListener(this));
        areaAlphaField = value(values, "Area Alpha", bar(30, 0, 101), new SliderAListener(this));
        clusterLabelAlphaField = value(values, "Cluster Label Alpha", bar(100, 0, 101), new SliderKListener(this));
        guidingLineAlphaField = value(values, "Guiding Line Alpha", bar(50, 0, 101), new SliderEListener(this));
        lineAlphaField = value(values, "Line Alpha", bar(50, 0, 101), new SliderGListener(this));
        nodeAlphaField = value(values, "Node Alpha", bar(80, 0, 101), new PercentSliderListener(this));
        dashLengthField = value(values, "Dashed Line Alpha", bar(50, 0, 101), new LabelSliderListener(this));
        lineWidthField = value(values, "Line Width", bar(100, 0, 1001), new SliderHListener(this));
        linkStrengthField = value(values, "Link Strength", bar(100, 0, 1001), new FloatSliderListener(this));
        linkFilterField = value(values, "Link Filter", bar(0, 0, 101), new SliderFIntListener(this));
        int lastYear = timeSlices == null || timeSlices.isEmpty() ? 2000 : timeSlices.get(timeSlices.size() - 1).endYear;
        int firstYear = timeSlices == null || timeSlices.isEmpty() ? 2000 : timeSlices.get(0).beginYear;
        endYearField = value(values, "End Year", bar(lastYear, firstYear, lastYear + 1), new DoubleSliderCListener(this));
        minYField = value(values, "First Year", bar(firstYear, firstYear, lastYear + 1), new SliderSizeListener(this));
        focalPointField = value(values, "Focal Point", bar(firstYear, firstYear, lastYear + 1), new DoubleSliderEListener(this));
        minXField = value(values, "Offset (Left)", bar(0, -1000, 1001), new SliderLabelListener(this));
        maxXField = value(values, "Offset X", bar(0, -1000, 1001), new ZoomSliderListener(this));
        linkFontSizeField = value(values, "Offset Y", bar(0, -1000, 1001), new PanelSliderListener(this));
        JScrollBar thresholdBar = bar(0, 0, 101);
        thresholdBar.addAdjustmentListener(new FieldSyncScrollListener(this, value(values, "Threshold", thresholdBar, null)));
        alphaSlider = slider(values, "Zoom", 1000, 100, 5000, new ScaleSpinnerListener(this));
        improvementRatioField = new JFormattedTextField(1);
        values.add(improvementRatioField);
        alphaSlider2 = slider(values, "Alpha", 255, 0, 255, new ValueChangeListener(this));
        values.add(new JLabel());
        movementSlider = slider(values, "Scale", 1, 1, 20, new ScaleSliderListener(this));
        colsField = new JTextField(4);
        values.add(colsField);

        // the control window: values, nodes and references
        tabs = new JTabbedPane();
        tabs.addTab("Controls", new JScrollPane(values));
        nodeTableModel = new DefaultTableModel(new String[] {"Selected", "Label", "Degree", "Centrality"}, 0);
        JTable nodeTable = new JTable(nodeTableModel);
        nodeTable.getColumnModel().getColumn(0).setCellRenderer(new FirstCheckBoxRenderer(this, new JCheckBox()));
        nodeTable.getSelectionModel().addListSelectionListener(new FirstSelectionListener(this));
        tabs.addTab("Summary", new JScrollPane(nodeTable));
        DefaultTableModel referenceModel = new DefaultTableModel(new String[] {"Selected", "Reference"}, 0);
        for (Object record : nodeRecords == null ? new ArrayList() : nodeRecords) {
            referenceModel.addRow(new Object[] {false, record instanceof ArticleRecord ? ((ArticleRecord) record).key : record});
        }
        JTable referenceTable = new JTable(referenceModel);
        referenceTable.getColumnModel().getColumn(0).setCellRenderer(new SecondCheckBoxRenderer(this, new JCheckBox()));
        referenceTable.getSelectionModel().addListSelectionListener(new SecondSelectionListener(this));
        tabs.addTab("References", new JScrollPane(referenceTable));
        controlFrame = new JFrame("Control Panel");
        controlFrame.getContentPane().add(tabs);
        controlFrame.setSize(500, 700);

        JPanel content = graphPanel.buildPanel(strip);
        content.add(graphPanel.verticalScroll, BorderLayout.EAST);
        JPanel south = new JPanel(new BorderLayout());
        south.add(graphPanel.horizontalScroll, BorderLayout.NORTH);
        south.add(graphPanel.zoomScroll, BorderLayout.SOUTH);
        content.add(south, BorderLayout.SOUTH);
        getContentPane().add(content);
        addWindowListener(new WindowCloseAdapter(this));
        addWindowListener(new WindowCloseListener(this));
        setSize(1200, 900);
        setLocationRelativeTo(null);
        updateNodeTable();
        setVisible(true);
    }

    private JMenu menu(JMenuBar bar, String title) {
        JMenu menu = new JMenu(title);
        bar.add(menu);
        return menu;
    }

    /** Adds a MenuAction item for each title; MenuAction picks its branch by the title. */
    private void actions(JMenu menu, String... titles) {
        for (String title : titles) {
            MenuAction action = new MenuAction(this, title, null, title, ' ');
            action.putValue(MenuAction.ACCELERATOR_KEY, null);
            menu.add(action);
        }
    }

    private JMenuItem add(JMenu menu, String label, ActionListener listener) {
        JMenuItem item = new JMenuItem(label);
        item.addActionListener(listener);
        menu.add(item);
        return item;
    }

    private JCheckBoxMenuItem toggle(JMenu menu, String label, ActionListener listener) {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(label);
        item.addActionListener(listener);
        menu.add(item);
        return item;
    }

    private JRadioButtonMenuItem radio(JMenu menu, String label, Function<JRadioButtonMenuItem, ActionListener> listener) {
        JRadioButtonMenuItem item = new JRadioButtonMenuItem(label);
        item.addActionListener(listener.apply(item));
        menu.add(item);
        return item;
    }

    private JButton button(JPanel panel, String label, ActionListener listener) {
        JButton button = new JButton(label);
        button.addActionListener(listener);
        panel.add(button);
        return button;
    }

    private JCheckBox check(JPanel panel, String label, ItemListener listener) {
        return check(panel, label, false, listener);
    }

    private JCheckBox check(JPanel panel, String label, boolean selected, ItemListener listener) {
        JCheckBox box = new JCheckBox(label, selected);
        box.addItemListener(listener);
        panel.add(box);
        return box;
    }

    private static JScrollBar bar(int value, int min, int max) {
        return new JScrollBar(JScrollBar.HORIZONTAL, value, 1, min, max);
    }

    /** A row of label, scroll bar and the field that shows the bar's value. */
    private JFormattedTextField value(JPanel panel, String label, JScrollBar bar, AdjustmentListener listener) {
        JFormattedTextField field = new JFormattedTextField(bar.getValue());
        field.setColumns(5);
        bar.addAdjustmentListener(listener);
        panel.add(new JLabel(label));
        panel.add(bar);
        panel.add(field);
        return field;
    }

    private JSlider slider(JPanel panel, String label, int value, int min, int max,
            javax.swing.event.ChangeListener listener) {
        JSlider slider = new JSlider(min, max, value);
        slider.addChangeListener(listener);
        panel.add(new JLabel(label));
        panel.add(slider);
        return slider;
    }

    /** Shows a wait cursor until runTask has started the layout. */
    void waitForLayout() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    void clearSelection() {
        graphPanel.clearSelection();
    }

    /** Redraws the nodes and areas in the current colours. */
    void applyColors() {
        graphPanel.needsRedraw = true;
        graphPanel.repaint();
    }

    void setColorScheme(String scheme) {
        colorScheme = scheme;
        graphPanel.colorPairs = ColorPair.createPalette(Math.max(1, graphPanel.yearCount));
        applyColors();
    }

    void setGraphBackground(Color color) {
        backgroundColor = color;
        graphPanel.setBackground(color);
        graphPanel.setBackgroundColor(color);
        graphPanel.repaint();
    }

    /** Starts the animation, off the event thread. */
    void refreshGraph() {
        new BackgroundRunListener(this).actionPerformed(null);
    }

    /** Applies the layout options the canvas handed out. */
    void setLayoutOptions(Object options) {
        graphPanel.applyLayoutOptions(options);
    }

    void showSummaryTab() {
        updateNodeTable();
        tabs.setSelectedIndex(1);
        controlFrame.setVisible(true);
    }

    void showControlPanel() {
        tabs.setSelectedIndex(0);
        controlFrame.setVisible(true);
        controlFrame.toFront();
    }

    void showClusterExplorer() {
        new RunNetworkBuildListener(this).actionPerformed(null);
    }

    void displayClusters() {
        graphPanel.setDisplayClusters(true);
        graphPanel.repaint();
    }

    /** Finds the clusters again and labels them from the current label source. */
    void rebuildClusters() {
        runClustering(0);
        runColumnClustering(graphPanel.labelMode);
    }

    /** Loads the data of the view once it has been requested. */
    void ensureLoaded() {
        if (graphPanel.loadRequested) {
            graphPanel.reloadData();
            graphPanel.loadRequested = false;
        }
    }

    /** Fills the summary table from the canvas nodes. */
    void updateNodeTable() {
        if (nodeTableModel == null || graphPanel.nodes == null) {
            return;
        }
        nodeTableModel.setRowCount(0);
        for (Object o : graphPanel.nodes) {
            GraphNode node = (GraphNode) o;
            nodeTableModel.addRow(new Object[] {node.selected, node.getLabel(), node.degree, node.centrality});
        }
    }

    void setNodeSelected(int row) {
        if (graphPanel.nodes != null && row >= 0 && row < graphPanel.nodes.size()) {
            ((GraphNode) graphPanel.nodes.get(row)).selected = true;
            graphPanel.repaint();
        }
    }

    /** Selects the nodes of the row-th reference. */
    void selectReference(int row) {
        if (nodeRecords == null || row < 0 || row >= nodeRecords.size() || graphPanel.nodes == null) {
            return;
        }
        Object record = nodeRecords.get(row);
        for (Object o : graphPanel.nodes) {
            GraphNode node = (GraphNode) o;
            if (node.article == record) {
                node.selected = true;
            }
        }
        graphPanel.repaint();
    }

    void showTextAndList(String title, String[] items) {
        JOptionPane.showMessageDialog(this, new JScrollPane(new JList<>(items)), title,
                JOptionPane.INFORMATION_MESSAGE);
    }

    private ArrayList selectedNodes() {
        ArrayList selected = new ArrayList();
        for (Object o : graphPanel.nodes) {
            if (((GraphNode) o).selected) {
                selected.add(o);
            }
        }
        return selected;
    }

    private void chooseNodeFilter(JMenu menu) {
        JFileChooser chooser = new JFileChooser(appState.projectHome);
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(file.getName());
        item.addItemListener(new ItemSelectionListener(file, this));
        menu.add(item);
        item.setSelected(true);
    }

    /** Shows only the nodes whose labels are lines of the file, or all nodes again. */
    void loadNodeFilter(boolean selected, File file) {
        Set<String> keep = new HashSet<>();
        if (selected) {
            try {
                keep.addAll(Files.readAllLines(file.toPath()));
            } catch (IOException e) {
                JOptionPane.showMessageDialog(this, "Unable to read " + file + ": " + e.getMessage());
                return;
            }
        }
        for (Object o : graphPanel.nodes) {
            GraphNode node = (GraphNode) o;
            node.visible = !selected || keep.contains(node.getLabel());
        }
        graphPanel.repaint();
    }

    /** Finds clusters of the network by modularity and hands their membership to the canvas. */
    void runClustering(int mode) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        EdgeClusterer clusterer = new EdgeClusterer(network.matrix);
        clusterer.cluster();
        applyClusters(clusterer.clusters);
        setCursor(Cursor.getDefaultCursor());
    }

    /** Labels the clusters with terms from the given source (0 titles, 1 keywords, 3 fields of study, ...). */
    void runColumnClustering(int labelSource) {
        graphPanel.labelMode = labelSource;
        // the records that cite each cluster's members give its terms: LSI by the vector space
        // model, LLR (with p-level) and MI by the 2 x 2 tables of the dual map's cluster terms
        Map<Integer, ClusterInfo> clusters = graphPanel.clusterMap;
        if (!clusters.isEmpty() && CiteSpace.recordsByYear != null && graphPanel.records != null) {
            LabelSelector selector = new LabelSelector(getTitle(), new int[graphPanel.clusterMap.lastKey() + 1][]);
            for (ClusterInfo ci : clusters.values()) {
                ci.rawMembers = selector.selectLabels(graphPanel.nodesInCluster(ci.clusterId), labelSource,
                        graphPanel.minLabelWords, graphPanel.maxLabelWords, false).keywords;
            }
            selector.network = new VectorSpaceModel(selector.clusterLabels, selector.allLabels);
            String[] lsi = selector.network.labelClusters();
            for (ClusterInfo ci : clusters.values()) {
                ci.lsiTerms = lsi == null || ci.clusterId >= lsi.length ? null : lsi[ci.clusterId];
                ci.titleTerms = graphPanel.citingArticles(ci);
            }
            DualMapPanel.computeClusterTerms(clusters, DualMapPanel.accumulateClusterTerms(clusters, new java.util.HashMap()));
            graphPanel.labelSelector = selector;
        }
        graphPanel.refreshLabels();
        graphPanel.showClusterLabels = true;
        hasChanges = true;
        graphPanel.repaint();
    }

    /** Clusters the nodes of the k-cores: each connected part of the k-core is a cluster. */
    void runRowClustering(int k) {
        int n = network.matrix.rows();
        ArrayList<Set<Integer>> neighbors = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            neighbors.add(new HashSet<>());
        }
        network.matrix.forEachNonZero((Weigher) (i, j, w) -> {
            if (i != j) {
                neighbors.get(i).add(j);
                neighbors.get(j).add(i);
            }
            return w;
        });
        boolean[] removed = new boolean[n];
        ArrayList<Integer> queue = new ArrayList<>();
        int[] degree = new int[n];
        for (int i = 0; i < n; i++) {
            degree[i] = neighbors.get(i).size();
            if (degree[i] < k) {
                removed[i] = true;
                queue.add(i);
            }
        }
        for (int q = 0; q < queue.size(); q++) {
            for (int j : neighbors.get(queue.get(q))) {
                if (!removed[j] && --degree[j] < k) {
                    removed[j] = true;
                    queue.add(j);
                }
            }
        }
        ArrayList<int[]> parts = new ArrayList<>();
        boolean[] seen = removed.clone();
        for (int i = 0; i < n; i++) {
            if (seen[i]) {
                continue;
            }
            ArrayList<Integer> part = new ArrayList<>();
            part.add(i);
            seen[i] = true;
            for (int p = 0; p < part.size(); p++) {
                for (int j : neighbors.get(part.get(p))) {
                    if (!seen[j]) {
                        seen[j] = true;
                        part.add(j);
                    }
                }
            }
            parts.add(part.stream().mapToInt(Integer::intValue).sorted().toArray());
        }
        applyClusters(parts.toArray(new int[0][]));
    }

    private void applyClusters(int[][] clusters) {
        clusterMatrix = new Matrix(network.matrix.rows(), Math.max(1, clusters.length));
        for (int c = 0; c < clusters.length; c++) {
            for (int node : clusters[c]) {
                clusterMatrix.setQuick(node, c, 1);
            }
        }
        graphPanel.setClusterMatrix(clusterMatrix);
        hasChanges = true;
        graphPanel.repaint();
    }

    private File output(String name) {
        return new File(appState.projectHome == null ? "." : appState.projectHome, name);
    }

    private String label(int i) {
        return network.labels == null || i >= network.labels.size() ? String.valueOf(i + 1) : String.valueOf(network.labels.get(i));
    }

    /** Writes the shown nodes and their links as GEXF, with the pages that view it, into the project's web folder. */
    void exportGexf() {
        GexfExporter gexf = new GexfExporter();
        gexf.nodes = graphPanel.nodes;
        gexf.edges = graphPanel.links;
        gexf.clusters = graphPanel.clusterMap;
        gexf.clusterInfos = graphPanel.colorPairs;
        gexf.clusterIds = graphPanel.intervals;
        gexf.visibleIds = new HashSet();
        for (Object o : graphPanel.nodes) {
            if (!graphPanel.hiddenNodes.contains(((GraphNode) o).id)) {
                gexf.visibleIds.add(((GraphNode) o).id);
            }
        }
        gexf.prepareOutputFolder(signature);
        gexf.writeGexf();
        gexf.writeVizHtml();
        gexf.writeIndexHtml();
        gexf.writeLegendHtml();
    }

    /** Writes the network as a matrix of link weights with the node labels, comma separated. */
    void exportAdjacencyMatrix() {
        Matrix m = network.matrix;
        File file = output("adjacency_matrix.csv");
        try (PrintWriter out = new PrintWriter(file, "UTF-8")) {
            for (int i = 0; i < m.rows(); i++) {
                out.print(",\"" + label(i) + "\"");
            }
            out.println();
            for (int i = 0; i < m.rows(); i++) {
                out.print("\"" + label(i) + "\"");
                for (int j = 0; j < m.columns(); j++) {
                    out.print("," + m.getQuick(i, j));
                }
                out.println();
            }
            JOptionPane.showMessageDialog(this, "The adjacency matrix is saved to " + file);
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    /** Writes the network in the DL format: an edge list with the node labels. */
    void exportDl() {
        Matrix m = network.matrix;
        File file = output("network.dl");
        try (PrintWriter out = new PrintWriter(file, "UTF-8")) {
            out.println("dl n=" + m.rows());
            out.println("format = edgelist1");
            out.println("labels:");
            for (int i = 0; i < m.rows(); i++) {
                out.println("\"" + label(i) + "\"");
            }
            out.println("data:");
            for (int i = 0; i < m.rows(); i++) {
                for (int j = 0; j < m.columns(); j++) {
                    if (m.getQuick(i, j) > 0) {
                        out.println((i + 1) + " " + (j + 1) + " " + m.getQuick(i, j));
                    }
                }
            }
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    /** Writes each node's label and the key of its record as JSON. */
    void exportNodeKeys() {
        JSONArray array = new JSONArray();
        for (Object o : graphPanel.nodes) {
            GraphNode node = (GraphNode) o;
            array.put(new JSONObject().put("label", node.getLabel()).put("key", node.key));
        }
        write(output("node_keys.json"), new JSONObject().put("nodes", array).toString(2));
    }

    /** Writes the nodes with their places and clusters as JSON. */
    void exportLayer() {
        JSONArray array = new JSONArray();
        for (Object o : graphPanel.nodes) {
            GraphNode node = (GraphNode) o;
            array.put(new JSONObject().put("label", node.getLabel()).put("x", node.posX).put("y", node.posY)
                    .put("cluster", node.cluster));
        }
        write(output("layer.json"), new JSONObject().put("nodes", array).toString(2));
    }

    /** Writes ref2pmid.tsv: the key of each node's record and its PubMed ID. */
    void exportRef2Pmid() {
        StringBuilder text = new StringBuilder();
        for (Object o : graphPanel.nodes) {
            ArticleRecord article = ((GraphNode) o).article;
            if (article != null && article.uniqueId != null && article.uniqueId.matches("\\d+")) {
                text.append(article.key).append('\t').append(article.uniqueId).append('\n');
            }
        }
        write(output("ref2pmid.tsv"), text.toString());
    }

    /** Writes one list of member labels per cluster into the clusters folder. */
    void generateListFiles() {
        File dir = output("clusters");
        dir.mkdirs();
        Map<Integer, StringBuilder> lists = new java.util.TreeMap<>();
        for (Object o : graphPanel.nodes) {
            GraphNode node = (GraphNode) o;
            lists.computeIfAbsent(node.cluster, c -> new StringBuilder()).append(node.getLabel()).append('\n');
        }
        for (Map.Entry<Integer, StringBuilder> list : lists.entrySet()) {
            write(new File(dir, list.getKey() + ".list"), list.getValue().toString());
        }
    }

    /** Writes the uncertainties of the references of each year (uncertainties_references_YEAR.list). */
    void generateUncertaintyFiles() {
        if (timeSlices == null || timeSlices.isEmpty()) {
            return;
        }
        for (int year = timeSlices.get(0).beginYear; year <= timeSlices.get(timeSlices.size() - 1).endYear; year++) {
            UncertaintyReferences references = new UncertaintyReferences(appState.projectHome);
            references.loadRefs(String.valueOf(year));
            ArrayList list = references.computeUncertainties();
            if (list != null) {
                references.exportList(list);
            }
        }
    }

    private void write(File file, String text) {
        try {
            Files.write(file.toPath(), text.getBytes("UTF-8"));
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    /** Copies the file of citing articles into the directory. */
    static void exportCitingArticles(String file, String dir) {
        if (file == null || !new File(file).exists()) {
            JOptionPane.showMessageDialog(null, "No citing articles to export.");
            return;
        }
        try {
            Path target = new File(dir, new File(file).getName()).toPath();
            Files.copy(new File(file).toPath(), target, StandardCopyOption.REPLACE_EXISTING);
            JOptionPane.showMessageDialog(null, "The citing articles are saved to " + target);
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    /** Opens a saved visualisation (*.viz.json) in a new window. */
    static void launchFile(File file) {
        new LayoutFileLoader(file).run();
    }

    /** Downloads a zipped saved visualisation, unpacks it and opens its *.viz.json. */
    static void openFromUrl(URL url) {
        try (InputStream in = url.openStream(); ZipInputStream zip = new ZipInputStream(in)) {
            Path dir = Files.createTempDirectory("viz");
            File viz = null;
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
                Path target = dir.resolve(entry.getName()).normalize();
                if (!target.startsWith(dir) || entry.isDirectory()) {
                    continue;
                }
                Files.createDirectories(target.getParent());
                Files.copy(zip, target, StandardCopyOption.REPLACE_EXISTING);
                if (target.toString().endsWith(".viz.json")) {
                    viz = target.toFile();
                }
            }
            if (viz == null) {
                JOptionPane.showMessageDialog(null, "The download holds no saved visualization.");
                return;
            }
            launchFile(viz);
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, "Unable to open " + url + ": " + e.getMessage());
        }
    }

    /** Checks that the project folder of the current project can be written to. */
    static void runStartupCheck() {
        File home = new File(appState.projectHome == null ? "." : appState.projectHome);
        if (!home.isDirectory() || !home.canWrite()) {
            JOptionPane.showMessageDialog(null, "The project folder " + home.getAbsolutePath()
                    + " is missing or cannot be written to.");
        }
    }
}
