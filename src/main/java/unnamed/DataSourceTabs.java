/*
 * Builds the data-source tab pane. The constructor creates one panel per source and builds the
 * whole CSSCI panel layout in place by writing into that panel's fields. It then adds the tabs in
 * a fixed order that the later index-based enabling and coloring depend on. The first nine tabs
 * are always added, and seven more are appended only when AppSettings.debugLogging is set.
 * setVisible wraps the pane in a JFrame on its first call and reuses that frame afterward, while
 * TabsWindowListener disposes it when the window closes.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * DataSourceTabs organizes the different tabs for various data types.
 * 
 */

public final class DataSourceTabs extends JTabbedPane
{
	// WOS Panel
	private ConverterPanel wosPanel;

	private CrossRefPanel crossRefPanel;

	private PubmedConverterPanel pubMedPanel;

	private ConversionPanel derwentPanel;

	private CssciConverterPanel csssciPanel;

	private CnkiConverterPanel cnkiPanel;

	private WanFangConverterPanel wanFangPanel;

	private MainPanel nsfPanel;

	private MagTab magPanel;

	// ProQuest Panel
	private ProQuestPanel proQuestPanel;

	private ScopusConversionPanel scopusPanel;

	private DatabaseView mySqlPanel;

	private CsvConversionPanel csvPanel;

	private EndNoteConvertPanel endNotePanel;

	private DimensionsTab dimensionsPanel;

	private TextConvertPanel fulltextPanel;

	// frame that shows the tabs
	JFrame frame;

