package citespace.main;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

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
	public static List recordsByYear;
	public static Map yearIndex;
	/** The canvas of the visualisation window opened last; null while none is open. */
	public static GraphView controlPanel;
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
		// The part-of-speech tagger that noun phrases, terms and cluster labels are read with, loaded
		// as the database panel loads it; without a model those paths stay unavailable.
		try {
			new TaggerSetup().extract();
			new PosTagger(System.getProperty("user.home") + File.separator + ".citespace" + File.separator + "resources" + File.separator
					+ "wsj3t0-18-left3words" + File.separator + "train-wsj-0-18.holder");
		} catch (Exception e) {
			System.err.println("TaggerSetup: no tagger model: " + e.getMessage());
		}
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
		item(menu, "Consyn Data Sources", new DataSourceListAction());
		item(menu, "Import from Consyn", new ConsynImportListener());
		item(menu, "Text Analysis", new OpenTextAnalysisFrameAction());
		item(menu, "Ontology Extraction from Text", e -> new ConceptTree(0, "p").frame.setVisible(true));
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
		item(menu, "Clusters' Core Thresholds", new CoreThresholdInfoListener());
		item(menu, "Top Percent of Labels", new SetLimitListener());
		item(menu, "CrossRef Sleep Time", new SleepTimeListener());
		item(menu, "Suffixes to Retain", new ShowSuffixesListener());
		item(menu, "Reload Suffixes", new StaticActionListener());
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
		item(menu, "Key Paper (2020)", new OpenArticleListener());
		JMenuItem paper = item(menu, "Key Paper (2012)", null), script = item(menu, "R Script: Predictive Effects", null);
		paper.addActionListener(new OpenWileyArticle(paper));
		script.addActionListener(new OpenPredictiveScript(script));
		item(menu, "Uncertainty Workflow Outline", new ShowWorkflowOutlineListener());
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
		getContentPane().add(mainFrame);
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

	/**
	 * The GO button: reads the WoS records of the current project, cuts them into the time slices,
	 * builds a network of the chosen node type in each slice from the nodes the selection criteria
	 * keep, weighs the links by the chosen strength, prunes, merges the slices and shows the merged
	 * network. The process report goes to the log area.
	 */
	public void runAnalysis() {
		NetworkConfigPanel panel = mainFrame;
		Project project = panel.networkPanel.currentProject;
		panel.timeSliceView.rebuildSlices();
		ArrayList<Interval> slices = new ArrayList<Interval>(panel.timeSliceView.getSlices());
		Signature signature = new Signature();
		signature.loadFrom(panel);
		String tab = panel.selectionTabs.getTitleAt(panel.selectionTabs.getSelectedIndex());
		int found = Arrays.asList("g-index", "Top N", "Top N%", "Thresholds", "Usage180", "Usage2013").indexOf(tab);
		int mode = found < 0 ? 3 : found;
		signature.selectionMode = panel.selectionMode = mode;
		signature.tcFilter = panel.tcFilterOn;
		signature.pruningType = panel.pathfinderOn ? "Pathfinder" : panel.mstOn ? "MST" : "None";
		if (analysisOptions.paperMode) {
			new CouplingNetworkBuilder(project.projectHome, project.dataHome, signature.beginYear, signature.endYear,
					signature.topN, panel.pathfinderOn ? 2 : panel.mstOn ? 1 : 0, true, false);
			return;
		}
		WosParser parser = new WosParser(project.dataHome);
		if (parser.dataFiles == null) {
			JOptionPane.showMessageDialog(null, "Invalid path: " + project.dataHome + ".");
			return;
		}
		// with Noun Phrases on, the per-year files that Extract Terms made get their terms (*_pos.txt)
		if (panel.nounPhrasesOn) {
			DataPreprocessor.writeTerms(parser, panel.titleOn, panel.abstractOn, panel.logArea);
		}
		ArrayList records = parser.readRecords();
		panel.logArea.append("Records: " + records.size() + " from " + parser.dataFiles.length + " files in " + project.dataHome + "\n");
		if (records.isEmpty()) {
			return;
		}

		// the citing records of each slice; recordsByYear holds them by their labels for the cluster labels,
		// the node details and the cluster files
		int n = slices.size();
		List<ArrayList<WosRecord>> bySlice = new ArrayList<ArrayList<WosRecord>>();
		ArrayList<WosRecord> inSpan = new ArrayList<WosRecord>();
		recordsByYear = new ArrayList();
		yearIndex = new HashMap();
		for (int k = 0; k < n; k++) {
			bySlice.add(new ArrayList<WosRecord>());
			recordsByYear.add(new TreeMap());
		}
		for (Object o : records) {
			WosRecord r = (WosRecord) o;
			int year, month = panel.timeSliceView.indexOfMonth(r.publicationDate == null ? "" : r.publicationDate.month);
			try {
				year = Integer.parseInt(r.getYear());
			} catch (NumberFormatException e) {
				continue;
			}
			if (panel.tcFilterOn && (r.timesCited < panel.getTcMin() || r.timesCited > panel.getTcMax())) {
				continue;
			}
			for (int k = 0; k < n; k++) {
				Interval slice = slices.get(k);
				if (!(slice.byYear ? slice.containsYear(year) : slice.containsYearMonth(year, month < 0 ? 5 : month))) {
					continue;
				}
				bySlice.get(k).add(r);
				inSpan.add(r);
				ArticleRecord citing = new ArticleRecord(r.getYear(), r.timesCited, citerKey(r), r.getFirstAuthor().toShortName(),
						r.volume, r.issue, "V" + r.getVolume(), "P" + r.beginPage);
				citing.keywords = r.getKeywordsString();
				citing.keywordsPlus = r.getKeywordsPlusString();
				citing.note = "";
				citing.uniqueId = r.journal;
				citing.abstractText = r.doi == null ? "" : r.doi;
				citing.setScoreOne(usage(r.usageCountA));
				citing.setScoreTwo(usage(r.usageCountB));
				((TreeMap) recordsByYear.get(k)).put(citing.key, citing);
				yearIndex.put(r.getYear(), k);
				break;
			}
		}

		// a network per slice over the nodes the selection criteria keep
		ListedCluster[] networks = new ListedCluster[n];
		int measure = LinkStrengthPanel.getStrengthIndex();
		for (int k = 0; k < n; k++) {
			LinkedHashMap<String, ArticleRecord> candidates = new LinkedHashMap<String, ArticleRecord>();
			HashMap<String, Float> usage = new HashMap<String, Float>();
			for (WosRecord r : bySlice.get(k)) {
				float used = usage(mode == 4 ? r.usageCountA : r.usageCountB);
				for (Map.Entry<String, String> item : itemsOf(r).entrySet()) {
					ArticleRecord node = candidates.get(item.getKey());
					if (node == null) {
						candidates.put(item.getKey(), node = nodeRecord(item.getKey(), item.getValue()));
						node.note = "";
					}
					node.addCiting(Float.valueOf(r.getYear()), citerKey(r));
					usage.merge(item.getKey(), used, Float::sum);
				}
			}
			ArrayList<ArticleRecord> ranked = new ArrayList<ArticleRecord>(candidates.values());
			ranked.sort((a, b) -> mode >= 4 ? Float.compare(usage.get(b.key), usage.get(a.key)) : Float.compare(b.citations, a.citations));
			ArrayList labels = new ArrayList(), groups = new ArrayList(ranked.subList(0, selectCount(ranked, mode, k, n)));
			HashMap<String, Integer> index = new HashMap<String, Integer>();
			for (Object node : groups) {
				index.put(((ArticleRecord) node).key, labels.size());
				labels.add(((ArticleRecord) node).key);
			}

			// co-occurrences of the nodes within the slice or across all slices; the diagonal counts each node
			int m = labels.size();
			List<WosRecord> scope = panel.linkPanel.withinSlices ? bySlice.get(k) : inSpan;
			Matrix counts = new Matrix(m, m), weights = new Matrix(m, m);
			for (WosRecord r : scope) {
				ArrayList<Integer> at = new ArrayList<Integer>();
				for (String item : itemsOf(r).keySet()) {
					if (index.containsKey(item)) {
						at.add(index.get(item));
					}
				}
				for (int a : at) {
					for (int b : at) {
						counts.set(a, b, counts.get(a, b) + 1);
					}
				}
			}
			int minCount = mode == 3 ? Math.max(1, interpolate(panel.cocitationThresholds, k, n)) : 1;
			float minStrength = mode == 3 ? interpolate(panel.cocitationCoefThresholds, k, n) / 100f : 0;
			for (int a = 0; a < m; a++) {
				for (int b = a + 1; b < m; b++) {
					double c = counts.get(a, b), ca = counts.get(a, a), cb = counts.get(b, b);
					double s = measure == 1 ? Math.log(c * scope.size() / (ca * cb)) / Math.log(2)
							: measure == 2 ? 2 * c / (ca + cb) : measure == 3 ? c / (ca + cb - c) : c / Math.sqrt(ca * cb);
					if (c >= minCount && s > 0 && s >= minStrength && (measure != 1 || s >= minPmi)) {
						weights.set(a, b, s);
						weights.set(b, a, s);
					}
				}
			}
			if (panel.slicedPruningOn) {
				weights = prune(weights);
			}
			networks[k] = m == 0 ? null : new ListedCluster(weights, labels, groups);
			panel.logArea.append(slices.get(k).label + ": " + bySlice.get(k).size() + " records, " + candidates.size()
					+ " candidates, " + m + " nodes, " + weights.cardinality() / 2 + " links\n");
		}

		// the merged network
		ListedClusterNetwork clusterer = new ListedClusterNetwork(networks, slices);
		clusterer.mergeEdges();
		ArrayList nodes = clusterer.toGroups();
		if (nodes.isEmpty()) {
			panel.logArea.append("No nodes are selected.\n");
			return;
		}
		// each node's U1 and U2: the usage counts of the records that cite it, summed
		HashMap<String, ArticleRecord> byKey = new HashMap<String, ArticleRecord>();
		for (Object node : nodes) {
			byKey.put(((ArticleRecord) node).key, (ArticleRecord) node);
		}
		for (WosRecord r : inSpan) {
			for (String item : itemsOf(r).keySet()) {
				ArticleRecord record = byKey.get(item);
				if (record != null) {
					record.setScoreOne(record.scoreOne + usage(r.usageCountA));
					record.setScoreTwo(record.scoreTwo + usage(r.usageCountB));
				}
			}
		}
		ListedCluster merged = clusterer.clusterWithGroups(signature.minimumThreshold, nodes);
		if (panel.mergedPruningOn) {
			merged.matrix = prune(merged.matrix);
		}
		if (panel.mergedThreshold > 0) {
			retainStrongest(merged.matrix, (int) panel.mergedThreshold);
		}
		panel.logArea.append("Merged network: " + nodes.size() + " nodes, " + merged.matrix.cardinality() / 2 + " links ("
				+ signature.pruningType + ")\n");
		if (structuralVariation) {
			new StructuralVariationAnalyzer(slices, networks, recordsByYear, recordsByYear, project.projectHome, 1.0F);
		}
		writeNodeBursts(project.projectHome, signature.beginYear, signature.endYear, inSpan, nodes);
		new ClusterFrame(project, signature, project.dataHome, true, true, 1.0F, n, slices, nodes.size(), merged,
				ArticleRecord.extractScores(nodes), signature.minimumThreshold, nodes, clusterer.mergedMatrix, n, true).runTask();
	}

	/**
	 * The citation bursts of the nodes: the records of each year that hold a node (cite it, or name
	 * it) are its series, all records of the year the totals. The bursts go to
	 * CitationBurstHistory.tsv in the project folder, where the canvas and the node details read them
	 * (key, total, -, strength, first year, begin, end, span).
	 */
	private void writeNodeBursts(String dir, int first, int last, List<WosRecord> records, List nodes) {
		HashMap<String, Integer> index = new HashMap<String, Integer>();
		ArrayList<int[]> series = new ArrayList<int[]>();
		for (Object node : nodes) {
			index.put(((ArticleRecord) node).key, series.size());
			series.add(new int[last - first + 1]);
		}
		int[] totals = new int[last - first + 1];
		for (WosRecord r : records) {
			int t = Integer.parseInt(r.getYear()) - first;
			if (t >= 0 && t < totals.length) {
				totals[t]++;
				for (String item : itemsOf(r).keySet()) {
					if (index.containsKey(item)) {
						series.get(index.get(item))[t]++;
					}
				}
			}
		}
		StringBuilder tsv = new StringBuilder("keyword\tTC\tBurst\tPY\tBurstBegin\tBurstEnd\tSpan\n");
		try {
			for (Object line : detectBursts(new File(dir, "CitationBurst.in"), new File(dir, "CitationBurst.out"), first, totals, series).results.values()) {
				// ^ id : span weight rate total (begin - end)
				String[] f = ((String) line).substring(2).split("[ :()-]+");
				ArticleRecord node = (ArticleRecord) nodes.get(Integer.parseInt(f[0]));
				tsv.append(node.key + "\t" + (int) node.citations + "\t\t" + f[2] + "\t" + node.year + "\t" + f[5] + "\t" + f[6] + "\t" + f[1] + "\n");
			}
			Files.writeString(new File(dir, "CitationBurstHistory.tsv").toPath(), tsv);
		} catch (IOException e) {
			mainFrame.logArea.append("Citation bursts: " + e.getMessage() + "\n");
		}
	}

	/** The node keys a record gives for the chosen node type, each with its year. */
	private Map<String, String> itemsOf(WosRecord r) {
		CitationTypeFlags t = analysisOptions;
		Map<String, String> items = new LinkedHashMap<String, String>();
		if (t.dca || t.aca || t.jca) {
			for (Object o : r.references) {
				CitedReference ref = (CitedReference) o;
				if (ref.validate()) {
					items.put(CitedReference.formatReference(ref.toString(), t), ref.year);
				}
			}
			return items;
		}
		ArrayList<String> keys = new ArrayList<String>();
		if (t.coa) {
			for (Object author : r.authorsAU) {
				keys.add(((RecordAuthor) author).customName);
			}
		}
		for (String line : (t.org || t.collaboratingCountries) && r.affiliations != null ? r.affiliations.split("\t") : new String[0]) {
			String[] parts = line.replaceAll("\\[.*?\\]", "").trim().split(",\\s*");
			keys.add(t.org ? parts[0] : parts[parts.length - 1].replaceAll("\\.$", "").replaceAll(".* USA$", "USA"));
		}
		if (t.coDesc && r.authorKeywords != null) {
			keys.addAll(r.authorKeywords);
		}
		if (t.coDesc && r.keywordsPlus != null) {
			keys.addAll(r.keywordsPlus);
		}
		if (t.cot && mainFrame.titleOn && r.volume != null) {
			keys.addAll(WosRecord.extractNounPhrases(r.volume, 1, 4).keySet());
		}
		if (t.sources) {
			keys.add(r.issue);
		}
		if (t.subjectCategories) {
			keys.addAll(Arrays.asList(r.wosSubjectCategories == null ? new String[0] : r.wosSubjectCategories.split(";\\s*")));
		}
		for (String grant : t.grants && r.funding != null ? r.funding.split(";\\s*") : new String[0]) {
			keys.add(grant.replaceAll("\\[.*?\\]", ""));
		}
		for (String key : keys) {
			if (key != null && !key.isBlank()) {
				items.put(key.trim(), r.getYear());
			}
		}
		return items;
	}

	/**
	 * A node's record as ArticleRecord's fields take it: a cited reference's author, source, volume,
	 * page and DOI, read back from the key the reference was formatted to; a cited or co-author's
	 * name as the author, a cited journal or a source as the source; any other item as the title.
	 */
	private static ArticleRecord nodeRecord(String key, String year) {
		CitationTypeFlags t = analysisOptions;
		if (t.dca) {
			CitedReference ref = new CitedReference(key);
			ArticleRecord node = new ArticleRecord(year, 0, key, ref.author, "", ref.source, "V" + ref.volume, "P" + ref.page);
			node.doi = ref.doi;
			return node;
		}
		boolean author = t.aca || t.coa, source = t.jca || t.sources;
		String name = t.aca || t.jca ? key.split(", ")[0] : key;
		return new ArticleRecord(year, 0, key, author ? name : "", author || source ? "" : name, source ? name : "", "", "");
	}

	/** A record's usage count (U1 or U2); 0 when it has none. */
	private static float usage(String count) {
		try {
			return Float.parseFloat(count);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A citing record's label in the form of a cited reference: author, year, source, volume, page. */
	private static String citerKey(WosRecord r) {
		String source = r.abbreviatedJournal == null || r.abbreviatedJournal.isEmpty() ? r.issue : r.abbreviatedJournal;
		return r.getFirstAuthor().toShortName() + ", " + r.getYear() + ", " + source + ", V" + r.getVolume() + ", P" + r.beginPage;
	}

	/** How many of the ranked candidates of slice k of n the selection criteria keep. */
	private int selectCount(ArrayList<ArticleRecord> ranked, int mode, int k, int n) {
		NetworkConfigPanel p = mainFrame;
		int size = ranked.size(), g = 0;
		switch (mode) {
		case 0:
			// the modified g-index: the largest g with g^2 <= k * (sum of the top g counts)
			float sum = 0;
			int scale = p.getGIndex();
			while (g < size && (g + 1) * (g + 1) <= scale * (sum + ranked.get(g).citations)) {
				sum += ranked.get(g++).citations;
			}
			return g;
		case 1:
			return Math.min(size, p.getTopNLevels());
		case 2:
			return Math.min(size, Math.min(p.getMaxSliceItems(), (int) Math.ceil(size * p.getTopPercent() / 100)));
		case 4:
			return Math.min(size, p.getUsage180Top());
		case 5:
			return Math.min(size, p.getUsage2013Top());
		default:
			int c = interpolate(p.citationThresholds, k, n);
			while (g < size && ranked.get(g).citations >= c) {
				g++;
			}
			return g;
		}
	}

	/** The threshold of slice k of n, interpolated from the values for the first, middle and last slices. */
	private static int interpolate(int[] values, int k, int n) {
		double p = n < 2 ? 0 : 2.0 * k / (n - 1);
		int i = Math.min((int) p, 1);
		return (int) Math.round(values[i] + (p - i) * (values[i + 1] - values[i]));
	}

	/** Pathfinder or the minimum spanning tree, as chosen; the matrix itself when neither is. */
	private Matrix prune(Matrix weights) {
		if (mainFrame.pathfinderOn && weights.rows() > 1) {
			PathfinderThread pathfinder = new PathfinderThread(weights);
			pathfinder.run();
			return pathfinder.resultMatrix;
		}
		if (mainFrame.mstOn && weights.rows() > 1) {
			// the tree comes as its upper triangle
			Matrix tree = new SingleLinkageClusterer(weights).buildLinkage();
			for (int a = 0; a < tree.rows(); a++) {
				for (int b = a + 1; b < tree.rows(); b++) {
					tree.set(b, a, tree.get(a, b));
				}
			}
			return tree;
		}
		return weights;
	}

	/** Keeps a link only when it is among the k strongest links of one of its two nodes. */
	private static void retainStrongest(Matrix weights, int k) {
		int m = weights.rows();
		double[] kth = new double[m];
		for (int a = 0; a < m; a++) {
			double[] row = weights.viewRow(a).toArray();
			Arrays.sort(row);
			kth[a] = row[Math.max(0, m - k)];
		}
		for (int a = 0; a < m; a++) {
			for (int b = a + 1; b < m; b++) {
				if (weights.get(a, b) < kth[a] && weights.get(a, b) < kth[b]) {
					weights.set(a, b, 0);
					weights.set(b, a, 0);
				}
			}
		}
	}

	/** Applies the current project's saved parameters to the configuration panel again. */
	public void reload() {
		Project project = mainFrame.networkPanel.currentProject;
		if (project != null && project.parameters != null) {
			mainFrame.applyConfig(project.parameters);
		}
		reloadPending = false;
	}

	/** Geocodes the addresses (C1) of the current project's records into results, the places Export KML and Map of Results write. */
	public void geocodeAddresses() {
		results.clear();
		WosParser parser = new WosParser(mainFrame.networkPanel.currentProject.dataHome);
		for (Object o : parser.dataFiles == null ? new ArrayList() : parser.readRecords()) {
			String affiliations = ((WosRecord) o).affiliations;
			for (String address : affiliations == null ? new String[0] : affiliations.split("\t")) {
				if (!address.isBlank()) {
					results.add(new Affiliation(address));
				}
			}
		}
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

	/** Builds the network of the visualisation window opened last again and lays it out. */
	public void refreshGraph() {
		if (controlPanel != null) {
			controlPanel.reloadData();
		}
	}

	/** Refreshes the clusters of the visualisation window opened last; all finds them again. */
	public void refreshClusters(boolean all) {
		if (controlPanel != null) {
			controlPanel.refreshClusters(all);
		}
	}

	/** Asks for a directory, starting at path (the user's home when empty); null when cancelled. */
	public File selectDirectory(String path) {
		JFileChooser chooser = new JFileChooser(path.isEmpty() ? System.getProperty("user.home") : path);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		return chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	/** Burst terms among the noun phrases (one to four words) of the current project's titles and abstracts. */
	public int burstTermsFromNounPhrases() {
		return burstTerms(true);
	}

	/** Burst terms among the runs of one to four words of the titles and abstracts, joined by "-". */
	public int burstTermsFromPlainText() {
		return burstTerms(false);
	}

	/**
	 * Counts the records of each year of the time slicing that hold each term (in the title or the
	 * abstract, as chosen), writes the term list (word.list) and the detector's files into the data
	 * folder and reads the bursts back into termList, keeping those at least as strong as the
	 * threshold field asks. Returns their number, or -1 when the data folder cannot be read.
	 */
	private int burstTerms(boolean nounPhrases) {
		String dataHome = mainFrame.networkPanel.currentProject.dataHome;
		WosParser parser = new WosParser(dataHome);
		if (parser.dataFiles == null) {
			return -1;
		}
		int first = TimeSlicerPanel.getStartYear();
		int[] totals = new int[TimeSlicerPanel.getEndYear() - first + 1];
		LinkedHashMap<String, int[]> counts = new LinkedHashMap<String, int[]>();
		StopwordFilter stopwords = new StopwordFilter();
		for (Object o : parser.readRecords()) {
			WosRecord r = (WosRecord) o;
			int t;
			try {
				t = Integer.parseInt(r.getYear()) - first;
			} catch (NumberFormatException e) {
				continue;
			}
			if (t < 0 || t >= totals.length) {
				continue;
			}
			totals[t]++;
			String text = (mainFrame.titleOn && r.volume != null ? r.volume + ". " : "") + (mainFrame.abstractOn && r.doi != null ? r.doi : "");
			HashSet<String> terms = new HashSet<String>(nounPhrases ? WosRecord.extractNounPhrases(text, 1, 4).keySet() : Set.of());
			for (String sentence : nounPhrases ? new String[0] : text.toLowerCase().split("[.;:!?]")) {
				// the words of a window are longer than three letters and no stopwords
				String[] words = sentence.split("[\\p{Punct}\\p{Space}]+");
				for (int i = 0; i < words.length; i++) {
					for (int j = i; j < Math.min(words.length, i + 4) && words[j].length() > 3 && !stopwords.isStopword(words[j]); j++) {
						terms.add(String.join("-", Arrays.copyOfRange(words, i, j + 1)));
					}
				}
			}
			for (String term : terms) {
				counts.computeIfAbsent(term, k -> new int[totals.length])[t]++;
			}
		}
		ArrayList<TermRecord> list = new ArrayList<TermRecord>();
		for (String term : counts.keySet()) {
			TermRecord record = new TermRecord();
			record.term = term;
			list.add(record);
		}
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dataHome, "word.list")))) {
			out.writeObject(list);
			detectBursts(new File(dataHome, "burst.in"), new File(dataHome, "burst.out"), first, totals, new ArrayList<int[]>(counts.values()));
		} catch (IOException e) {
			return -1;
		}
		termList.entries.clear();
		try {
			termList.minRate = Float.parseFloat(mainFrame.burstThresholdField.getText());
		} catch (NumberFormatException e) {
			// the threshold set last stays
		}
		DynamicBurstDetector.refreshTerms(dataHome, termList);
		return termList.entries.size();
	}

	/**
	 * Runs the burst detection on the yearly counts of each series (series i has the id i; totals
	 * holds the number of records a year from the first year), with the settings the database
	 * window starts with: two states, gamma 1, bursts of at least three years. Writes the detector's
	 * input and its burst lines to the two files.
	 */
	private static DynamicBurstDetector detectBursts(File input, File output, int first, int[] totals, List<int[]> series) throws IOException {
		StringBuilder in = new StringBuilder();
		for (int t = 0; t < totals.length; t++) {
			in.append("# ").append(first + t).append(' ').append(totals[t]).append(' ').append(t).append('\n');
		}
		for (int id = 0; id < series.size(); id++) {
			for (int t = 0; t < totals.length; t++) {
				if (series.get(id)[t] > 0) {
					in.append(t).append(' ').append(id).append(' ').append(series.get(id)[t]).append('\n');
				}
			}
		}
		Files.writeString(input.toPath(), in);
		DynamicBurstDetector detector = new DynamicBurstDetector(first, new String[] { "-in", input.getPath(), "-out", output.getPath(), "-bin", "-eps",
				"-rel", "2.0", "2.0", "1", "-trans", "1.0", "-slength", "3" });
		detector.writeBurstLines(output.getPath());
		return detector;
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
