/*
 * Collects data sources from the user and shows them in a text area. Each Add stores the path, the
 * chosen type (0 for Fulltext, 1 for Web of Science) and a marker as one LabeledCount. Clear
 * empties the list. Analyze needs at least two entries and appends the text that
 * ReportBuilder.buildReport returns. Every action first calls refresh, which resets the input
 * fields and redraws the example paths and the table of current selections, so the output area
 * always lists the selections before any report text.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public final class DataSourcePanel extends JPanel
{

	private JPanel      optionsPanel;
	private JTextArea   outputArea;

	JTextField pathField;
	
	private JTextField  markerField;
	
	private JButton     addButton;
	private JButton     clearButton;
	private JButton     analyzeButton;
	
	private JButton browseButton;

	private JRadioButton fulltextButton;
	private JRadioButton wosButton;
	
	/**
	 * Holds LabeledCount entries in the order they were added; buildReport reads the first two of
	 * them.
	 */
	private ArrayList selections; // {path, datatype, marker}
	/**
	 * Stays equal to selections.size(), because addSelection increments it and clearSelections
	 * resets it to zero; it supplies the default marker, so after two adds the field shows #2.
	 */
	private int selectionCount = 0;
	
	public DataSourcePanel()
	{
		selections = new ArrayList();
		
		pathField = new JTextField(30);
		browseButton = new JButton("Browse");
    browseButton.addActionListener(new DataDirectoryBrowseAction(this));

    JPanel pathPanel = new JPanel(new FlowLayout());
    pathPanel.add(new JLabel("Directory of Input Data: "));
    pathPanel.add(pathField);
    pathPanel.add(browseButton);

    fulltextButton = new JRadioButton("Fulltext");
    fulltextButton.setSelected(true);
    wosButton = new JRadioButton("Web of Science");
    wosButton.setSelected(false);
    
    ButtonGroup group = new ButtonGroup();
    group.add(fulltextButton);
    group.add(wosButton);

    JPanel typePanel = new JPanel(new FlowLayout());
    typePanel.add(new JLabel("Data Type: "));
    typePanel.add(fulltextButton);
    typePanel.add(wosButton);

    markerField = new JTextField(3);
    markerField.setText("#" + selectionCount);
    JPanel markerPanel = new JPanel(new FlowLayout());
    markerPanel.add(new JLabel("Marker: "));
    markerPanel.add(markerField);

    addButton = new JButton("Add to the List");
    addButton.addActionListener(new AddAction(this));

    clearButton = new JButton("Clear");
    clearButton.addActionListener(new ClearAction(this));

    analyzeButton = new JButton("Analyze");
    analyzeButton.addActionListener(new AnalyzeAction(this));
    
    JPanel buttonPanel = new JPanel(new FlowLayout());
    buttonPanel.add(addButton);
    buttonPanel.add(clearButton);
    buttonPanel.add(analyzeButton);
      
    outputArea = new JTextArea(40, 10);
    
    optionsPanel = new JPanel();
    optionsPanel.setBorder(BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(), "Data Source Selection"));
    optionsPanel.setLayout(new GridLayout(4, 1));
    optionsPanel.add(pathPanel);
    optionsPanel.add(typePanel);
    optionsPanel.add(markerPanel);
    optionsPanel.add(buttonPanel);
    
    setLayout(new BorderLayout());
    add(optionsPanel, BorderLayout.NORTH);
    add(new JScrollPane(outputArea), BorderLayout.CENTER);
   
    refresh();
	}
	
	/**
	 * Resets the path, type and marker inputs, then rewrites the output area with the example
	 * paths and one tab-separated row per selection; the header row appears only when the list is
	 * non-empty.
	 */
	private void refresh()
	{
		pathField.setText("");
		fulltextButton.setSelected(true);
		wosButton.setSelected(false);
		markerField.setText("#" + selectionCount);
		
		String examplePath0 = "C:\\Users\\analyst\\Projects\\Data\\FAA\\text\\test";
		String examplePath1 = "C:\\Users\\analyst\\Projects\\Data\\Corpus2006-2009tc=0\\data ist";
		String examplePath2 = "C:\\Users\\analyst\\Projects\\Data\\Corpus2006-2009tc=0\\data cs";
		String examplePath3 = "C:\\Users\\analyst\\citespace\\Examples\\Data\\Terrorism1990-2003";
		
		outputArea.setText("Example\n");
  	outputArea.append(examplePath0 + "\n");
  	outputArea.append(examplePath1 + "\n");
  	outputArea.append(examplePath2 + "\n");
  	outputArea.append(examplePath3 + "\n\n");

    // Report current selected sources.
    if (selections.size() > 0)
    {
    	outputArea.append("Data Type\tMarker\tPath\n");
    }
    
    StringBuilder sb = new StringBuilder();
    String sourceType = "";
    for (Iterator i = selections.iterator(); i.hasNext(); )
    {
    	LabeledCount sel = (LabeledCount) i.next();
    	// A count of 0 shows Fulltext and a count of 1 shows WoS; any other value keeps the label
    	// from the previous row, or an empty label on the first row.
    	switch(sel.count)
    	{
    	case 0:
        sourceType = "Fulltext";
        break;
        
    	case 1:
        sourceType = "WoS";
        break;
        
    	default:    	
        break;
    	}

    	sb.setLength(0);
      sb.append(sourceType).append("\t").append(sel.label).append("\t").append(sel.name);    	
    	outputArea.append(sb.toString() + "\n");
    }
	}
	
	/**
	 * Reads the inputs at the moment of the click and adds the entry without checking the path, so
	 * an empty path is added too.
	 */
	public final void addSelection()
	{
		String path = pathField.getText();
		
		int dataType = 0;
		// dataType becomes 1 when Web of Science is selected and stays 0 otherwise.
		if (fulltextButton.isSelected()) dataType = 0;
		if (wosButton.isSelected()) dataType = 1;

		String marker = markerField.getText();
		// An empty marker is stored as * and shown in the field, but the refresh call below then
		// overwrites the field with the next default marker.
		if (marker.length() == 0) 
		{
			marker = "*";
			markerField.setText(marker);
		}
		
		selections.add(new LabeledCount(path, dataType, marker));
		selectionCount += 1;
		refresh();
	}
	
	public final void clearSelections()
	{
		selections.clear();
		selectionCount = 0;
		refresh();
	}
	/**
	 * Redraws first, so any report follows the selection table; with fewer than two selections a
	 * message is appended instead of calling buildReport.
	 */
	public final void analyze()
	{
		refresh();
		
		if (selections.size() > 1)
		{
      String report = ReportBuilder.buildReport(selections);
      outputArea.append(report);
		}
		else
		{
	  	outputArea.append("Not enough data source selected.\n");
		}
	}
	

}