	public DataSourceTabs()
	{
		super();
		this.mySqlPanel = new DatabaseView();
		this.csvPanel = new CsvConversionPanel();
		this.endNotePanel = new EndNoteConvertPanel();
		this.nsfPanel = new MainPanel();

		this.scopusPanel = new ScopusConversionPanel();
		this.wosPanel = new ConverterPanel();

		this.crossRefPanel = new CrossRefPanel();
		this.pubMedPanel = new PubmedConverterPanel();

		this.derwentPanel = new ConversionPanel();

		// Create the CsssciConverter panel. Also provide borders and the
		// titles for the sections.
		int screenHeight;

		int inputLength = 51;

		// The CSSCI panel's options panel, fields, text areas and scroll pane are all assigned
		// from here, so its on-screen layout is decided by this constructor rather than by the
		// panel itself.
		this.csssciPanel = new CssciConverterPanel();
		this.csssciPanel.setLayout(new BorderLayout());
		// Two rows: the instructions scroller is added first, and the grid of conversion controls
		// is added second.
		this.csssciPanel.optionsPanel = new JPanel(new GridLayout(2, 1));
		this.csssciPanel.optionsPanel.setPreferredSize(new Dimension(1000, 800));

		JTextArea instructionsArea = new JTextArea();
		instructionsArea.setBackground(new Color(220, 255, 220));

		StringBuffer htmlBuffer = new StringBuffer();
		htmlBuffer.append("<html><body style=\"margin:0; padding: 0; "
				+ "line-height: 0px\"><h1 style=\"margin-left: " + "40px; margin-top:0; margin-bottom:0;"
				+ "padding: 0;\">CSSCI Converter <small>8/29" + "/2021</small></h1>");
		htmlBuffer.append(
				"<p style=\"margin-left: 60px; margin-top:0; margin-bottom:0; " + "padding: 0;\">");
		htmlBuffer.append("<h3 style=\"margin-left: 40px; margin-top:0; "
				+ "margin-bottom:0; padding: 0;\">Instructions</h3>");
		htmlBuffer.append(
				"<ul style=\"margin-left: 70px; margin-top:0; " + "margin-bottom:0; padding: 0;\">");
		htmlBuffer.append("<li>Download your data from CSSCI (版本:2.1)</li>");
		htmlBuffer.append(
				"<li>Save your data files as utf-8 encoded files to the input" + " directory</li>");
		htmlBuffer.append("<li>Select the input directory and a different directory as the "
				+ "output directory</li>");
		htmlBuffer.append("<li>Select the institution format:</li>");
		htmlBuffer.append("<ol><li>机构: 武汉大学</li>");
		htmlBuffer.append("<li>机构和部门: 武汉大学信息管理学院</li></ol>");
		htmlBuffer.append("<li>Start the format conversion by pressing the"
				+ " Format Conversion button</li></ul></p>");

		JEditorPane htmlPane = new JEditorPane();
		// The content type is set before setText so that the string is parsed as HTML, and the
		// charset lets the Chinese labels in the instructions display.
		htmlPane.setContentType("text/html;charset=UTF-8");
		htmlPane.setEditable(false);
		htmlPane.setBackground(Color.green);
		htmlPane.setText(htmlBuffer.toString());
		// Moving the caret to the start keeps the scroll view at the top of the instructions
		// instead of at the end of the inserted text.
		htmlPane.setCaretPosition(0);
		htmlPane.addHyperlinkListener(new HyperlinkOpenListener());
		JScrollPane htmlScroller = new JScrollPane(htmlPane);
		htmlScroller.setPreferredSize(new Dimension(300, 200));

		this.csssciPanel.optionsPanel.add(htmlScroller);

		// Create the Text Areas necessary to provide filenames
		// for both the input and output text areas.
		this.csssciPanel.inputDirField = new JTextField(inputLength);
		// The output field is one column narrower than the input field (50 against 51).
		this.csssciPanel.outputDirField = new JTextField(inputLength - 1);
		this.csssciPanel.inputArea = new JTextArea();
		this.csssciPanel.scrollPane = new JScrollPane(this.csssciPanel.inputArea);

		// Input directory panel:
		// Include the browse button.
		JPanel inputDirPanel = new JPanel();
		JLabel inputDirLabel = new JLabel("Input Directory");
		inputDirPanel.add(inputDirLabel);
		inputDirPanel.add(this.csssciPanel.inputDirField);
		JButton inputDirButton = new JButton("Browse");
		inputDirPanel.add(inputDirButton);
		// Each Browse button gets its own listener, and both listeners receive the CSSCI panel so
		// they can write back into its directory fields.
		inputDirButton.addActionListener(new DirectoryChooseListener(this.csssciPanel));

		JPanel outputDirPanel = new JPanel();
		JLabel outputDirLabel = new JLabel("Output Directory");
		outputDirPanel.add(outputDirLabel);
		outputDirPanel.add(this.csssciPanel.outputDirField);
		JButton outputDirButton = new JButton("Browse");
		outputDirPanel.add(outputDirButton);
		outputDirButton.addActionListener(new CssciOutputBrowseListener(this.csssciPanel));

		// Lays out the institution formats.

		JPanel sourceTypePanel = new JPanel();

		JLabel sourceTypeLabel = new JLabel("Institution Format (机构格式):");
		sourceTypePanel.add(sourceTypeLabel);

		String[] sourceTypeStrings =
		{ "机构", "机构和部门" };
		JComboBox sourceTypeList = new JComboBox(sourceTypeStrings);
		// select the first item by default
		sourceTypeList.setSelectedIndex(0);
		// The combo box offers the two institution formats in the order listed above, with index 0
		// selected first, and SourceTypeListener reports later choices to the CSSCI panel.
		sourceTypeList.addActionListener(new SourceTypeListener(this.csssciPanel));
		sourceTypePanel.add(sourceTypeList);

		this.csssciPanel.yearField = new JTextField();
		// The field starts with the panel's defaultYear, which is the fallback year for records
		// whose publication year is missing, and the user can overwrite it.
		this.csssciPanel.yearField.setText(this.csssciPanel.defaultYear);

		JPanel yearPanel = new JPanel();
		JLabel yearLabelStart = new JLabel("If the year of publication is missing, use ");
		yearPanel.add(yearLabelStart);
		yearPanel.add(this.csssciPanel.yearField);
		JLabel yearLabelEnd = new JLabel("instead.");
		yearPanel.add(yearLabelEnd);

		// Lays out the conversion execution button
		JPanel convert = new JPanel();
		JButton convertButton = new JButton("Format Conversion");
		convert.add(convertButton);
		// The CSSCI panel is itself the listener for the conversion button, so pressing it goes
		// straight to the panel's actionPerformed.
		convertButton.addActionListener(this.csssciPanel);
		// conversion panel contains the different section of buttons
		// and panels used for the conversion process
		JPanel conversionPanel = new JPanel(new GridLayout(5, 1));
		// Five grid rows, filled top to bottom: input directory, output directory, institution
		// format, missing-year fallback, then the convert button.
		conversionPanel.add(inputDirPanel);
		conversionPanel.add(outputDirPanel);
		conversionPanel.add(sourceTypePanel);
		conversionPanel.add(yearPanel);
		conversionPanel.add(convert);
		// Add the CSSCI options to the optionsPanel
		this.csssciPanel.optionsPanel.add(conversionPanel);

		//
		// Create the text area that will contain the status of the conversion
		//
		this.csssciPanel.resultArea = new JTextArea();

		//
		// Configuration of the text area
		//
		this.csssciPanel.resultArea.setFont(new Font("Arial", Font.BOLD, 14));
		this.csssciPanel.resultArea.setEditable(false);

		// This replaces the scroll pane built around inputArea earlier, so the status area
		// wrapping resultArea is the one placed in the split pane.
		this.csssciPanel.scrollPane = new JScrollPane(this.csssciPanel.resultArea);
		this.csssciPanel.scrollPane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		this.csssciPanel.scrollPane
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		TitledBorder statusAreaBorder = BorderFactory.createTitledBorder("Status");
		// Five pixels of empty space on every side keep the status text clear of the titled
		// border.
		Border statusAreaPadding = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		this.csssciPanel.scrollPane
				.setBorder(BorderFactory.createCompoundBorder(statusAreaBorder, statusAreaPadding));

		// Use a split pane for the options and status panels.
		// Set the divider location to 45% of the screen height
		screenHeight = (int) this.csssciPanel.getToolkit().getScreenSize().getHeight();
		JSplitPane pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, this.csssciPanel.optionsPanel,
				this.csssciPanel.scrollPane);
		// Places the divider at 45% of the screen height; on a 1080-pixel-high screen, for
		// example, the options half gets 486 pixels.
		pane.setDividerLocation((int) (0.45 * screenHeight));
		pane.setOneTouchExpandable(true);
		this.csssciPanel.add(pane, BorderLayout.CENTER);

