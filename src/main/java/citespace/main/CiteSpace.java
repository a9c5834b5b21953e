package citespace.main;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;

import unnamed.*;

/**
 * The main window: the analysis configuration (NetworkConfigPanel) with its project panel, and the
 * menus. It also holds the analysis state the rest of the program reads. It is opened by
 * AboutFrame.accept() once the version check and the licence agreement have passed; main() starts
 * that check.
 */
public class CiteSpace extends JFrame {
	/** Version, build date and expiry shown by AboutFrame and checked against the version list. */
	public static String versionName = "6.3.R1", builtDate = "February 13, 2024", dataDirectory = "N/A";
	/** The data path and workspace AboutFrame is opened with. */
	public static String localeTag = System.getProperty("user.home") + File.separator + ".citespace",
			projectName = System.getProperty("user.dir");
	public static BurstSettings termList = new BurstSettings();
	/** The node types chosen and the name of the analysis; the title ends with that name. */
	public static CitationTypeFlags analysisOptions = new CitationTypeFlags();
	public static String analysisType = "DCA";
	public static int baseTitleLength;
	/** The source of the current project's records: WoS, Scopus, Lens, MAG, CNKI, CSCD, CSSCI, ... */
	public static String dataType = "WoS";
	public static boolean beepEnabled, headlessMode, visualizationLoaded, useNodeKeys, nodesAreCitingPapers,
			softClusterPenalty, standaloneView, autoRun;
	public static boolean visualizationEnabled = true;
	public static String dimensionsEndpoint, licenseStatus = "", outputDir = System.getProperty("user.home");
	public static AliasDictionary aliasDictionary;
	public static List citingRecords, recordsByYear, spaceMaps;
	public static Map yearIndex;
	public static double maxCentrality;
	public static float minPmi;

	public NetworkConfigPanel mainFrame = new NetworkConfigPanel();
	public JMenuItem acaItem, coaItem, dcaItem, jcaItem, loadButton, networkButton;
	public JCheckBoxMenuItem encodingItem, selectionItem, toggleItem, structuralVariationItem;
	public boolean encodingEnabled, selectionToggled, toggleState, structuralVariation, flagEnabled, reloadPending;
	public File selectedFile;
	public Project selectedVisualization;
	public String currentDirectory;
	public ArrayList<Interval> intervals;
	public ArrayList results = new ArrayList();
	public Runnable layoutRunner = new ProcessRunner(this);

