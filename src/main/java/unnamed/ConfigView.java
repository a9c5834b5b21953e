/*
 * Builds the panel for editing a CiteSpaceConfig and writes the edits back to it. The constructor
 * copies the config into the values map through toMap and fills one text field or checkbox per
 * key. It also gives the highlighted fields a pale orange background and names their documents, so
 * ConfigFieldListener can copy their text into this view's string fields and into values while the
 * user types. save() later gathers the remaining fields and both checkboxes into that same map and
 * hands it to settings.loadFromMap, so the entries written by the listener travel with them.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentListener;

public final class ConfigView extends JPanel {
	// Last values typed into the highlighted fields, kept by ConfigFieldListener
	String lookBackYears = "5";
	String linkRetainingValue = "3";
	String maxLinksPerNodeValue = "10";
	String thresholdValue = "1";
	String linkWeightRateValue = "0.0000000000001";
	String filterValue = "on";

	/**
	 * The configuration being edited; read into values by the constructor and written back by
	 * save().
	 */
	CiteSpaceConfig settings;

	private JTextField aliasList;
	private JTextField exclusionList;
	private JTextField exportSpace;
	private JTextField exportAbstract;
	private JTextField exportMatrix;
	private JTextField jdic;
	private JTextField saveMergedSliceFiles;
	private JTextField nounPhraseWordsMin;
	private JTextField nounPhraseWordsMax;
	private JTextField burstWeight;
	private JTextField maximumGMLNodeLabelLength;
	private JTextField authorGP;
	private JTextField authorED;
	private JTextField nodeDegreeWeighted;
	private JTextField conceptTreeHome;
	private JTextField useAuthorFullname;
	private JTextField useC3;
	private JTextField dimensionsEndpoint;

	private JTextField lookBackTime;
	private JTextField maxLinksToRetain;
	private JTextField maxLinksPerNode;
	private JTextField percentageNodesToLabel;
	private JTextField linkWeightModificationRate;
	private JTextField minimumThresholdValue;
	private JTextField filterByIntrinsicCitations;

	private JTextField description;

	private JCheckBox normalizeCitations;
	private JCheckBox globalCheck;

	private JPanel optionsPanel;

	private DocumentListener endpointListener;
	
	// Map to store user input data. 
	Map values;

	public ConfigView(CiteSpaceConfig settings) {
		this.settings = settings;

		normalizeCitations = new JCheckBox("Normalize Citations");
		globalCheck = new JCheckBox("Global Check");

		// values must be filled before the listeners below are attached, since ConfigFieldListener
		// writes into it. A key missing from the map gives a null text, which JTextField shows as
		// an empty field.
		values = this.settings.toMap();

		this.description = new JTextField(90);
		this.description.setText((String) values.get("Description"));

		this.aliasList = new JTextField((String) values.get("AliasList"));
		// These documents carry no "name" property, so their listeners return without changing
		// anything; save() reads these fields directly instead.
		this.aliasList.getDocument().addDocumentListener(new ConfigFieldListener(this));

		this.exclusionList = new JTextField((String) values.get("ExclusionList"));
		this.exclusionList.getDocument().addDocumentListener(new ConfigFieldListener(this));

		this.exportSpace = new JTextField((String) values.get("ExportSpace"));
		this.exportSpace.getDocument().addDocumentListener(new ConfigFieldListener(this));

		this.exportAbstract = new JTextField((String) values.get("ExportAbstract"));
		this.exportMatrix = new JTextField((String) values.get("ExportMatrix"));
		this.jdic = new JTextField((String) values.get("JDIC"));
		
		this.saveMergedSliceFiles = new JTextField((String) values.get("SaveMergedSliceFiles"));
		this.nounPhraseWordsMin = new JTextField((String) values.get("NounPhraseWordsMin"));
		this.nounPhraseWordsMax = new JTextField((String) values.get("NounPhraseWordsMax"));
		this.burstWeight = new JTextField((String) values.get("BurstWeight"));
		this.maximumGMLNodeLabelLength = new JTextField((String) values.get("MaximumGMLNodeLabelLength"));
		this.authorGP = new JTextField((String) values.get("AuthorGP"));
		this.authorED = new JTextField((String) values.get("AuthorED"));

		// Highlighted parameters; their documents are named so the listener can tell them apart.
		this.lookBackTime = new JTextField((String) values.get("LookBackTime"));
		this.lookBackTime.setBackground(new Color(255, 223, 159));
		this.lookBackTime.getDocument().addDocumentListener(new ConfigFieldListener(this));
		// The "name" property is what ConfigFieldListener matches on. It must equal both the
		// listener's branch string and the values key exactly, including case.
		this.lookBackTime.getDocument().putProperty("name", "LookBackTime");
		
		this.maxLinksToRetain = new JTextField((String) values.get("MaxLinksToRetain"));
		this.maxLinksToRetain.setBackground(new Color(255, 223, 159));
		this.maxLinksToRetain.getDocument().addDocumentListener(new ConfigFieldListener(this));
		this.maxLinksToRetain.getDocument().putProperty("name", "MaxLinksToRetain");
		this.maxLinksToRetain.setPreferredSize(new Dimension(50, 25));
		
		this.maxLinksPerNode = new JTextField((String) values.get("MaxLinksPerNode"));
		this.maxLinksPerNode.setBackground(new Color(255, 223, 159));
		this.maxLinksPerNode.getDocument().addDocumentListener(new ConfigFieldListener(this));
		this.maxLinksPerNode.getDocument().putProperty("name", "MaxLinksPerNode");
		this.maxLinksPerNode.setPreferredSize(new Dimension(50,25));
		
		this.percentageNodesToLabel = new JTextField((String) values.get("PercentageNodesToLabel"));
		this.percentageNodesToLabel.setBackground(new Color(255, 223, 159));
		this.percentageNodesToLabel.getDocument().addDocumentListener(new ConfigFieldListener(this));
		this.percentageNodesToLabel.getDocument().putProperty("name", "PercentageNodesToLabel");

		// This key starts with a lowercase letter, unlike the others. The document name, the
		// values key and the listener branch all use this spelling, so renaming it means changing
		// all three.
		this.minimumThresholdValue = new JTextField((String) values.get("minimumThresholdValue"));
		this.minimumThresholdValue.setBackground(new Color(255, 223, 159));		
		this.minimumThresholdValue.getDocument().addDocumentListener(new ConfigFieldListener(this));
		this.minimumThresholdValue.getDocument().putProperty("name", "minimumThresholdValue");

		this.linkWeightModificationRate = new JTextField((String) values.get("LinkWeightModificationRate"));
		this.linkWeightModificationRate.setBackground(new Color(255, 223, 159));		
		this.linkWeightModificationRate.getDocument().addDocumentListener(new ConfigFieldListener(this));
		this.linkWeightModificationRate.getDocument().putProperty("name", "LinkWeightModificationRate");
		
		this.filterByIntrinsicCitations = new JTextField((String) values.get("FilterByIntrinsicCitations"));
		this.filterByIntrinsicCitations.setBackground(new Color(255, 223, 159));		
		this.filterByIntrinsicCitations.getDocument().addDocumentListener(new ConfigFieldListener(this));
		this.filterByIntrinsicCitations.getDocument().putProperty("name", "FilterByIntrinsicCitations");
		
		this.conceptTreeHome = new JTextField((String) values.get("ConceptTreeHome"));
		this.useAuthorFullname = new JTextField((String) values.get("UseAuthorFullname"));
		this.useC3 = new JTextField((String) values.get("UseC3"));
		this.dimensionsEndpoint = new JTextField((String) values.get("DimensionsEndpoint"));
		this.dimensionsEndpoint.getDocument().addDocumentListener(endpointListener);

		// NodeDegreeWeighted falls back to "true" when the map lacks the key. save() then stores
		// whatever the field shows, so a config without the key gains "true".
		String nodeDegree = "true";
		if (values.containsKey("NodeDegreeWeighted")) {
			 nodeDegree =(String) values.get("NodeDegreeWeighted");
		} 
		this.nodeDegreeWeighted = new JTextField(nodeDegree);
		// Set the checkbox for "Normalize Citations."
		if (values.containsKey("NormalizeCitations")) {
			if (((String) values.get("NormalizeCitations")).equalsIgnoreCase("on")) {
				normalizeCitations.setSelected(true);
			} else {
				normalizeCitations.setSelected(false);
			}
		} else {
			values.put("NormalizeCitations", "off");
			normalizeCitations.setSelected(false);
		}

		// Set the checkbox for "Global Check."
		if (values.containsKey("GlobalCheck")) {
			
			// Same rule as Normalize Citations: a case-insensitive "on" selects the box, and a
			// missing key is stored as "off".
			if (((String) values.get("GlobalCheck")).equalsIgnoreCase("on")) {
				globalCheck.setSelected(true);
			} else {
				globalCheck.setSelected(false);
			}
		} else {
			values.put("GlobalCheck", "off");
			globalCheck.setSelected(false);
		}
		
		// With a fixed row count, GridLayout works out its own columns. Here 25 label/field pairs
		// plus two checkbox panels make 52 components, and ceil(52 / 14) = 4 columns, so each row
		// shows two pairs. Past 56 components a fifth column appears and pairs no longer line up,
		// so raise the row count when adding fields.
		optionsPanel = new JPanel(new GridLayout(14, 4));
		// GridLayout fills cells row by row, left to right, so each label must be added directly
		// before its field to stay beside it.
		optionsPanel.add(new JLabel("LRF: Link Retaining Factor (-1: All) ", SwingConstants.RIGHT));
		optionsPanel.add(this.maxLinksToRetain);

		optionsPanel.add(new JLabel("LBY: Look Back Years (-1: All) ", SwingConstants.RIGHT));
		optionsPanel.add(this.lookBackTime);
		
		optionsPanel.add(new JLabel("L/N: Maximum Links Per Node (-1: All) ", SwingConstants.RIGHT));
		optionsPanel.add(this.maxLinksPerNode);

		optionsPanel.add(new JLabel("Percentage of Nodes to Label (%) ", SwingConstants.RIGHT));
		optionsPanel.add(this.percentageNodesToLabel);

		optionsPanel.add(new JLabel("TopN = {n|f(n)\u2265e} ", SwingConstants.RIGHT));
		optionsPanel.add(this.minimumThresholdValue);

		optionsPanel.add(new JLabel("Link Weight Modification Rate ", SwingConstants.RIGHT));
		optionsPanel.add(this.linkWeightModificationRate);
		
		// Filter By Intrinsic Citations 
		optionsPanel.add(new JLabel("Filter Refs By Intrinsic Citations ", SwingConstants.RIGHT));
		optionsPanel.add(this.filterByIntrinsicCitations);
		

		optionsPanel.add(new JLabel("Keyword/Term: Min Words (2) ", SwingConstants.RIGHT));
		optionsPanel.add(this.nounPhraseWordsMin);

		optionsPanel.add(new JLabel("Maximum GML Node Label Length (8) ", SwingConstants.RIGHT));
		optionsPanel.add(this.maximumGMLNodeLabelLength);

		optionsPanel.add(new JLabel("Keyword/Term: Max Words (4) ", SwingConstants.RIGHT));
		optionsPanel.add(this.nounPhraseWordsMax);

		optionsPanel.add(new JLabel("Burst Term Threshold (0.00) ", SwingConstants.RIGHT));
		optionsPanel.add(this.burstWeight);
		
		optionsPanel.add(new JLabel("Use Authors' Fullnames", SwingConstants.RIGHT));
		optionsPanel.add(this.useAuthorFullname);
		
		optionsPanel.add(new JLabel("Concept Tree Home", SwingConstants.RIGHT));
		optionsPanel.add(this.conceptTreeHome);

		optionsPanel.add(new JLabel("Use C3", SwingConstants.RIGHT));
		optionsPanel.add(this.useC3);
		
		optionsPanel.add(new JLabel("Dimensions Endpoint", SwingConstants.RIGHT));
		optionsPanel.add(this.dimensionsEndpoint);

		optionsPanel.add(new JLabel("Alias List (T/F) ", SwingConstants.RIGHT));
		optionsPanel.add(this.aliasList);

		optionsPanel.add(new JLabel("Export Space (T/F) ", SwingConstants.RIGHT));
		optionsPanel.add(this.exportSpace);

		optionsPanel.add(new JLabel("Exclusion List (T/F) ", SwingConstants.RIGHT));
		optionsPanel.add(this.exclusionList);
		
		optionsPanel.add(new JLabel("Export Abstracts (Time Consuming) (T/F) ", SwingConstants.RIGHT));
		optionsPanel.add(this.exportAbstract);

		optionsPanel.add(new JLabel("Enable JDIC (T/F) ", SwingConstants.RIGHT));
		optionsPanel.add(this.jdic);

		optionsPanel.add(new JLabel("Export Matrices (csv) (T/F) ", SwingConstants.RIGHT));
		optionsPanel.add(this.exportMatrix);

		optionsPanel.add(new JLabel("Save Merged Slice (T/F) ", SwingConstants.RIGHT));
		optionsPanel.add(this.saveMergedSliceFiles);
		
		optionsPanel.add(new JLabel("Include GP (Group Author) (T/F) ", SwingConstants.RIGHT));
		optionsPanel.add(this.authorGP);

		optionsPanel.add(new JLabel("Node Degree Weighted (true) ", SwingConstants.RIGHT));
		optionsPanel.add(this.nodeDegreeWeighted);

		optionsPanel.add(new JLabel("Include ED (Editors) (T/F) ", SwingConstants.RIGHT));
		optionsPanel.add(this.authorED);
		
		// Checkboxes for Normalize Citations and Global Check
		JPanel jp1 = new JPanel(new BorderLayout());
		// The two checkboxes take the last two grid cells. Placing normalizeCitations at the EAST
		// edge of its wrapper keeps it at its preferred width against the next cell, where
		// globalCheck fills the CENTER.
		JPanel jp2 = new JPanel(new BorderLayout());
		jp1.add(normalizeCitations, BorderLayout.EAST);
		jp2.add(globalCheck, BorderLayout.CENTER);

		optionsPanel.add(jp1);
		optionsPanel.add(jp2);

		// Layout the main panel.
		this.setLayout(new BorderLayout());
		JPanel pDescription = new JPanel();
		pDescription.add(new JLabel("Description"));
		pDescription.add(this.description);
		// The description row runs along the bottom, and the option grid takes the remaining
		// center space.
		this.add(pDescription, BorderLayout.SOUTH);
		this.add(optionsPanel, BorderLayout.CENTER);
	}

	/**
	 * Copies every field the listener does not cover into values, sets the two checkbox keys, and
	 * then loads the whole map into settings. LookBackTime, MaxLinksToRetain, MaxLinksPerNode and
	 * minimumThresholdValue are not read here. They reach settings only through entries
	 * ConfigFieldListener put into values; if a field was never edited, its entry still holds the
	 * value from toMap.
	 */
	public final void save() {
		
		// values is set by the constructor, so this branch runs only if it was cleared later. A
		// fresh TreeMap then holds only the keys written below, without the four listener-fed
		// entries.
		if (values == null) {
			values = new TreeMap();
		}
		
		values.put("AliasList", this.aliasList.getText());
		values.put("ExclusionList", this.exclusionList.getText());
		values.put("ExportSpace", this.exportSpace.getText());
		
		values.put("ExportAbstract", this.exportAbstract.getText());
		values.put("ExportMatrix", this.exportMatrix.getText());
		values.put("JDIC", this.jdic.getText());
		values.put("SaveMergedSliceFiles", this.saveMergedSliceFiles.getText());
		values.put("NounPhraseWordsMin", this.nounPhraseWordsMin.getText());
		values.put("NounPhraseWordsMax", this.nounPhraseWordsMax.getText());

		values.put("BurstWeight", this.burstWeight.getText());
		values.put("MaximumGMLNodeLabelLength", this.maximumGMLNodeLabelLength.getText());

		values.put("AuthorGP", this.authorGP.getText());
		values.put("AuthorED", this.authorED.getText());
		values.put("NodeDegreeWeighted", this.nodeDegreeWeighted.getText());
		
		values.put("PercentageNodesToLabel", this.percentageNodesToLabel.getText());

		values.put("LinkWeightModificationRate", this.linkWeightModificationRate.getText());
		values.put("FilterByIntrinsicCitations", this.filterByIntrinsicCitations.getText());
		
		values.put("ConceptTreeHome", this.conceptTreeHome.getText());
		values.put("UseAuthorFullname", this.useAuthorFullname.getText());
		
		values.put("UseC3", this.useC3.getText());
		values.put("DimensionsEndpoint", this.dimensionsEndpoint.getText());

		
		// Checkbox state is always written, so each stored flag becomes exactly "on" or "off",
		// whatever case it was loaded in.
		if (normalizeCitations.isSelected()) {
			values.put("NormalizeCitations", "on");
		} else {
			values.put("NormalizeCitations", "off");
		}
		
		if (globalCheck.isSelected()) {
			values.put("GlobalCheck", "on");
		} else {
			values.put("GlobalCheck", "off");
		}

		values.put("Description", this.description.getText());
		settings.loadFromMap(values);
	}

}