		this.cnkiPanel = new CnkiConverterPanel();
		this.wanFangPanel = new WanFangConverterPanel();
		this.proQuestPanel = new ProQuestPanel();
		this.dimensionsPanel = new DimensionsTab();
		this.fulltextPanel = new TextConvertPanel();

		// Insertion order fixes the tab indices: WOS 0, Scopus 1, CNKI 2, CSSCI 3, EndNote 4,
		// MySQL 5, CSV 6, Dimensions 7, PubMed 8. The setEnabledAt and setBackgroundAt calls below
		// use these numbers, so reordering the tabs shifts which tab each call affects.
		this.add("WOS", this.wosPanel);
		this.add("Scopus", this.scopusPanel);
		this.add("CNKI", this.cnkiPanel);
		this.add("CSSCI", this.csssciPanel);
		this.add("EndNote", this.endNotePanel);
		this.add("MySQL", this.mySqlPanel);
		this.add("CSV", this.csvPanel);
		this.add("Dimensions", this.dimensionsPanel);
		this.add("PubMed", this.pubMedPanel);

		// In fast mode only WOS, Scopus, CNKI and CSSCI stay selectable, while tabs 4 to 8 remain
		// visible but disabled.
		if (AppSettings.fastMode)
		{
			this.setEnabledAt(4, false);
			this.setEnabledAt(5, false);
			this.setEnabledAt(6, false);
			this.setEnabledAt(7, false);
			this.setEnabledAt(8, false);
		}

		// These tabs start at index 9. Because they are added after the fast-mode block and after
		// none of the coloring calls target them, they stay enabled and keep the default tab
		// background.
		if (AppSettings.debugLogging)
		{
			this.magPanel = new MagTab();
			this.add("MAG", this.magPanel);

			this.add("CrossRef", this.crossRefPanel);
			this.add("WanFang", this.wanFangPanel);
			this.add("ProQuest", this.proQuestPanel);
			this.add("Derwent*", this.derwentPanel);
			this.add("NSF", this.nsfPanel);
			this.add("Fulltext", this.fulltextPanel);
		}
		this.getTabCount();
		/* white background */
		this.setBackgroundAt(0, Color.white);
		this.setBackgroundAt(1, Color.white);

		/* light yellow background */
		Color color = new Color(255, 255, 153);
		// Indices 2 and 3 give CNKI and CSSCI the light yellow background.
		this.setBackgroundAt(2, color);
		this.setBackgroundAt(3, color);

		/* light green background */
		color = new Color(204, 255, 153);
		// Indices 4 to 6 give EndNote, MySQL and CSV the light green background.
		this.setBackgroundAt(4, color);
		this.setBackgroundAt(5, color);
		this.setBackgroundAt(6, color);

		/* light orange/peach background */
		color = new Color(255, 204, 153);
		// Indices 7 and 8 give Dimensions and PubMed the peach background.
		this.setBackgroundAt(7, color);
		this.setBackgroundAt(8, color);

		// The listener's stateChanged does nothing, so switching tabs triggers no extra work.
		javax.swing.event.ChangeListener lis = new NoOpChangeListener();

		this.addChangeListener(lis);

		// Configure size of entire window.
		Rectangle maxBounds = GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getMaximumWindowBounds();
		// The pane is sized to a square taken from the shorter side of the usable screen area; for
		// example, bounds of 1920 by 1040 give 0.90 × 1040 = 936, so the pane is 936 by 936.
		int screenSize = Math.min(maxBounds.width, maxBounds.height);
		int size = (int) (0.90 * screenSize);
		setSize(size, size);

	}

	@Override
	public final void setVisible(boolean flag)
	{
		// The first call builds the frame and moves this component into it; later calls show or
		// hide that same frame.
		if (frame != null)
		{
			// Once the frame exists, only the frame is shown or hidden, and this component is not
			// added to a frame again.
			frame.setVisible(flag);
			return;
		}
		frame = new JFrame("CiteSpace: Data Processing Utilities");
		Container content = frame.getContentPane();
		// The content pane keeps its default BorderLayout, so the tab pane fills the center of the
		// frame.
		content.add(this);
		Rectangle maxBounds = GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getMaximumWindowBounds();
		int size = Math.min(maxBounds.width, maxBounds.height);
		// The frame uses the full shorter side as its width and 90% of it as its height; for
		// example, 1040 gives a frame of 1040 by 936.
		frame.setSize(size, (int) (0.9 * size));
		// Passing null centers the frame on the screen.
		frame.setLocationRelativeTo(null);
		// On close, the listener disposes the frame but leaves the frame field set, so a later
		// setVisible call reuses this same JFrame object.
		frame.addWindowListener(new TabsWindowListener(this));
		frame.setVisible(flag);
	}
}