	public CiteSpace(String dataPath) {
		super("Literature network analysis " + versionName);
		baseTitleLength = getTitle().length();
		mainFrame.setDataPath(dataPath);
		mainFrame.documentCocitationButton.addItemListener(new DcaItemListener(this));
		mainFrame.authorCocitationButton.addItemListener(new AcaItemListener(this));
		mainFrame.journalCocitationButton.addItemListener(new JcaItemListener(this));
		mainFrame.coauthorshipButton.addItemListener(new CoaItemListener(this));
		mainFrame.institutionButton.addItemListener(new OrgItemListener(this));
		mainFrame.countryButton.addItemListener(new CollaboratingCountriesItemListener(this));
		mainFrame.termButton.addItemListener(new CotItemListener(this));
		mainFrame.keywordButton.addItemListener(new CoDescItemListener(this));
		mainFrame.sourceButton.addItemListener(new SourcesItemListener(this));
		mainFrame.categoryButton.addItemListener(new SubjectCategoriesItemListener(this));
		mainFrame.grantButton.addItemListener(new GrantsItemListener(this));
		mainFrame.claimButton.addItemListener(new ClaimItemListener(this));
		mainFrame.articleButton.addItemListener(new PaperItemListener(this));
		mainFrame.networkPanel.projectCombo.addItemListener(new ComboSelectionListener(this));
		mainFrame.browseButton.addActionListener(new SelectDirectoryListener(this));
		mainFrame.goButton.addActionListener(new CiteSpaceCommandListener(this));
		mainFrame.detectBurstsButton.addActionListener(new DispatchLaterListener(this));
		mainFrame.tcFilterBox.addItemListener(new EnableFlagItemListener(this));
		mainFrame.linkPanel.scopeBox.addActionListener(new ThresholdSelectionListener(this));

		JMenuBar bar = new JMenuBar();
		JMenu menu = bar.add(new JMenu("File"));
		item(menu, "Open Saved Visualization", new OpenVisualizationListener(this));
		item(menu, "Open Directory of Burst Terms", new OpenDirectoryListener(this));
		item(menu, "Load Hierarchy", new LoadHierarchyAction(this));
		item(menu, "Export", new ExportAction(this));
		item(menu, "Export KML", new ExportData(this));
		item(menu, "Map of Results", new YahooMapListener(this));
		item(menu, "Exit", new ExitListener());

		menu = bar.add(new JMenu("Projects"));
		item(menu, "Edit Project", new EditProjectListener(this));
		item(menu, "Delete Project", new DeleteProjectListener(this));
		item(menu, "Demo Data Directory", new ProjectPathListener(this));
		item(menu, "Reload", new ReloadListener(this));
		item(menu, "Reload and Redraw", new RefreshActionListener(this));
		item(menu, "Refresh View", new RefreshViewListener(this));
		item(menu, "Refresh", new FrameRefreshListener(this));
		item(menu, "Merge CSV Files", new AnalyzeProjectAction(this));
		item(menu, "Entropy", new EntropyComputeAction(this));
		item(menu, "Text Summarization", new TextSummarizationListener(this));
		item(menu, "Topic Hierarchy", new TopicHierarchyListener(this));
		item(menu, "Demo Project: CNKI", new DemoProjectCnkiListener());
		item(menu, "Demo Project: Scopus", new DemoProjectScopusListener());
		item(menu, "Demo Project: CSSCI", new CssciListener());

		menu = bar.add(new JMenu("Data"));
		item(menu, "Data Utilities", new DataSourceTabsListener());
		item(menu, "Convert data.xml", new DataXmlLaunchListener());
		item(menu, "Web Import", new DialogWebImportListener());
		item(menu, "Convert PILOT Records", new PilotToWosListener());
		item(menu, "Full Text Word Counts", new FulltextWordCounterListener());
		item(menu, "Full Text XML", new FulltextXmlParserListener());
		item(menu, "Split Sentences", new SentenceSplitterListener());
		item(menu, "Extract Subject-Verb-Object Triples", new SvoExtractionListener());
		item(menu, "Term Table", new TermTableListener());
		item(menu, "Text Analysis", new OpenTextAnalysisFrameAction());
		item(menu, "View Window", new OpenViewWindowAction());
		item(menu, "Quick Start", new LauncherFrameListener());

		menu = bar.add(new JMenu("Network"));
		acaItem = item(menu, "Configure: ACA", new AcaConfigListener(this));
		coaItem = item(menu, "Configure: COA", new CoaConfigListener(this));
		dcaItem = item(menu, "Configure: DCA", new DcaConfigListener(this));
		jcaItem = item(menu, "Configure: JCA", new JcaConfigListener(this));
		item(menu, "Run", new RunActionListener(this));
		item(menu, "Run and Lay Out", new RunLayoutAction(this));
		item(menu, "Refresh Graph", new RefreshGraphAction(this));
		item(menu, "Refresh Clusters", new ClusterRefreshAction(this));
		item(menu, "Reset View", new ResetViewAction(this));
		item(menu, "Level 0", new SetLevelZeroAction(this));
		item(menu, "Level 1", new SetLevelOneAction(this));
		item(menu, "Level 2", new SetLevelTwoAction(this));
		item(menu, "Show Main Window", new ShowMainAction(this));
		loadButton = item(menu, "Network from Adjacency Lists", new EditLaunchListener(this));
		networkButton = item(menu, "Network in Pajek Format", new NetworkDataListener(this));
		item(menu, "Network from Citations", new CitationLoaderListener());
		item(menu, "Diet Demo", new ShowDietData());
		item(menu, "Hypertension Demo", new ShowHypertensionData());
		item(menu, "Hypertension Demo (Detailed)", new ShowHypertensionDataDetailed());
		item(menu, "Subject-Verb-Object Network", new SviFileChooserAction());
		item(menu, "GraphML Overlays", new GraphMLViewListener());
		item(menu, "GraphML from Rules", new GraphMlConverterListener());
		item(menu, "KML Generator", new KmlGeneratorListener());
		item(menu, "Dual-Map Overlays", e -> new DualMapPanel());
		item(menu, "Gallery: Terrorism", new TerrorismDownloadListener(this));
		item(menu, "Gallery: SDSS", new SdssDownloadListener(this));
		item(menu, "Gallery: iSchools", new IschoolsDownloadListener(this));

		menu = bar.add(new JMenu("Preferences"));
		item(menu, "Beep on Completion", new BeepToggleListener());
		encodingItem = check(menu, "Encoding", new EncodingToggleListener(this));
		selectionItem = check(menu, "Selection", new ToggleSelectionListener(this));
		toggleItem = check(menu, "Toggle", new ToggleListener(this));
		structuralVariationItem = check(menu, "Structural Variation Analysis", new StructuralVariationToggle(this));
		item(menu, "Option", new CiteSpaceBoolListener(this));
		item(menu, "Centrality Threshold", new CentralityThresholdListener());
		item(menu, "Suffixes to Retain", new ShowSuffixesListener());
		item(menu, "Memory Report", new MemoryReportAction());

		menu = bar.add(new JMenu("Help"));
		item(menu, "About", new OpenNetworkAction());
		item(menu, "What's New", new ShowAboutDialog());
		item(menu, "Check for Updates", new ResetCacheAction());
		item(menu, "License Status", new LicenseCheckAction());
		item(menu, "FAQ", new OpenFaqPage());
		item(menu, "E-book", new OpenEbookPage());
		item(menu, "Courses", new OpenPodiaSite());
		item(menu, "Glossary", new OpenGlossary());
		item(menu, "Guide", new OpenCiteSpaceSites());
		item(menu, "Resources", new CiteSpaceResourcesLinkListener());
		item(menu, "Video (Bilibili)", new OpenBilibiliVideo());
		ActionListener[] videos = { new OpenTutorialVideoOne(), new OpenTutorialVideoTwo(), new OpenTutorialVideoThree(),
				new OpenTutorialVideoFour(), new OpenTutorialVideoFive(), new OpenTutorialVideoSix(), new OpenTutorialVideoSeven(),
				new OpenTutorialVideoEight(), new OpenTutorialVideoNine() };
		for (int i = 0; i < videos.length; i++) {
			item(menu, "Tutorial Video " + (i + 1), videos[i]);
		}
		item(menu, "Twitter", new OpenTwitterPage());
		item(menu, "Facebook", new OpenFacebookPage());
		item(menu, "ResearchGate", new OpenResearchGateProfile());
		item(menu, "Donate", new OpenDonateListener());

		menu = bar.add(new JMenu("Links"));
		item(menu, "HistCite", new HistCiteLinkListener());
		item(menu, "VOSviewer", new VosViewerLinkListener());
		item(menu, "Sci2", new Sci2LinkListener());
		item(menu, "NWB", new NwbLinkListener());
		item(menu, "Pajek", new PajekLinkListener());
		item(menu, "CitNetExplorer", new CitNetExplorerLinkListener());
		item(menu, "Jigsaw", new JigsawLinkListener());
		item(menu, "Alluvial Generator", new AlluvialGeneratorLinkListener());
		item(menu, "Scientometric Software", new ScientometricSoftwareLinkListener());
		item(menu, "WoS Download Tool", new WosDownloadLinkListener());
		item(menu, "KISTI Help", new OpenKistiHelpListener());

		setJMenuBar(bar);
		getContentPane().add(new JScrollPane(mainFrame));
		pack();
	}

