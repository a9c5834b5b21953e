/*
 * Builds and shows a form for generating KML and CSV output. The form collects a year range, an
 * input directory, a map scale, link and refresh options, and node and link transparency. Each
 * control's listener receives the frame itself, so the package-visible fields are the state those
 * listeners share with it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.io.File;
import java.util.Calendar;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * A window that generates KML files for the interactive visualization provided
 * by Google Earth.
 */
public final class KmlGeneratorFrame extends JFrame {
	/**
	 * createColorLegend parses the year fields with Integer.parseInt, so non-numeric text throws
	 * NumberFormatException there.
	 */
	JTextField startYearField;
	JTextField endYearField;
	JTextField dataDirField;
	private JRadioButton smallScaleButton;
	private JRadioButton mediumScaleButton;
	private JRadioButton largeScaleButton;
	private JButton browseButton;
	private JButton generateButton;
	File outputDir;

	/**
	 * Holds one of "small", "medium" or "large"; the constructor derives each radio button's
	 * initial selection from this value.
	 */
	String mapScale;
	private String startYear;
	private String endYear;

	/**
	 * Transparency percentages as text, used as keys into alphaByPercent.
	 */
	String nodeAlphaText;
	String linkAlphaText;
	/**
	 * Hold the two-digit hex alpha looked up for nodeAlphaText and linkAlphaText; for example,
	 * "75" gives "BF".
	 */
	String nodeColorHex;
	String linkColorHex;

	/**
	 * if true, links will be shown. Otherwise, links will be hidden.
	 */
	boolean showLinks = true;

	/**
	 * if true, previously generated files will be refreshed.
	 */
	boolean refreshFiles = true;

	final JTextField nodeTransparencyField;
	final JTextField linkTransparencyField;
	Color minColor;
	Color maxColor;
	/**
	 * Holds one color per year from the first year to the last; it is rebuilt together with
	 * colorSwatches on every createColorLegend call.
	 */
	private Color[] colorRamp;
	private javax.swing.JButton[] colorSwatches;
	JPanel colorLegend;
	/**
	 * Keys are exact strings in steps of 5, so a lookup for "7" or " 75" returns null; as strings
	 * in a TreeMap they sort as text, with "10" before "5".
	 */
	TreeMap alphaByPercent;

