/*
 * Builds and holds the settings panel for a network analysis run. The left column has data-source
 * tabs, run buttons, a memory readout and two read-only logs. The right column has time slicing,
 * text sources, node types, links, node-selection tabs, pruning and visualization options.
 * Settings live twice, as public fields and as Swing control states: loadDemoSettings,
 * resetDefaults and applyConfig write the fields, syncControls pushes them into checkboxes,
 * spinners and sliders, and the getters parse text fields or read the time slicer back into the
 * fields. The constructor must allocate the three threshold arrays and run loadDemoSettings before
 * it builds the controls, because those controls take their first values from the fields, and each
 * listener it attaches receives this panel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.File;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

public final class NetworkConfigPanel extends JPanel
{
	/**
	 * Holds the Web of Science tab and, only when AppSettings.debugLogging is set, a PubMed tab,
	 * so tab indexes differ between the two modes.
	 */
	public JTabbedPane      tabs;                // tabbed pane for the data sources
	private JPanel leftPanel;
	private JPanel dataPanel, spacePanel, reportPanel;
	private JPanel timeSlicePanel, thresholdPanel, textPanel, pruningPanel, visualizationPanel;

	/**
	 * One slider per time slice, indexes 0 to 2, for each of the three thresholds; each is
	 * vertical with range 0 to 100 and shows the matching entry of citationThresholds,
	 * cocitationThresholds or cocitationCoefThresholds after syncControls.
	 */
	JSlider [] citationSliders, cocitationSliders, cocitationCoefSliders;
	/**
	 * Node-type and view-mode choices; applyNetworkTypes sets the node-type buttons from a
	 * CitationTypeFlags object, and the Article, Grant and Claim buttons are placed on screen only
	 * when AppSettings.debugLogging is set.
	 */
	public JRadioButton documentCocitationButton, authorCocitationButton, journalCocitationButton,
	articleButton, keywordButton, sourceButton, categoryButton,
	institutionButton, countryButton, termButton, burstTermsButton, 
	nounPhraseButton, claimButton, coauthorshipButton, 
	staticViewButton, animatedViewButton, grantButton;
	/**
	 * Pruning checkboxes; syncControls copies pathfinderOn, mstOn and slicedPruningOn into them.
	 */
	public JCheckBox pathfinderBox, mstBox, slicedPruningBox;
	/**
	 * mergedPruningBox is synced from mergedPruningOn; the two view checkboxes start from
	 * timeSliceVisOn and mergedNetworkOn, and syncControls does not set them.
	 */
	private JCheckBox mergedPruningBox, timeSliceVisBox, mergedNetworkBox;
	public JCheckBox tcFilterBox;
	/**
	 * Term-source checkboxes; their first checked state comes from titleOn, authorKeywordsOn,
	 * keywordsPlusOn and abstractOn, which the constructor forces to true just before creating
	 * them.
	 */
	public JCheckBox titleBox, authorKeywordsBox, keywordsPlusBox, abstractBox;
	/**
	 * memoryUsedField shows megabytes and memoryPercentField a percentage beside labels in the
	 * button row; statusField and both memory fields are made non-editable, while
	 * burstThresholdField stays editable.
	 */
	public JTextField memoryUsedField, memoryPercentField,
	statusField, burstThresholdField;
	/**
	 * Created only when useSpinners is false; they are then read-only and syncControls writes the
	 * thresholds into them as text.
	 */
	public JTextField [] citationValueFields, cocitationValueFields, 
	cocitationCoefValueFields;	                  // threshold values for 3 time slices
	/**
	 * Created only when useSpinners is true; each spinner wraps the model of the same index in the
	 * model arrays below.
	 */
	JSpinner [] citationSpinners, cocitationSpinners, cocitationCoefSpinners;
	/**
	 * SpinnerNumberModel instances bounded 0 to 100 with step 1; syncControls sets their values
	 * directly instead of going through the spinners.
	 */
	SpinnerModel [] citationSpinnerModels, 
	cocitationSpinnerModels, cocitationCoefSpinnerModels;
	/**
	 * Run controls: goButton and stopButton start disabled, and the two demo buttons get listeners
	 * built with this panel.
	 */
	public JButton browseButton,                    
	goButton, stopButton, resetButton, woSDemoButton,
	detectBurstsButton, pubMedDemoButton,
	checkTcButton;           
	private JButton continueButton, entropyButton;
	/**
	 * Both areas are read-only, use a tab size of 4 and sit in scroll panes with an always-visible
	 * vertical bar; syncControls clears them and turns on line wrap.
	 */
	public JTextArea       logArea,                 // log output console
	reportArea;             // text area for process reports
	/**
	 * Filled by showCitations; three rows by 43 columns inside the Citations selection tab, which
	 * is added only when fast mode is off.
	 */
	private JTextArea citationArea;       // text area for displaying the citations
	/**
	 * Time slicer whose years, months and slice length back the getters below; the constructor
	 * replaces the instance loadDemoSettings made with the one it places in timeSlicePanel.
	 */
	public TimeSlicerPanel timeSliceView;
	/**
	 * Link options panel; applyConfig and loadDemoSettings read defaultScope and withinSlices from
	 * it.
	 */
	public LinkStrengthPanel       linkPanel;
	/**
	 * Background of goButton as first created, read before any color change made in this class.
	 */
	public Color  defaultBackground;
	/**
	 * Node-selection tabs: g-index, Top N and Top N% always, plus Thresholds, Citations, Usage180
	 * and Usage2013 when AppSettings.fastMode is off.
	 */
	public JTabbedPane selectionTabs;

	/**
	 * Holds the scale factor k of the g-index rule; getGIndex parses it into gIndex.
	 */
	private JTextField gIndexField;
	/**
	 * Selection parameter fields; each has a getter below that parses its text into the field of
	 * the same meaning.
	 */
	public JTextField topNField, topPercentField, usage180Field, usage2013Field, maxSliceItemsField, tcMinField, tcMaxField;
	public String dataPath;
	/**
	 * Cached time-slice values; the getters refresh startYear, endYear, sliceStep and minLevel
	 * from timeSliceView, and applyConfig, loadDemoSettings and syncControls each reset
	 * selectionMode to 1.
	 */
	public int startYear,endYear, slicePeriod, sliceStep, minLevel, 
	selectionMode;
	/**
	 * One entry per time slice at indexes 0 to 2; the loops here assume length three, so arrays
	 * taken from a project in applyConfig need at least three entries.
	 */
	public int [] citationThresholds, cocitationThresholds, cocitationCoefThresholds;
	/**
	 * Scale factor k for the g-index rule; the constructor sets it to 25 before creating
	 * gIndexField.
	 */
	int gIndex;
	/**
	 * Constructor defaults: 50 levels, 100 items per slice, a TC range of 5 to 10, and top 50 for
	 * both usage lists.
	 */
	public int topNLevels, maxSliceItems, tcMin, tcMax, usage180Top, usage2013Top;

	/**
	 * topPercent defaults to 10; mergedThreshold copies linkPanel.defaultScope in applyConfig and
	 * loadDemoSettings.
	 */
	public float topPercent, mergedThreshold;
	/**
	 * Option flags shown by the checkboxes and radio buttons; resetDefaults, applyConfig and
	 * loadDemoSettings write them, and syncControls pushes only the four pruning flags back into
	 * controls.
	 */
	public boolean ready, pathfinderOn, mstOn, slicedPruningOn, mergedPruningOn, 
	animatedView,                // toggle animated view mode
	spareFlag,
	timeSliceVisOn, mergedNetworkOn,
	linkEnabled, linkDisabled,
	burstOn,
	nounPhrasesOn, titleOn, authorKeywordsOn, keywordsPlusOn,
	abstractOn, tcFilterOn;
	private boolean resetFlag, fullReset;
	public float slicedThreshold;
	public boolean enabledFlag = true;
	/**
	 * Read by the constructor to allocate either the spinner arrays or the text-field arrays;
	 * syncControls branches on it again, so it must keep the value it had when the constructor ran
	 * or syncControls reaches a null array.
	 */
	boolean useSpinners = true;
	/**
	 * Set to SPLIT_FILES or REFRESH by startTermExtraction and null at construction; a value left
	 * by an earlier call stays when the user declines the first-time dialog.
	 */
	private String extractMode;
	/**
	 * Vertical boxes placed WEST and CENTER of this panel; final, so the constructor assigns them
	 * exactly once.
	 */
	private final Box leftColumn, rightColumn;

	// data source choices
	private static String [] dataSources = {"PubMed", "ACM Digital Library",
		"NSF Awards", "NCPTSD - PILOT"};
	/**
	 * Defaults to the first entry of dataSources.
	 */
	public String selectedSource = dataSources[0];
	/**
	 * Search form shown in the PubMed tab; its year strings seed the time slicer and its year
	 * fields get listeners built with this panel.
	 */
	public SearchPanel inputPanel;

	/**
	 * Project manager shown in the Web of Science tab; its currentProject supplies dataHome for
	 * term extraction and the burst weight shown in burstThresholdField.
	 */
	public ProjectManager networkPanel;
	/**
	 * Reads the slicer, caches the value in startYear and returns it, so startYear is current only
	 * after such a call; timeSliceView must be non-null, which the constructor ensures.
	 */
	public final int getStartYear ()
	{
		startYear = timeSliceView.getStartYear();
		return startYear;
	} 

	/**
	 * Same read-and-cache pattern as getStartYear, for the end year.
	 */
	public final int getEndYear ()                                
	{
		endYear = timeSliceView.getEndYear();
		return endYear;
	}

	/**
	 * The slicer's slice length is cached in minLevel and returned.
	 */
	public final int getTimeSliceLength ()      
	{
		minLevel = timeSliceView.readSliceLength();
		return minLevel;
	}

	/**
	 * Caches the slicer's end month in sliceStep and returns it; applyConfig and loadDemoSettings
	 * fill sliceStep the same way.
	 */
	public final int getSliceStep ()                 
	{
		sliceStep = timeSliceView.getEndMonth();
		return sliceStep;
	}

	/**
	 * Restores built-in thresholds and flags, then calls syncControls, so it may run only after
	 * the constructor has created the checkboxes, the spinners or value fields, and the sliders.
	 * startYear and endYear change only as cached fields; timeSliceView keeps its years, and the
	 * next getStartYear or getEndYear call overwrites them from the slicer.
	 */
	public final void resetDefaults()
	{
		startYear = 1985;
		endYear   = 2003;
		minLevel  = 1;

		pathfinderOn      = false;                // initially false
		mstOn             = false;
		slicedPruningOn   = false;
		mergedPruningOn   = false;
		linkEnabled       = true;
		// linkDisabled is kept as the negation of linkEnabled here and in the other two loaders.
		linkDisabled      = !linkEnabled;
		animatedView      = false;
		timeSliceVisOn    = false;
		mergedNetworkOn   = true;
		titleOn           = true;
		authorKeywordsOn  = true;
		keywordsPlusOn    = true;
		abstractOn        = false;
		resetFlag         = false;
		fullReset         = true;
		// set default thresholds for the first time slice
		citationThresholds[  0] = 3;	
		cocitationThresholds[0] = 2;
		cocitationCoefThresholds[  0] = 15;
		// second time slice
		citationThresholds[  1] = 5;
		cocitationThresholds[1] = 4;
		cocitationCoefThresholds[  1] = 15;              // 15 out of 100
		// third time slice
		citationThresholds[  2] = 4;
		cocitationThresholds[2] = 3;
		cocitationCoefThresholds[  2] = 15;              // 15 out of 100

		// Pushes the values into the controls; giving a spinner or slider a new value fires the
		// change listeners attached in the constructor.
		syncControls();
	}

	/**
	 * Copies a project's time range, link scope, pruning options, text sources, burst setting and
	 * thresholds into this panel, then calls syncControls. The slicer is written first and its
	 * values are read back, so the cached fields hold what the slicer returns.
	 */
	public final void applyConfig (Signature project)
	{
		// Creates a slicer when none exists yet, so the setters below always have a target.
		if (timeSliceView == null)
			timeSliceView = new TimeSlicerPanel();
		timeSliceView.setStartYear(project.beginYear);
		timeSliceView.setEndYear(project.endYear);
		timeSliceView.setStartMonth(project.beginMonth);
		timeSliceView.setEndMonth(project.endMonth);
		timeSliceView.setSliceLength (project.sliceLength);
		// A fresh LinkStrengthPanel receives the project's retainTopK as defaultScope, and
		// mergedThreshold copies that value.
		linkPanel = new LinkStrengthPanel();
		linkPanel.defaultScope = project.retainTopK;
		mergedThreshold = linkPanel.defaultScope;
		startYear = timeSliceView.getStartYear();
		endYear   = timeSliceView.getEndYear();
		slicePeriod = timeSliceView.getStartMonth();
		sliceStep = timeSliceView.getEndMonth();
		minLevel = timeSliceView.readSliceLength();

		pathfinderOn      = project.pruneWithPf;
		mstOn             = project.pruneWithMst;
		slicedPruningOn   = project.pruneSlice;
		mergedPruningOn   = project.pruneMerged;
		linkEnabled       = linkPanel.withinSlices;
		linkDisabled      = !linkEnabled;
		// View options are not taken from the project: static view, merged network shown, slices
		// hidden and selection mode 1.
		animatedView      = false;
		timeSliceVisOn    = false;
		mergedNetworkOn   = true;
		selectionMode     = 1;
		titleOn           = project.wordsTi;
		authorKeywordsOn  = project.wordsDe;
		keywordsPlusOn    = project.wordsId;
		abstractOn        = project.wordsAb;
		burstOn           = project.burstDetection;
		resetFlag         = false;
		fullReset         = true;
		// thresholds from the project
		citationThresholds           = project.thresholdC; 
		cocitationThresholds         = project.thresholdCc;
		cocitationCoefThresholds     = project.thresholdCcv;
		syncControls();
	}

	/**
	 * Applies fixed demo settings: years 2000 to 2005, months 0 to 11, slice length 1, no pruning,
	 * all four text sources, and thresholds 2/3/15, 3/3/20 and 3/3/20 per slice. It writes only
	 * fields and the slicer and ends with repaint instead of syncControls, which lets the
	 * constructor call it before any checkbox, spinner or slider exists; those controls then take
	 * their first values from these fields.
	 */
	public final void loadDemoSettings()
	{
		if (timeSliceView == null)
			timeSliceView = new TimeSlicerPanel();
		timeSliceView.setStartYear(2000);
		timeSliceView.setEndYear(2005);
		timeSliceView.setStartMonth(0);
		timeSliceView.setEndMonth(11);
		timeSliceView.setSliceLength (1);
		// A new link panel supplies defaultScope and withinSlices and replaces whatever linkPanel
		// held before.
		linkPanel = new LinkStrengthPanel();
		mergedThreshold = linkPanel.defaultScope;
		startYear = timeSliceView.getStartYear();
		endYear   = timeSliceView.getEndYear();
		slicePeriod = timeSliceView.getStartMonth();
		sliceStep = timeSliceView.getEndMonth();
		minLevel = timeSliceView.readSliceLength();

		pathfinderOn      = false;
		mstOn             = false;
		slicedPruningOn   = false;
		mergedPruningOn   = false;
		linkEnabled       = linkPanel.withinSlices;
		linkDisabled      = !linkEnabled;
		animatedView      = false;
		timeSliceVisOn    = false;
		mergedNetworkOn   = true;
		selectionMode     = 1;
		burstOn           = false;
		titleOn           = true;
		authorKeywordsOn  = true;
		keywordsPlusOn    = true;
		abstractOn        = true;
		resetFlag         = false;
		fullReset         = true;
		// set default thresholds for the first time slice
		citationThresholds[  0] = 2;	
		cocitationThresholds[0] = 3;
		cocitationCoefThresholds[  0] = 15;              // 15 out of 100
		// second time slice
		citationThresholds[  1] = 3;
		cocitationThresholds[1] = 3;
		cocitationCoefThresholds[  1] = 20;              // 20 out of 100
		// third time slice
		citationThresholds[  2] = 3;
		cocitationThresholds[2] = 3;
		cocitationCoefThresholds[  2] = 20;              // 20 out of 100
		// Only repaints; the controls keep their states, so a caller that needs the new values
		// shown has to call syncControls.
		repaint();
	}

	/**
	 * Writes the four pruning flags and the nine thresholds, three kinds by three slices, into the
	 * checkboxes, the spinner models or read-only fields, and the sliders, then clears both text
	 * areas. It needs each threshold array to have three entries and the controls of the current
	 * useSpinners mode to exist.
	 */
	public final void syncControls ()   // synchronize the controls with current settings
	{
		pathfinderBox.setSelected(pathfinderOn);
		mstBox.setSelected(mstOn);
		slicedPruningBox.setSelected(slicedPruningOn);
		mergedPruningBox.setSelected(mergedPruningOn);
		// Takes the branch that matches how the constructor built the grid; the other set of
		// arrays is null.
		if (useSpinners) {
			for (int i = 0; i < 3; i++) {
				// Autoboxed Integer values go into the 0 to 100 number models; setValue fires the
				// spinners' change listeners when the value differs.
				citationSpinnerModels[i].setValue(citationThresholds[i]);
				cocitationSpinnerModels[i].setValue(cocitationThresholds[i]);
				cocitationCoefSpinnerModels[i].setValue(cocitationCoefThresholds[i]);

			}
		}
		else {
			citationValueFields[0].setText(String.valueOf(citationThresholds[0]));
			citationValueFields[1].setText(String.valueOf(citationThresholds[1]));
			citationValueFields[2].setText(String.valueOf(citationThresholds[2]));
			cocitationValueFields[0].setText(String.valueOf(cocitationThresholds[0]));
			cocitationValueFields[1].setText(String.valueOf(cocitationThresholds[1]));
			cocitationValueFields[2].setText(String.valueOf(cocitationThresholds[2]));
			cocitationCoefValueFields[0].setText(String.valueOf(cocitationCoefThresholds[0]));
			cocitationCoefValueFields[1].setText(String.valueOf(cocitationCoefThresholds[1]));
			cocitationCoefValueFields[2].setText(String.valueOf(cocitationCoefThresholds[2]));	
		}

		// JSlider keeps its value within 0 to 100, so a threshold above 100 shows as 100 on the
		// slider.
		citationSliders[0].setValue(citationThresholds[0]);
		citationSliders[1].setValue(citationThresholds[1]);
		citationSliders[2].setValue(citationThresholds[2]);

		cocitationSliders[0].setValue(cocitationThresholds[0]);
		cocitationSliders[1].setValue(cocitationThresholds[1]);
		cocitationSliders[2].setValue(cocitationThresholds[2]);

		cocitationCoefSliders[0].setValue(cocitationCoefThresholds[0]);
		cocitationCoefSliders[1].setValue(cocitationCoefThresholds[1]);
		cocitationCoefSliders[2].setValue(cocitationCoefThresholds[2]);
		// Every sync resets selection mode to 1 and discards the log and report text.
		selectionMode = 1;
		logArea.setText("");
		logArea.setLineWrap(true);
		reportArea.setText("");
		reportArea.setLineWrap(true);
		repaint();
	} 

	/**
	 * Builds both columns in order; the first loadDemoSettings call decides the starting state of
	 * most controls, and a second call at the end applies the demo settings to the slicer that is
	 * actually shown.
	 */
	public NetworkConfigPanel ()
	{

		// Starts with no extraction mode; startTermExtraction acts on files only when a mode is
		// set.
		extractMode = null;    
		// Sets a 500 ms initial tooltip delay on the shared ToolTipManager, which applies to every
		// tooltip in the application, not only this panel's.
		ToolTipManager.sharedInstance().setInitialDelay(500);
		// The three arrays must exist before loadDemoSettings writes indexes 0 to 2 into them.
		citationThresholds               = new int[3];
		cocitationThresholds             = new int[3];
		cocitationCoefThresholds         = new int[3];
		ready = false;
		// Runs before any control is created: it creates the timeSliceView used by the year
		// seeding below and fills the fields that checkboxes, spinners and sliders read as initial
		// values.
		loadDemoSettings();
		// build left panel - the control panel
		leftPanel = new JPanel();
		leftPanel.setPreferredSize(new Dimension(460, 700)); 
		dataPanel       = new JPanel();
		spacePanel  = new JPanel();
		reportPanel     = new JPanel();	

		String dataTitle = "Input Data", spaceTitle = "Space Status", reportTitle = "Process Reports";
		// With AppSettings.strictChecks set, many titles and labels in this constructor switch to
		// Chinese text; the same pattern repeats below.
		if (AppSettings.strictChecks){
			dataTitle = "数据输入";
			spaceTitle = "引文空间状态";
			reportTitle = "处理报告";
		}



		dataPanel.setBorder        (BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),  dataTitle));
		spacePanel.setBorder   (BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), spaceTitle));
		reportPanel.setBorder  (BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), reportTitle));

		JPanel pubMedPanel                = new JPanel();
		JPanel wosPanel           = new JPanel();
		JPanel buttonPanel  = new JPanel();	

		statusField         = new JTextField(26);
		statusField.setEditable(false);

		// Created before the search form because SearchPanel receives this area in its
		// constructor.
		reportArea  = new JTextArea(10, 38);
		reportArea.setTabSize(4);
		reportArea.setEditable(false);

		reportPanel.setLayout(new BorderLayout());
		reportPanel.add(new JScrollPane
				(reportArea,
						ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
						ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), 
						BorderLayout.CENTER);  

		pubMedPanel.setLayout(new FlowLayout());
		inputPanel = new SearchPanel(reportArea);			
		// Integer.parseInt throws NumberFormatException if the search form's year text is not a
		// whole number; the parsed years go to the slicer made by loadDemoSettings.
		timeSliceView.setStartYear(Integer.parseInt(inputPanel.getStartYear()));
		timeSliceView.setEndYear(Integer.parseInt(inputPanel.getEndYear()));
		inputPanel.endYearField.addActionListener(new SetIndexFromTextListener(this));
		inputPanel.startYearField.addActionListener(new ApplyPickedIndexListener(this));
		pubMedPanel.add    (inputPanel);

		if (!AppSettings.strictChecks) {
			browseButton    = new JButton ("Browse");
			goButton        = new JButton ("GO!");
			stopButton      = new JButton ("Stop");
			resetButton     = new JButton ("Reset");
		}
		else {
			browseButton    = new JButton ("Browse");
			goButton        = new JButton ("开始!");
			stopButton      = new JButton ("停止");
			resetButton     = new JButton ("重来");
		}
		browseButton.setToolTipText("Select the directory where your data is located");

		defaultBackground=goButton.getBackground();
		// GO starts disabled; nothing in this constructor enables it.
		goButton.setEnabled(false);
		goButton.setToolTipText("Start analysis. It may take several minutes to complete.");
		stopButton.setToolTipText("Terminate running processes.");
		stopButton.setEnabled(false);
		resetButton.setToolTipText("Reset the configuration parameters.");
		resetButton.addActionListener(new NoOpActionListener());



		wosPanel.setLayout(new BorderLayout());
		// Must be built before burstThresholdField, which reads
		// networkPanel.currentProject.settings.burstWeight.
		networkPanel = new ProjectManager();
		networkPanel.projectCombo.addItemListener(new ResetOptionsListener(this));


		// Colors group the buttons: red for the three co-citation types, blue for author,
		// institution and country, green for term, keyword, source and category, dark gray for
		// article, grant and claim.
		Color greenColor = new Color (50, 134, 54);
		Color redColor   = new Color (109, 5, 5);
		// Node types
		String referenceLabel = "Reference", citedAuthorLabel = "Cited Author", citedJournalLabel = "Cited Journal",
				authorLabel = "Author", institutionLabel = "Institution", countryLabel = "Country", 
				termLabel = "Term", keywordLabel = "Keyword", sourceLabel = "Source", categoryLabel = "Category";
		if (AppSettings.strictChecks){
			referenceLabel = "被引文献";
			citedAuthorLabel = "被引作者";
			citedJournalLabel = "被引期刊";
			authorLabel = "合作作者";
			institutionLabel = "机构";
			countryLabel = "国家";
			termLabel = "名词";
			keywordLabel = "关键词";
			sourceLabel = "来源";
			categoryLabel = "学科";
		}

		// Reference co-citation is the only node type selected at start.
		documentCocitationButton    = new JRadioButton (referenceLabel, true);	// reference co-citation
		documentCocitationButton.setForeground(redColor);	
		// The default font is read back and reused, so the node-type buttons share one Font
		// object.
		Font buttonFont       = documentCocitationButton.getFont();      // get default font
		documentCocitationButton.setFont(buttonFont);
		documentCocitationButton.setToolTipText("Document Co-citation Network (WoS:CR)");

		authorCocitationButton      = new JRadioButton (citedAuthorLabel, false);
		authorCocitationButton.setForeground(redColor);
		authorCocitationButton.setFont(buttonFont);
		authorCocitationButton.setToolTipText("Author Co-citation Network (WoS:CR)");

		journalCocitationButton     = new JRadioButton (citedJournalLabel, false);
		journalCocitationButton.setForeground(redColor);
		journalCocitationButton.setFont(buttonFont);
		journalCocitationButton.setToolTipText("Journal Co-citation Network (WoS:CR)");

		coauthorshipButton   = new JRadioButton (authorLabel, false);
		coauthorshipButton.setForeground(Color.blue);
		coauthorshipButton.setFont(buttonFont);
		coauthorshipButton.setToolTipText("Co-authorship Network (WoS:AU or AF)");


		termButton       = new JRadioButton (termLabel, false);
		termButton.setForeground(greenColor);
		termButton.setFont(buttonFont);
		termButton.setToolTipText("Network of co-occuring phrases (WoS: TI/AB)");

		keywordButton             = new JRadioButton (keywordLabel, false);
		keywordButton.setForeground(greenColor);
		keywordButton.setFont(buttonFont);
		keywordButton.setToolTipText("Co-occurring Author Keywords (DE) and KeyWords Plus (ID)");

		sourceButton              = new JRadioButton (sourceLabel, false);          // reference sources
		sourceButton.setForeground(greenColor);
		sourceButton.setFont(buttonFont);
		sourceButton.setToolTipText("Similarities are based on overlapping sources in cited references.");

		categoryButton            = new JRadioButton (categoryLabel, false);        // subject category
		categoryButton.setForeground(greenColor);
		categoryButton.setFont(buttonFont);
		categoryButton.setToolTipText("Co-occurring subject categories (Web of Science Cateogry)");

		// disable Terms, Reference Sources and Subject Categories in fast mode
		if (AppSettings.fastMode) {
			sourceButton.setEnabled(false);
			termButton.setEnabled(false);
			categoryButton.setEnabled(false);
		}

		institutionButton        = new JRadioButton (institutionLabel, false);            // institution co-authorship
		institutionButton.setForeground(Color.blue);
		institutionButton.setFont(buttonFont);
		institutionButton.setToolTipText("Network of co-authors' institutions: C3 (default); C1");
		institutionButton.setEnabled(true);

		countryButton             = new JRadioButton (countryLabel, false);               // country co-authorship
		countryButton.setForeground(Color.blue);
		countryButton.setFont(buttonFont);
		countryButton.setToolTipText("Network of co-authors' countries (C1). Multiple occurrences of a country in the same paper are counted once.");
		countryButton.setEnabled(true);

		articleButton = new JRadioButton ("Article", false);                // bibliographic coupling
		articleButton.setForeground(Color.darkGray);
		articleButton.setFont(buttonFont);
		articleButton.setToolTipText("Bibliographic coupling: ab/(a+b-ab).\nRecommended: MST, no split");
		articleButton.setEnabled(true);

		grantButton = new JRadioButton ("Grant", false);
		grantButton.setForeground(Color.darkGray);
		grantButton.setFont(buttonFont);
		grantButton.setToolTipText("Grants in Acknowledgement");
		grantButton.setEnabled(true);

		claimButton = new JRadioButton ("Claim", false);
		claimButton.setForeground(Color.darkGray);
		claimButton.setFont(buttonFont);
		claimButton.setToolTipText("Directed Graph: Semantic Predications; If neither Claim nor Reference, then DG of PMIDs");
		claimButton.setEnabled(true);

		JPanel citationTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		//1st row
		JPanel nodeTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		nodeTypePanel.add (coauthorshipButton);
		nodeTypePanel.add (institutionButton);
		nodeTypePanel.add (countryButton);
		nodeTypePanel.add (keywordButton);
		nodeTypePanel.add (termButton);
		nodeTypePanel.add (sourceButton);
		nodeTypePanel.add (categoryButton);

		citationTypePanel.add (documentCocitationButton);
		citationTypePanel.add (authorCocitationButton);	
		citationTypePanel.add (journalCocitationButton);
		// Article, Grant and Claim are always created, but enter the layout only under
		// AppSettings.debugLogging.
		if (AppSettings.debugLogging){
			citationTypePanel.add (articleButton);
			citationTypePanel.add (grantButton);
			citationTypePanel.add (claimButton);	
		}
		JPanel nodeTypesPanel = new JPanel(new BorderLayout());
		String nodeTypesTitle = "Node Types";
		if (AppSettings.strictChecks)
			nodeTypesTitle = "节点类型";
		nodeTypesPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), nodeTypesTitle));
		nodeTypesPanel.add(nodeTypePanel, BorderLayout.NORTH);
		nodeTypesPanel.add(citationTypePanel, BorderLayout.SOUTH);
		wosPanel.add    (networkPanel, BorderLayout.CENTER);		

		woSDemoButton = new JButton ("WoS Demo: Mass Extinction");
		woSDemoButton.addActionListener(new RunAnalysisListener(this));
		pubMedDemoButton = new JButton ("PubMed Demo");
		pubMedDemoButton.addActionListener(new ResetDefaultsListener(this));

		// Button row: Browse, GO, Stop and Reset, then the JVM memory readout labelled in MB and
		// percent.
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		buttonPanel.add(browseButton);
		buttonPanel.add(goButton);
		buttonPanel.add(stopButton);
		buttonPanel.add(resetButton);
		memoryUsedField     =  new JTextField(4); 
		memoryUsedField.setHorizontalAlignment(SwingConstants.RIGHT);
		memoryUsedField.setEditable(false);
		memoryPercentField  =  new JTextField(2); 
		memoryPercentField.setHorizontalAlignment(SwingConstants.RIGHT);
		memoryPercentField.setEditable(false);
		buttonPanel.add(new JLabel("JVM Memory"));
		buttonPanel.add(memoryUsedField);
		buttonPanel.add(new JLabel("(MB) Used"));
		buttonPanel.add(memoryPercentField);
		buttonPanel.add(new JLabel("%"));

		// Web of Science is always tab 0; PubMed follows only under debug logging.
		tabs = new JTabbedPane ();
		tabs.add("Web of Science", wosPanel);	
		if (AppSettings.debugLogging)
			tabs.add("PubMed", pubMedPanel);
		tabs.addChangeListener(new TabSwitchListener(this));

		// Replaces the titled border set earlier with a plain lowered bevel.
		dataPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		dataPanel.setLayout(new BorderLayout());
		dataPanel.add    (tabs,        BorderLayout.CENTER);
		dataPanel.add    (buttonPanel, BorderLayout.SOUTH);

		logArea = new JTextArea (10,38);
		logArea.setTabSize(4);
		logArea.setEditable(false);

		spacePanel.setLayout(new BorderLayout());
		spacePanel.add(new JScrollPane
				(logArea, 
						ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
						ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), 
						BorderLayout.CENTER);  

		leftPanel.setLayout(new BorderLayout());
		// A Swing component has one parent, so adding dataPanel to leftColumn below moves it out
		// of leftPanel.
		leftPanel.add(dataPanel,   BorderLayout.NORTH);
		// Stacks data input, space status and process reports with 5-pixel gaps.
		leftColumn = Box.createVerticalBox();
		leftColumn.add(dataPanel);
		leftColumn.add(Box.createVerticalStrut (5));
		leftColumn.add(spacePanel);
		leftColumn.add(Box.createVerticalStrut (5));
		leftColumn.add(reportPanel);
		// build right panel - the project-general options panel
		String timeSlicingTitle = "  Time Slicing  ";
		if (AppSettings.strictChecks)
			timeSlicingTitle = "  时间划分  ";

		timeSlicePanel   =  new JPanel();

		timeSlicePanel.setBorder(
				BorderFactory.createTitledBorder(
						BorderFactory.createLoweredBevelBorder(), 
						timeSlicingTitle));

		// This instance is the one shown in timeSlicePanel and becomes timeSliceView; it keeps its
		// own starting values until the final loadDemoSettings call sets the demo years.
		timeSliceView = new TimeSlicerPanel (); 

		timeSlicePanel.add    (timeSliceView);

		String entropyLabel = "Entropy";
		if (AppSettings.strictChecks)
			entropyLabel = "信息熵";
		
		entropyButton = new JButton (entropyLabel);
		entropyButton.setToolTipText("Information entropy over time. Preprocessing is required.");
		entropyButton.addActionListener(new PreprocessCheckListener(this));
		
		
		// Set before the fields below are created, since each field's initial text comes from
		// these values.
		gIndex        = 25;		
		topNLevels           = 50;
		topPercent           = 10;
		maxSliceItems           = 100;
		tcMin                =  5;
		tcMax        =  10;
		
		usage180Top = 50;
		usage2013Top = 50;
		// threshold panel
		selectionTabs = new JTabbedPane();
		gIndexField = new JTextField(3);
		gIndexField.setText(String.valueOf(gIndex));
		gIndexField.setHorizontalAlignment(SwingConstants.CENTER);
		gIndexField.addActionListener(new SelectionCountListener(this));



		JPanel gIndexPanel = new JPanel();
		gIndexPanel.setBorder(BorderFactory.createEtchedBorder());
		
		JLabel gIndexLabel = new JLabel("The selection uses a modified g-index in each slice:");
		// The label shows the rule g² ≤ k·Σ c_i over i ≤ g, k a positive integer. With slice
		// counts 5, 3, 1, 0 and k = 1, g = 3 passes (9 ≤ 9) and g = 4 fails (16 > 9); with k = 2,
		// g = 4 passes (16 ≤ 18), so a larger k admits more items.
		JLabel gIndexFormulaLabel = new JLabel("<html>g<sup>2</sup>&le; k&sum;<sub>i&le;g</sub>c<sub>i</sub>,k&isin;Z<sup>+</sup></html>");
		JLabel gIndexScaleLabel = new JLabel("To include more or fewer nodes, increase or decrease the scale factor k =");
		
		if (AppSettings.strictChecks){
			gIndexLabel.setText("每个时间切片内节点的筛选条件:");
			gIndexScaleLabel.setText("通过增减比例参数 k 调节网络的大小。k 越大，网络越大。k = ");
		}
		gIndexPanel.add(gIndexLabel);
		gIndexPanel.add(gIndexFormulaLabel);
		gIndexPanel.add(gIndexScaleLabel);
		gIndexPanel.add(gIndexField);



		JPanel topNPanel = new JPanel();
		topNPanel.setBorder(BorderFactory.createEtchedBorder());
		topNField = new JTextField(3);
		topNField.setText(String.valueOf(topNLevels));
		topNField.setHorizontalAlignment(SwingConstants.CENTER);
		topNField.addActionListener(new ParamIndexListener(this));

		topNPanel.add(new JLabel("Select top "));
		topNPanel.add(topNField);
		topNPanel.add(new JLabel("levels of most cited or occurred items from each slice."));
		topNPanel.add(new JLabel("Each level may include multiple qualified nodes."));
		topNPanel.add(new JLabel("The minimum level e is set in the project properties."));


		JPanel topNPctPanel = new JPanel();
		topNPctPanel.setBorder(BorderFactory.createEtchedBorder());
		topPercentField = new JTextField(3);
		// String.valueOf on the float gives "10.0", so the field starts as 10.0, which
		// getTopPercent parses with Float.parseFloat.
		topPercentField.setText(String.valueOf(topPercent));
		topPercentField.setHorizontalAlignment(SwingConstants.CENTER);
		topPercentField.addActionListener(new SetFloatFromCommandListener(this));
		maxSliceItemsField = new JTextField(3);
		maxSliceItemsField.setText(String.valueOf(maxSliceItems));
		maxSliceItemsField.setHorizontalAlignment(SwingConstants.CENTER);
		maxSliceItemsField.addActionListener(new SetIntFromCommandListener(this));


		topNPctPanel.add(new JLabel("Select top "));
		topNPctPanel.add(topPercentField);
		topNPctPanel.add(new JLabel("% of most cited or occurred items from each slice."));
		topNPctPanel.add(new JLabel(" The maximum number of selected items per slice "));
		topNPctPanel.add(maxSliceItemsField);
		topNPctPanel.add(new JLabel("."));


		JPanel usage180Panel = new JPanel();
		usage180Panel.setBorder(BorderFactory.createEtchedBorder());
		usage180Field = new JTextField(3);
		usage180Field.setText(String.valueOf(usage180Top));
		usage180Field.setHorizontalAlignment(SwingConstants.CENTER);
		usage180Field.addActionListener(new SetUsage180TopListener(this));
		
		usage180Panel.add(new JLabel("Select top "));
		usage180Panel.add(usage180Field);
		usage180Panel.add(new JLabel("items: WoS: 180-day usage (U1); Dimensions: Altmetrics."));

				
		JPanel usage2013Panel = new JPanel();
		usage2013Panel.setBorder(BorderFactory.createEtchedBorder());
		usage2013Field = new JTextField(3);
		usage2013Field.setText(String.valueOf(usage2013Top));
		usage2013Field.setHorizontalAlignment(SwingConstants.CENTER);
		usage2013Field.addActionListener(new SetUsage2013TopListener(this));
		usage2013Panel.add(new JLabel("Select top "));
		usage2013Panel.add(usage2013Field);
		usage2013Panel.add(new JLabel("items: WoS: Usage since 2013 (U20; Dimensions: RCR."));

		// Citation filter
		JPanel citationsPanel = new JPanel();
		citationsPanel.setBorder(BorderFactory.createEtchedBorder());

		tcMinField = new JTextField(2);
		tcMinField.setHorizontalAlignment(SwingConstants.RIGHT);
		tcMinField.setText(String.valueOf(tcMin));
		tcMinField.setToolTipText("Enter the minimum TC for qualifying citers");
		tcMinField.addActionListener(new SetTcMinListener(this));

		tcMaxField = new JTextField(3);
		tcMaxField.setHorizontalAlignment(SwingConstants.RIGHT);
		tcMaxField.setText(String.valueOf(tcMax));
		tcMaxField.setToolTipText("Enter the maximum TC for qualifying citers");
		tcMaxField.addActionListener(new SetTcMaxListener(this));

		// tcFilterOn has not been assigned by this point, so the box starts with the boolean
		// default, unchecked.
		tcFilterBox = new JCheckBox("Use TC Filter", tcFilterOn);

		JPanel tcFilterPanel = new JPanel();
		tcFilterPanel.add(tcFilterBox);
		tcFilterPanel.add(tcMinField);
		tcFilterPanel.add(new JLabel("-"));
		tcFilterPanel.add(tcMaxField);
		checkTcButton = new JButton ("Check TC Distribution");
		checkTcButton.setToolTipText("Report the TC distribution of citing articles");
		tcFilterPanel.add (checkTcButton);
		continueButton = new JButton ("Continue");
		continueButton.addActionListener(new ResetSelectionListener(this));
		tcFilterPanel.add (continueButton);

		citationArea = new JTextArea(3, 43);
		citationsPanel.setLayout(new BorderLayout());
		citationsPanel.add(tcFilterPanel, BorderLayout.NORTH);
		citationsPanel.add(new JScrollPane(citationArea), BorderLayout.CENTER);

		// build the thresholds panel
		thresholdPanel                 = new JPanel();
		thresholdPanel.setLayout(new BorderLayout());

		thresholdPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), "  Thresholding (c, cc, ccv)  "));

		// sliderGrid and spinnerGrid each hold three panels side by side, one per time slice, and
		// each panel holds that slice's c, cc and ccv control in that order.
		JPanel [] sliderRows     = new JPanel[3];
		citationSliders          = new JSlider       [3];
		cocitationSliders        = new JSlider       [3];
		cocitationCoefSliders    = new JSlider       [3];
		JPanel spinnerGrid       = new JPanel();
		spinnerGrid.setLayout(new GridLayout(1, 3, 15, 2));

		JPanel [] spinnerRows = new JPanel[3];
		// Allocates only the arrays of the chosen mode; the others stay null.
		if (useSpinners){	  
			citationSpinnerModels = new SpinnerModel[3];
			cocitationSpinnerModels = new SpinnerModel[3];
			cocitationCoefSpinnerModels = new SpinnerModel[3];
			citationSpinners = new JSpinner[3]; 
			cocitationSpinners = new JSpinner[3];
			cocitationCoefSpinners = new JSpinner[3];
		}
		else{
			citationValueFields      = new JTextField[3];
			cocitationValueFields    = new JTextField[3];
			cocitationCoefValueFields  = new JTextField[3];		  
		}  	  


		for (int i = 0; i < 3; i++) {
			if (useSpinners){
				// The SpinnerNumberModel constructor throws IllegalArgumentException if the start
				// value lies outside 0 to 100, so the demo thresholds, 2 to 20, must already be in
				// place.
				citationSpinnerModels[i] = new SpinnerNumberModel(citationThresholds[i], 0, 100, 1);
				citationSpinners[i] = new JSpinner(citationSpinnerModels[i]);
				citationSpinners[i].setPreferredSize(new Dimension(40, 20));
				citationSpinners[i].addChangeListener(new SpinnerGroupOneListener(this));

				cocitationSpinnerModels[i] = new SpinnerNumberModel(cocitationThresholds[i], 0, 100, 1);
				cocitationSpinners[i] = new JSpinner(cocitationSpinnerModels[i]);
				cocitationSpinners[i].setPreferredSize(new Dimension(40, 20));
				cocitationSpinners[i].addChangeListener(new SpinnerGroupTwoListener(this));

				cocitationCoefSpinnerModels[i] = new SpinnerNumberModel(cocitationCoefThresholds[i], 0, 100, 1);
				cocitationCoefSpinners[i] = new JSpinner(cocitationCoefSpinnerModels[i]);
				cocitationCoefSpinners[i].setPreferredSize(new Dimension(40, 20));
				cocitationCoefSpinners[i].addChangeListener(new SpinnerGroupThreeListener(this));

				spinnerRows[i] = new JPanel(new GridLayout(1, 3, 5, 2));
				spinnerRows[i].setBorder(BorderFactory.createRaisedBevelBorder());
				spinnerRows[i].add(citationSpinners[i]);
				spinnerRows[i].add(cocitationSpinners[i]);
				spinnerRows[i].add(cocitationCoefSpinners[i]);
				spinnerGrid.add(spinnerRows[i]);
			}
			else{
				citationValueFields[i]=new JTextField(String.valueOf(citationThresholds[i]),3);
				cocitationValueFields[i]=new JTextField(String.valueOf(cocitationThresholds[i]),3);
				cocitationCoefValueFields[i]=new JTextField(String.valueOf(cocitationCoefThresholds[i]),3);
				// In text-field mode the values are display-only; syncControls rewrites them.
				citationValueFields[i].setEditable(false);
				cocitationValueFields[i].setEditable(false);
				cocitationCoefValueFields[i].setEditable(false);		  	  

				spinnerRows[i] = new JPanel();
				spinnerRows[i].add(citationValueFields[i]);
				spinnerRows[i].add(cocitationValueFields[i]);
				spinnerRows[i].add(cocitationCoefValueFields[i]); 
				spinnerGrid.add(spinnerRows[i]);
			}	

		}

		JPanel sliderGrid = new JPanel();
		sliderGrid.setLayout(new GridLayout(1, 3, 15, 0));

		// One label table shared by all nine sliders marks only 0, 50 and 100 in 9-point Times,
		// while ticks fall every 25 (major) and 10 (minor).
		Hashtable labelTable = new Hashtable();
		JLabel zero        = new JLabel ("0");
		zero.setFont(new Font("Times", Font.PLAIN, 9));
		JLabel fifty        = new JLabel ("50");
		fifty.setFont(new Font("Times", Font.PLAIN, 9));
		JLabel hundred        = new JLabel ("100");
		hundred.setFont(new Font("Times", Font.PLAIN, 9));
		labelTable.put (new Integer (0),   zero);
		labelTable.put (new Integer (50),   fifty);
		labelTable.put (new Integer (100), hundred);

		for (int i = 0; i < 3; i++) {
			sliderRows[i]     = new JPanel ();
			sliderRows[i].setBorder(BorderFactory.createRaisedBevelBorder());
			sliderRows[i].setLayout(new GridLayout(1, 3));


			// Orientation 1 is JSlider.VERTICAL; range 0 to 100, starting at the slice's current
			// threshold.
			citationSliders[i] = new JSlider (1, 0, 100, citationThresholds[i]);
			citationSliders[i].setToolTipText("Set Citation Threshold");
			citationSliders[i].setMajorTickSpacing(25); 
			citationSliders[i].setMinorTickSpacing(10);
			citationSliders[i].setPaintTicks(true);
			citationSliders[i].setLabelTable(labelTable);
			citationSliders[i].setPaintLabels(true);    
			citationSliders[i].addChangeListener(new SliderGroupOneListener(this));

			cocitationSliders[i] = new JSlider (1, 0, 100, cocitationThresholds[i]);
			cocitationSliders[i].setToolTipText("Set Co-citation Threshold");
			cocitationSliders[i].setMajorTickSpacing(25); 
			cocitationSliders[i].setMinorTickSpacing(10);
			cocitationSliders[i].setPaintTicks(true);
			cocitationSliders[i].setLabelTable(labelTable);
			cocitationSliders[i].setPaintLabels(true);    
			cocitationSliders[i].addChangeListener(new SliderGroupTwoListener(this));

			cocitationCoefSliders[i]=new JSlider (1, 0, 100, cocitationCoefThresholds[i]);
			cocitationCoefSliders[i].setToolTipText("Set Co-citation Coefficient Threshold");
			cocitationCoefSliders[i].setMajorTickSpacing(25); 
			cocitationCoefSliders[i].setMinorTickSpacing(10);
			cocitationCoefSliders[i].setPaintTicks(true);
			cocitationCoefSliders[i].setLabelTable(labelTable);
			cocitationCoefSliders[i].setPaintLabels(true);    
			cocitationCoefSliders[i].addChangeListener(new SliderGroupThreeListener(this));

			sliderRows[i].add(citationSliders[i]);
			sliderRows[i].add(cocitationSliders[i]);
			sliderRows[i].add(cocitationCoefSliders[i]);
			sliderGrid.add(sliderRows[i]);
		} 

		JPanel thresholdsContent=new JPanel(new BorderLayout());
		thresholdsContent.setBorder(BorderFactory.createLoweredBevelBorder());	  
		thresholdsContent.add(sliderGrid, BorderLayout.CENTER);
		thresholdsContent.add(spinnerGrid, BorderLayout.SOUTH);	
		thresholdPanel.add(thresholdsContent);

		//text panel
		textPanel =new JPanel();
		textPanel.setBorder(BorderFactory.createLoweredBevelBorder());

		String textProcessingTitle = "  Text Processing  ";
		if (AppSettings.strictChecks)
			textProcessingTitle = "  文本处理  ";

		JPanel textOptionsPanel                =  new JPanel();
		textOptionsPanel.setBorder(
				BorderFactory.createTitledBorder(
						BorderFactory.createLoweredBevelBorder(), 
						textProcessingTitle));
		Box textBox = Box.createVerticalBox();
		// Forced to true before the checkboxes are created, since each box takes its checked state
		// from these flags.
		titleOn         = true;
		authorKeywordsOn  = true;	
		keywordsPlusOn    = true;
		abstractOn        = true;		

		if (AppSettings.strictChecks){
			titleBox        = new JCheckBox ("主题", titleOn);
			authorKeywordsBox = new JCheckBox ("关键词 (DE)", authorKeywordsOn);
			keywordsPlusBox   = new JCheckBox ("关键词 Plus (ID)", keywordsPlusOn);
			keywordsPlusBox.setToolTipText("Keywords Plus are derived from the titles of the cited references");
			abstractBox     = new JCheckBox ("摘要", abstractOn);
		}else{
			titleBox        = new JCheckBox ("Title", titleOn);
			authorKeywordsBox = new JCheckBox ("Author Keywords (DE)", authorKeywordsOn);
			keywordsPlusBox   = new JCheckBox ("Keywords Plus (ID)", keywordsPlusOn);
			keywordsPlusBox.setToolTipText("Keywords Plus are derived from the titles of the cited references");
			abstractBox     = new JCheckBox ("Abstract", abstractOn);
		}

		titleBox.setEnabled(true);
		authorKeywordsBox.setEnabled(true);
		keywordsPlusBox.setEnabled(true);
		abstractBox.setEnabled(true);

		titleBox.addItemListener(new ToggleTitleListener(this));
		authorKeywordsBox.addItemListener(new ToggleAuthorKeywordsListener(this));
		keywordsPlusBox.addItemListener(new ToggleKeywordsPlusListener(this));
		abstractBox.addItemListener(new SelectionSyncListener(this));




		// Noun phrases start off; startTermExtraction also clears this flag and unselects
		// nounPhraseButton when its first-time dialog is declined.
		nounPhrasesOn   = false;
		String detectBurstsLabel = "Detect Bursts", burstTermsLabel = "Burst Terms";
		if (AppSettings.strictChecks){
			detectBurstsLabel = "热点探测";
			burstTermsLabel = "热点词汇";
		}

		detectBurstsButton = new JButton (detectBurstsLabel);
		detectBurstsButton.setToolTipText("Start the burst detection process");
		// Detect Bursts starts disabled; fast mode disables it again below.
		detectBurstsButton.setEnabled(false); 			

		// Starts from burstOn, which loadDemoSettings left false.
		burstTermsButton = new JRadioButton (burstTermsLabel, burstOn);
		burstTermsButton.setToolTipText("Include burst terms in networks");
		burstTermsButton.addItemListener(new BurstTermsToggleListener(this));

		String termSourceTitle = "Term Source";
		if (AppSettings.strictChecks)
			termSourceTitle = "词汇来源";

		JPanel termSourcePanel = new JPanel();
		termSourcePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(), termSourceTitle));

		termSourcePanel.add (titleBox);
		termSourcePanel.add (abstractBox);
		termSourcePanel.add (authorKeywordsBox);	
		termSourcePanel.add (keywordsPlusBox);

		textBox.add(termSourcePanel);

		/// For term types
		JPanel termTypePanel = new JPanel();
		String termTypeTitle = "Term Type";
		if (AppSettings.strictChecks)
			termTypeTitle = "名词短语类型";
		termTypePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(), termTypeTitle));
		if (!AppSettings.strictChecks)
			nounPhraseButton = new JRadioButton ("Noun Phrases");
		else
			nounPhraseButton = new JRadioButton ("名词短语");

		nounPhraseButton.addActionListener(new BurstOptionListener(this));


		termTypePanel.setLayout(new FlowLayout());

		termTypePanel.add(nounPhraseButton);
		termTypePanel.add(burstTermsButton);

		// Reads the burst weight of the project current at construction, so
		// networkPanel.currentProject and its settings must already be non-null here.
		burstThresholdField =
				new JTextField (String.valueOf(networkPanel.currentProject.settings.burstWeight));
		burstThresholdField.setToolTipText("Threshold for selecting burst terms");

		termTypePanel.add(detectBurstsButton);
		termTypePanel.add(entropyButton);
		textBox.add(termTypePanel);
		textOptionsPanel.add(textBox);

		
		// Fast mode disables the term-source checkboxes, the noun-phrase and burst-term buttons,
		// Detect Bursts and Entropy.
		if (AppSettings.fastMode){
			textOptionsPanel.setEnabled(false);
			titleBox.setEnabled(false);
			abstractBox.setEnabled(false);
			authorKeywordsBox.setEnabled(false);
			keywordsPlusBox.setEnabled(false);
			nounPhraseButton.setEnabled(false);
			burstTermsButton.setEnabled(false);
			detectBurstsButton.setEnabled(false);
			
			entropyButton.setEnabled(false);
		}
		
		String linksTitle = "Links";
		if (AppSettings.strictChecks)
			linksTitle = "链接";

		linkPanel=new LinkStrengthPanel();
		linkPanel.setBorder(
				BorderFactory.createTitledBorder(
						BorderFactory.createLoweredBevelBorder(), 
						linksTitle));



		String pruningTitle = "  Pruning  ";
		if (AppSettings.strictChecks)
			pruningTitle = "  精简  ";

		pruningPanel                =  new JPanel();
		pruningPanel.setBorder(
				BorderFactory.createTitledBorder(
						BorderFactory.createEtchedBorder(), 
						pruningTitle));

		JPanel pathfinderPanel                =  new JPanel();
		pathfinderPanel.setPreferredSize(new Dimension(200, 45));
		pathfinderPanel.setLayout(new GridLayout(2, 1));

		pathfinderPanel.setBorder(BorderFactory.createLoweredBevelBorder());

		JPanel spanningPanel = new JPanel();
		spanningPanel.setPreferredSize(new Dimension(200, 45));
		spanningPanel.setLayout(new GridLayout(2, 1));

		spanningPanel.setBorder(BorderFactory.createLoweredBevelBorder());

		String pathfinderLabel = "   Pathfinder", mstLabel = "   Minimum Spanning Tree", 
				slicedPruningLabel = "   Pruning sliced networks",
				mergedPruningLabel = "   Pruning the merged network";
		if (AppSettings.strictChecks){
			pathfinderLabel = "   Pathfinder";
			mstLabel = "   最小生成树";
			slicedPruningLabel = "   各个时间段";
			mergedPruningLabel = "   综合网络整体";
		}
		// Initial states come from the pruning flags, which loadDemoSettings set to false.
		pathfinderBox   = new JCheckBox (pathfinderLabel, pathfinderOn);
		mstBox          = new JCheckBox (mstLabel, mstOn);
		slicedPruningBox        = new JCheckBox (slicedPruningLabel, slicedPruningOn);
		mergedPruningBox          = new JCheckBox (mergedPruningLabel, mergedPruningOn);

		pathfinderBox.addItemListener(new TermModeListener(this));
		mstBox.addItemListener(new AltTermModeListener(this));

		slicedPruningBox.addItemListener(new FlagDListener(this));
		mergedPruningBox.addItemListener(new FlagEListener(this));

		pathfinderPanel.add (pathfinderBox);
		pathfinderPanel.add (mstBox);

		spanningPanel.add (slicedPruningBox);
		spanningPanel.add (mergedPruningBox);

		pruningPanel.setLayout(new GridLayout(1, 2));
		pruningPanel.add(pathfinderPanel);
		pruningPanel.add(spanningPanel);

		visualizationPanel  =  new JPanel();
		visualizationPanel.setBorder(
				BorderFactory.createTitledBorder(
						BorderFactory.createEtchedBorder(), "  Visualization  "));

		// Static view starts selected, and animated view starts from animatedView, which
		// loadDemoSettings set false.
		staticViewButton = new JRadioButton ("Cluster View - Static", true);
		staticViewButton.setToolTipText("Static Node-and-Link Layout");		
		staticViewButton.addItemListener(new PanelToggleListener(this));


		animatedViewButton = new JRadioButton ("Cluster View - Animated", animatedView);
		animatedViewButton.setToolTipText("Animated Node-and-Link Layout");
		animatedViewButton.addItemListener(new OptionToggleListener(this));


		timeSliceVisBox   = new JCheckBox ("Show Networks by Time Slices", timeSliceVisOn);
		timeSliceVisBox.addItemListener(new FlagHListener(this));
		mergedNetworkBox  = new JCheckBox ("Show Merged Network", mergedNetworkOn);
		mergedNetworkBox.addItemListener(new FlagIListener(this));
		JPanel viewModePanel   =  new JPanel();
		viewModePanel.setLayout(new GridLayout(2, 1));
		viewModePanel.setBorder(BorderFactory.createLoweredBevelBorder());
		JPanel visibilityPanel   =  new JPanel();
		visibilityPanel.setLayout(new GridLayout(2, 1));
		visibilityPanel.setBorder(BorderFactory.createLoweredBevelBorder());

		viewModePanel.add (staticViewButton);
		viewModePanel.add (animatedViewButton);

		visibilityPanel.add (timeSliceVisBox);
		visibilityPanel.add (mergedNetworkBox);

		visualizationPanel.setLayout(new GridLayout(1,2));
		visualizationPanel.add(viewModePanel);
		visualizationPanel.add(visibilityPanel);

		// Tab positions depend on fast mode, so code using a tab index must allow for three or
		// seven tabs.
		selectionTabs.add("g-index", gIndexPanel);
		selectionTabs.add("Top N", topNPanel);
		selectionTabs.add("Top N%", topNPctPanel);
		if (!AppSettings.fastMode){
			selectionTabs.add("Thresholds", thresholdPanel);
			selectionTabs.add("Citations", citationsPanel);
			selectionTabs.add("Usage180", usage180Panel);
			selectionTabs.add("Usage2013", usage2013Panel);			
		}

		String selectionCriteriaTitle = "Selection Criteria";
		if (AppSettings.strictChecks)
			selectionCriteriaTitle = "节点筛选方式";
		JPanel selectionPanel = new JPanel(new BorderLayout());
		selectionPanel.setBorder(
				BorderFactory.createTitledBorder(
						BorderFactory.createLoweredBevelBorder(), 
						selectionCriteriaTitle));
		selectionPanel.setPreferredSize(new Dimension(530, 160));
		selectionPanel.setLayout(new BorderLayout());
		selectionPanel.add(selectionTabs, BorderLayout.CENTER);
		// Stacks node types, link options and selection criteria inside textPanel.
		Box mainColumn = Box.createVerticalBox();
		mainColumn .add(nodeTypesPanel);
		mainColumn .add(linkPanel);
		mainColumn .add(selectionPanel);		
		textPanel.add(mainColumn);

		JTabbedPane innerTabs = new JTabbedPane ();
		String pruningTabTitle = "Pruning", visualizationTabTitle = "Visualization";
		if (AppSettings.strictChecks){
			pruningTabTitle = "精简";
			visualizationTabTitle = "可视化";
		}
		innerTabs.add(pruningTabTitle, pruningPanel);
		innerTabs.add(visualizationTabTitle, visualizationPanel);

		// Top to bottom: time slicing, text processing, the node, link and selection block, then
		// the Pruning and Visualization tabs.
		rightColumn = Box.createVerticalBox();
		rightColumn.add(timeSlicePanel);
		rightColumn.add(textOptionsPanel);
		rightColumn.add(textPanel);
		rightColumn.add(innerTabs);		
		// build the panel
		setLayout(new BorderLayout());
		add(leftColumn, BorderLayout.WEST);
		add(rightColumn, BorderLayout.CENTER);
		// Second run, now that the shown slicer exists: sets its demo years and months and
		// refreshes the cached year, month and slice-length fields from it. It does not call
		// syncControls, so the controls keep the states they were built with.
		loadDemoSettings();
	}	// end of constructor

	// show the given citation text in the citation area
	public final void showCitations (String citationString) 
	{
		// setText replaces any earlier text in the area.
		citationArea.setText(citationString);
		citationArea.setCaretPosition(0);	// scroll back to the first line
	}

	public final ProjectManager getNetworkPanel() {
		return networkPanel;
	}

	/**
	 * Parses the TC minimum from its field; any failure, such as empty text or a word like "five",
	 * stores and returns 0 instead of throwing.
	 */
	public final int getTcMin() {
		try{
			tcMin = Integer.parseInt(tcMinField.getText());
		}catch(Exception e){
			tcMin = 0;
		}
		return tcMin;	
	}

	/**
	 * Same as getTcMin but falls back to 100, so with both fields unreadable the range becomes 0
	 * to 100.
	 */
	public final int getTcMax() {
		try{
			tcMax = Integer.parseInt(tcMaxField.getText());
		}catch(Exception e){
			tcMax = 100;
		}
		return tcMax;	
	}
	public final void setDataPath(final String dataPath){
		this.dataPath = dataPath;
	}


	/**
	 * Returns true when the project's dataHome directory contains at least one file accepted by
	 * DownloadOrPosFilter. listFiles returns null when dataHome is not a readable directory, which
	 * counts as false; dataHome itself must be non-null, since new File(null) throws
	 * NullPointerException.
	 */
	public final boolean hasExtractedTerms(){
		File dataDir = new File(networkPanel.currentProject.dataHome);
		File[] files = dataDir.listFiles(new DownloadOrPosFilter());
		if (files != null && files.length > 0) {  
			return true;
		}	
		else{
			return false;
		}		
	}

	/**
	 * Copies each flag of the CitationTypeFlags object onto its radio button, including Article,
	 * Grant and Claim even when those are not on screen.
	 */
	public final void applyNetworkTypes(CitationTypeFlags ct) {
		
		articleButton.setSelected(ct.paperMode);   
		authorCocitationButton.setSelected(ct.aca);
		documentCocitationButton.setSelected(ct.dca);
		journalCocitationButton.setSelected(ct.jca);
		coauthorshipButton.setSelected(ct.coa);
		termButton.setSelected(ct.cot);
		sourceButton.setSelected(ct.sources);
		categoryButton.setSelected(ct.subjectCategories);		
		keywordButton.setSelected(ct.coDesc);
		institutionButton.setSelected(ct.org);
		countryButton.setSelected(ct.collaboratingCountries);
		grantButton.setSelected(ct.grants);
		claimButton.setSelected(ct.claim);

	}

	/**
	 * Asks the user, by modal dialog, how to treat noun-phrase terms; a first run may start
	 * DataPreprocessor on the data file and a refresh deletes *_pos.txt files from dataHome. All
	 * of it runs on the calling thread, with a wait cursor set until the end.
	 */
	public final void startTermExtraction(){
		// Clears the space-status log so any deletion messages below start on an empty area.
		logArea.setText(""); 
		if (!this.hasExtractedTerms()) {  //1st time
			Object[] options = {"Extract Terms", "Cancel"};
			String description =
					"Term extraction may take a few minutes or even longer to complete.";
			int selection =
					JOptionPane.showOptionDialog
					(
							null, description, "Processing Terms",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, null,
							options, options[0]
							);    
			// Index 0 is Extract Terms; Cancel (1) or closing the dialog (-1) turns noun phrases
			// off and leaves extractMode at its previous value.
			if (selection == 0) {
				extractMode = "SPLIT_FILES";				
			}
			else {
				nounPhrasesOn = false;
				nounPhraseButton.setSelected(nounPhrasesOn);	
			}	
		}	
		else{ //2nd time
			Object[] options = {"Use Existing Terms", "Refresh"};
			String description = "This project already has extracted terms. You may use them or refresh to generate new ones. ";
			int selection =
					JOptionPane.showOptionDialog
					(
							null, description, "Term Extraction Options",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, null,
							options, options[0]
							);   
			// Use Existing Terms returns at once, leaving burstOn and the cursor untouched;
			// Refresh or closing the dialog selects REFRESH.
			if (selection == 0) {
				return;
			}		
			else
				extractMode =  "REFRESH";
		}

		// Burst inclusion is switched off on each path that reaches this point.
		burstOn = false;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));	
		// A null mode here means the first-time dialog was declined and no earlier call had set a
		// mode.
		final String mode = extractMode;  
		if (mode != null) {
  
			final NetworkConfigPanel nf = this;
			final String dataDir = networkPanel.currentProject.dataHome;
			// dataFile is the text of the project manager's data-home field, while dataDir comes
			// from the current project.
			final String dataFile = networkPanel.dataHomeField.getText();
			if (mode.equals("REFRESH")) {
				File dirs = new File(dataDir);

				// listFiles must return a non-null array, so dataHome has to be a readable
				// directory; each file ending in _pos.txt is deleted, and any that cannot be is
				// reported in logArea with its absolute path.
				for (File f : dirs.listFiles()) {
					if (f.getName().endsWith("_pos.txt")) {
						if (!f.delete()) { // can't be deleted 
							logArea.append("Please delete file " +
									f.getAbsolutePath() + " manually.\n");
						}
					}									
				}
			}
			// The preprocessor runs only in SPLIT_FILES mode with noun phrases on; REFRESH only
			// deletes files here.
			if (nounPhrasesOn && mode.equals("SPLIT_FILES")){
				new DataPreprocessor(nf.logArea, dataFile);
			}
		}
		// The cursor is restored in the same call, so the wait cursor covers only the work done
		// synchronously above.
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));		
	}

	/**
	 * Parses k from gIndexField; unlike getTcMin there is no fallback, so empty or non-numeric
	 * text throws NumberFormatException and gIndex keeps its old value.
	 */
	public final int getGIndex() {
		gIndex = Integer.parseInt(gIndexField.getText());
		return gIndex;	
	}
	/**
	 * Same no-fallback pattern for the Top N level count.
	 */
	public final int getTopNLevels() {
		topNLevels = Integer.parseInt(topNField.getText());
		return topNLevels;	
	}
	/**
	 * Accepts decimal text such as 12.5; the initial text 10.0 parses to 10.
	 */
	public final float getTopPercent() {

		topPercent = Float.parseFloat(topPercentField.getText());
		return topPercent;	
	}
	
	/**
	 * Parses the per-slice item cap shown in the Top N% tab; non-numeric text throws
	 * NumberFormatException.
	 */
	public final int getMaxSliceItems(){
		maxSliceItems = Integer.parseInt(maxSliceItemsField.getText());
		return maxSliceItems;
	}

	/**
	 * Parses the Usage180 top count with the same no-fallback rule.
	 */
	public final int getUsage180Top(){
		usage180Top = Integer.parseInt(usage180Field.getText());
		return usage180Top;
	}
	
	/**
	 * Parses the Usage2013 top count with the same no-fallback rule.
	 */
	public final int getUsage2013Top(){
		usage2013Top = Integer.parseInt(usage2013Field.getText());
		return usage2013Top;
	}
	
}