	private static JMenuItem item(JMenu menu, String label, ActionListener listener) {
		JMenuItem item = menu.add(new JMenuItem(label));
		item.addActionListener(listener);
		return item;
	}

	private static JCheckBoxMenuItem check(JMenu menu, String label, ActionListener listener) {
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(label);
		menu.add(item).addActionListener(listener);
		return item;
	}

	/** Starts the version check, which opens the licence agreement; agreeing opens the main window. */
	public static void main(String[] args) {
		new Thread(new VersionCheckTask()).start();
	}

	/** The GO button: builds the networks of the chosen project and node types and shows them. */
	public void runAnalysis() {
	}

	/** Applies the current project's saved parameters to the configuration panel again. */
	public void reload() {
		Project project = mainFrame.networkPanel.currentProject;
		if (project != null && project.parameters != null) {
			mainFrame.applyConfig(project.parameters);
		}
		reloadPending = false;
	}

	/** Takes the data source of the current project. */
	public void refresh() {
		Project project = mainFrame.networkPanel.currentProject;
		if (project != null && project.dataSource != null) {
			dataType = project.dataSource;
		}
	}

	public void redraw() {
		repaint();
	}

	public void refreshView() {
		mainFrame.revalidate();
		mainFrame.repaint();
	}

	public void refreshGraph() {
	}

	public void refreshClusters(boolean all) {
	}

	/** Asks for a directory, starting at path (the user's home when empty); null when cancelled. */
	public File selectDirectory(String path) {
		JFileChooser chooser = new JFileChooser(path.isEmpty() ? System.getProperty("user.home") : path);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		return chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	public int burstTermsFromNounPhrases() {
		return -1;
	}

	public int burstTermsFromPlainText() {
		return -1;
	}

	/** Sets the minimum level e of the node selection. */
	public void setLevel(int level) {
		mainFrame.minLevel = level;
	}

	public void showMain(boolean show) {
		setVisible(show);
		if (show) {
			toFront();
		}
	}

	public void toggleOption(boolean on) {
		visualizationEnabled = on;
	}

	/** Runs the analysis in the background, with the Stop button enabled while it runs. */
	public void executeCommand() {
		new Thread(layoutRunner).start();
	}

	/** Writes the current configuration's parameters into the data directory. */
	public void export() {
		Signature signature = new Signature();
		signature.loadFrom(mainFrame);
		signature.exportParameters(mainFrame);
	}

	public static void resetView() {
		analysisOptions.reset();
		analysisOptions.dca = true;
		analysisType = "DCA";
	}

	/** Takes the data source of the project whose parameters are about to be applied. */
	public static void prepareSignature(Signature signature) {
		if (signature.dataSource != null) {
			dataType = signature.dataSource;
		}
	}
}