	public KmlGeneratorFrame() {
		// The title includes the current year, read from the system calendar when the frame is
		// built.
		super("Google Earth KML Generator v. 2.2 - (c) 2006-" + Calendar.getInstance().get(Calendar.YEAR) + " Alex Morgan ");

		startYear = "2015";
		endYear = "2018";

		startYearField = new JTextField(4);
		startYearField.setText(startYear);
		// A JTextField fires its ActionListeners when Enter is pressed, so each year field
		// notifies a RecomputeListener that holds this frame.
		startYearField.addActionListener(new RecomputeListener(this));

		endYearField = new JTextField(4);
		endYearField.setText(endYear);
		endYearField.addActionListener(new RecomputeListener(this));

		// transparency percentage -> two-digit hex alpha value
		alphaByPercent = new TreeMap();
		// Each value is the percentage of 255 rounded to the nearest integer, in hex: 50% is
		// 127.5, rounded to 128 = 0x80, and 75% is 191.25, giving 0xBF.
		alphaByPercent.put("0", "00");
		alphaByPercent.put("5", "0D");
		alphaByPercent.put("10", "1A");
		alphaByPercent.put("15", "26");
		alphaByPercent.put("20", "33");
		alphaByPercent.put("25", "40");
		alphaByPercent.put("30", "4D");
		alphaByPercent.put("35", "59");
		alphaByPercent.put("40", "66");
		alphaByPercent.put("45", "73");
		alphaByPercent.put("50", "80");
		alphaByPercent.put("55", "8C");
		alphaByPercent.put("60", "99");
		alphaByPercent.put("65", "A6");
		alphaByPercent.put("70", "B3");
		alphaByPercent.put("75", "BF");
		alphaByPercent.put("80", "CC");
		alphaByPercent.put("85", "D9");
		alphaByPercent.put("90", "E6");
		alphaByPercent.put("95", "F2");
		alphaByPercent.put("100", "FF");

		nodeAlphaText = "75";
		nodeColorHex = (String) alphaByPercent.get(nodeAlphaText);
		linkAlphaText = "25";
		linkColorHex = (String) alphaByPercent.get(linkAlphaText);

		// This call must come after the year fields are created and filled in above, because it
		// reads both fields; with 2015 to 2018 it builds four swatches.
		colorLegend = createColorLegend();

		JPanel dateRangePanel = new JPanel();
		dateRangePanel.setLayout(new GridLayout(2, 1));
		dateRangePanel.setBorder(BorderFactory.createTitledBorder("1. Specify the Time Frame"));
		JLabel startYearLabel = new JLabel("From Year");
		JLabel endYearLabel = new JLabel("To Year");

		JPanel dateRangeFieldPanel = new JPanel();

		dateRangeFieldPanel.add(startYearLabel);
		dateRangeFieldPanel.add(startYearField);
		dateRangeFieldPanel.add(endYearLabel);
		dateRangeFieldPanel.add(endYearField);

		dateRangePanel.add(dateRangeFieldPanel);
		dateRangePanel.add(colorLegend);

		JPanel dataPanel = new JPanel();
		dataPanel.setBorder(BorderFactory.createTitledBorder("2. Select the Directory of Input Data in Field Delimited Format"));

		JLabel dataDirLabel = new JLabel("Data Directory");

		OpenDirectoryAction chooseDirectoryAction = new OpenDirectoryAction(this, "Browse");
		browseButton = new JButton(chooseDirectoryAction);

		dataDirField = new JTextField(40);

		dataPanel.add(dataDirLabel);
		dataPanel.add(dataDirField);
		dataPanel.add(browseButton);

		JPanel scalePanel = new JPanel();
		scalePanel.setBorder(BorderFactory.createTitledBorder("3. Select the Scale of the Map You Want"));

		mapScale = "medium";

		JLabel scaleLabel = new JLabel("Map Scale");

		smallScaleButton = new JRadioButton("Small");
		// Deriving each selection from mapScale keeps the initial radio state consistent with the
		// default "medium".
		smallScaleButton.setSelected(mapScale.equals("small"));
		smallScaleButton.addActionListener(new SmallScaleListener(this));

		mediumScaleButton = new JRadioButton("Medium");
		mediumScaleButton.setSelected(mapScale.equals("medium"));
		mediumScaleButton.addActionListener(new MediumScaleListener(this));

		largeScaleButton = new JRadioButton("Large (visible from the moon)");
		largeScaleButton.setSelected(mapScale.equals("large"));
		largeScaleButton.addActionListener(new LargeScaleListener(this));

		// The ButtonGroup allows at most one scale button to be selected; selecting one deselects
		// the others.
		ButtonGroup scaleGroup = new ButtonGroup();
		scaleGroup.add(smallScaleButton);
		scaleGroup.add(mediumScaleButton);
		scaleGroup.add(largeScaleButton);

		scalePanel.add(scaleLabel);
		scalePanel.add(smallScaleButton);
		scalePanel.add(mediumScaleButton);
		scalePanel.add(largeScaleButton);

		JCheckBox showLinkBox = new JCheckBox("Show Links");
		showLinkBox.setSelected(showLinks);
		// Both checkboxes start from the showLinks and refreshFiles defaults, and their item
		// listeners receive this frame.
		showLinkBox.addItemListener(new FirstToggleListener(this));

		JCheckBox refreshBox = new JCheckBox("Refresh Previously Generated Files");
		refreshBox.setSelected(refreshFiles);
		refreshBox.addItemListener(new SecondToggleListener(this));

		nodeTransparencyField = new JTextField(4);
		nodeTransparencyField.setText(nodeAlphaText);

		linkTransparencyField = new JTextField(4);
		linkTransparencyField.setText(linkAlphaText);

		JPanel graphicsPanel = new JPanel();
		graphicsPanel.setLayout(new GridLayout(2, 1));
		graphicsPanel.setBorder(BorderFactory.createTitledBorder("Options"));

		JPanel checkboxPanel = new JPanel();
		checkboxPanel.add(showLinkBox);
		checkboxPanel.add(refreshBox);

		JPanel transparencyFieldPanel = new JPanel();
		transparencyFieldPanel.add(new JLabel("Transparency: clear(0%)-opaque(100%)  Nodes: "));
		transparencyFieldPanel.add(nodeTransparencyField);
		transparencyFieldPanel.add(new JLabel("Links: "));
		transparencyFieldPanel.add(linkTransparencyField);

		graphicsPanel.add(checkboxPanel);
		graphicsPanel.add(transparencyFieldPanel);

		JPanel outputPanel = new JPanel();
		generateButton = new JButton("Generate a KML file for Google Earth and a CSV file for Tableau Public");
		generateButton.addActionListener(new GenerateListener(this));
		outputPanel.setAlignmentX(RIGHT_ALIGNMENT);
		outputPanel.add(generateButton);

		Container contentPane = getContentPane();
		contentPane.setLayout(new GridLayout(5, 1));

		contentPane.add(dateRangePanel);
		contentPane.add(dataPanel);
		contentPane.add(scalePanel);
		contentPane.add(graphicsPanel);
		contentPane.add(outputPanel);

		// pack sizes the frame to its components before it is placed, and
		// setLocationRelativeTo(null) then centers it on the screen.
		pack();

		this.setLocationRelativeTo(null);
		this.setVisible(true);
		// Closing disposes this window without exiting the JVM.
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}

	/**
	 * Returns a new panel and, as side effects, replaces colorRamp, colorSwatches, minColor and
	 * maxColor. yearCount = last - first + 1, so 2015 to 2018 gives 4. The end year must not
	 * precede the start year, because a zero or negative count makes colorRamp[yearCount - 1] a
	 * negative index.
	 */
	final JPanel createColorLegend() {

		int firstYear = Integer.parseInt(startYearField.getText());
		int lastYear = Integer.parseInt(endYearField.getText());

		int yearCount = lastYear - firstYear + 1;

		colorRamp = ColorPalettes.buildReversedPalette(yearCount);
		minColor = colorRamp[0];
		maxColor = colorRamp[yearCount - 1];

		JPanel colorLegend = new JPanel();
		colorSwatches = new javax.swing.JButton[yearCount];
		for (int i = 0; i < yearCount; i++) {
			// Swatches are disabled buttons used as colored blocks, one per year, in palette
			// order.
			colorSwatches[i] = new javax.swing.JButton(" ");
			colorSwatches[i].setBackground(colorRamp[i]);
			colorSwatches[i].setEnabled(false);
			colorLegend.add(colorSwatches[i]);
		}
		return colorLegend;
	}

}
